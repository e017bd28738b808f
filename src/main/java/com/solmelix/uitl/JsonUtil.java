/*
 * Holds one shared Gson instance, created when the class loads, and uses it to turn JSON text into
 * objects of a given class.
 */
package com.solmelix.uitl;

public class JsonUtil {

    private static com.google.gson.Gson parser = null;

    static {
        if (parser == null) {
            parser = new com.google.gson.Gson();
        }
    }

    public static <T> T fromJson(String json, Class<T> class1) {
        if (parser != null) {
            return parser.fromJson(json, class1);
        }
        return null;
    }
}
