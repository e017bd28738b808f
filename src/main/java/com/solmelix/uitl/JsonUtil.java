package com.solmelix.uitl;

public class JsonUtil {

    private static b.a.a.e_2 parser = null;

    static {
        if (parser == null) {
            parser = new b.a.a.e_2();
        }
    }

    public static <T> T fromJson(String json, Class<T> class1) {
        if (parser != null) {
            return parser.i(json, class1);
        }
        return null;
    }
}
