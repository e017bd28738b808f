// Stand-in for the vendor's HTTP server, which cannot be had: see README.
// It serves the paths the app calls, building each reply from the request and from stubs/data,
// on port 80 and over TLS on port 443.
// Alone: java stubs/host/standin/VendorServer.java  (from the project folder; -Dvendor.port, -Dvendor.tlsport)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServer {
    /** Every form posted to the feedback path, in order. */
    public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    /** The path of every request, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The path of every request that came over TLS, in order. */
    public static final List<String> secure = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private HttpsServer tls;
    private final Path data;

    public VendorServer(int port, Path data) throws IOException {
        this.data = data;
        // Bound to loopback only, so only clients on this machine get an answer, unlike the
        // vendor's server, which the app reaches over the network; the TLS server is bound the
        // same way.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static VendorServer start() throws IOException {
        VendorServer vendor = new VendorServer(Integer.getInteger("vendor.port", 80), Paths.get("stubs", "data"));
        vendor.tls = vendor.overTls(Integer.getInteger("vendor.tlsport", 443));
        vendor.server.start();
        vendor.tls.start();
        return vendor;
    }

    /**
     * The same paths over TLS, for the code's https addresses. The key is made afresh by the JDK's
     * keytool, and this JVM, where the app's calls come from, is told to trust it.
     */
    private HttpsServer overTls(int port) throws IOException {
        Path store = Files.createTempDirectory("vendor-tls").resolve("vendor.p12");
        String pass = "standin";
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "vendor", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                    "-dname", "CN=vendor stand-in", "-ext", "SAN=dns:pay.example,dns:version.example",
                    "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", pass)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make the stand-in's key");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, pass.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            https.createContext("/", this::handle);
            System.setProperty("javax.net.ssl.trustStore", store.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", pass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return https;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException("stand-in TLS", e);
        }
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("vendor stand-in listening on 127.0.0.1:" + Integer.getInteger("vendor.port", 80)
                + " and over TLS on 127.0.0.1:" + Integer.getInteger("vendor.tlsport", 443));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        requests.add(path);
        if (exchange instanceof HttpsExchange) {
            secure.add(path);
        }
        try {
            if (path.equals("/zidian/getlisttxt.php")) {
                reply(exchange, 200, "application/json", subjects(host));
            } else if (path.matches("/zidian/svg/\\d+\\.svg")) {
                reply(exchange, 200, "image/svg+xml", shape(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else if (path.endsWith(".svga")) {
                reply(exchange, 200, "application/octet-stream", shape(path.hashCode()));
            } else if (path.equals("/OldCode/app_adview_contorll/getapp_adview_isdisplay.php")) {
                Properties switches = new Properties();
                try (InputStream in = Files.newInputStream(data.resolve("adview.properties"))) {
                    switches.load(in);
                }
                String on = switches.getProperty(query.get("app_pagename") + "." + query.get("app_stroe"), "true");
                reply(exchange, 200, "application/json", "{\"J_return\":" + Boolean.parseBoolean(on) + "}");
            } else if (path.equals("/feedback/feedback.php") && isPost(exchange)) {
                Map<String, String> posted = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                feedback.add(posted);
                System.out.println("feedback: " + posted);
                reply(exchange, 200, "application/json", "{\"J_return\":true}");
            } else if (path.equals("/AppVersion/getAppVersion.php") && isPost(exchange)) {
                reply(exchange, 200, "application/json", Files.readString(data.resolve("appversion.json")));
            } else if (path.equals("/paypal/wx_pip_pay.php") && isPost(exchange)) {
                // a billing stand-in: nothing is ever paid
                reply(exchange, 200, "application/json", "{\"errorCode\":1,\"errorMsg\":\"unpaid\"}");
            } else {
                reply(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static boolean isPost(HttpExchange exchange) {
        return "POST".equals(exchange.getRequestMethod());
    }

    /**
     * The subject list from subjects.tsv, or from the file that -Dvendor.subjects names: id, name,
     * pinyin, word, two sentences, meaning.
     */
    private String subjects(String host) throws IOException {
        StringBuilder json = new StringBuilder("{\"isRequest\":true,\"data\":[");
        int id = 0;
        Path list = Paths.get(System.getProperty("vendor.subjects", data.resolve("subjects.tsv").toString()));
        for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            id++;
            json.append(id == 1 ? "" : ",").append("{\"id\":\"").append(id)
                    .append("\",\"name\":\"").append(f[0])
                    .append("\",\"pinyin\":\"").append(f[1])
                    .append("\",\"cizu\":\"").append(f[2])
                    .append("\",\"cyu\":\"").append(f[3]).append("\\r\\n").append(f[4])
                    .append("\",\"info\":\"").append(f[5])
                    .append("\",\"textpath\":\"http://").append(host).append("/zidian/svg/").append(id).append(".svg\"}");
        }
        return json.append("]}").toString();
    }

    /** One closed shape, its corner count and turn taken from n. */
    private static String shape(int n) {
        int corners = 3 + Math.floorMod(n, 5);
        StringBuilder d = new StringBuilder();
        for (int k = 0; k < corners; k++) {
            double a = Math.floorMod(n, 7) * 0.2 + 2 * Math.PI * k / corners;
            d.append(k == 0 ? "M" : "L").append(Math.round(50 + 38 * Math.cos(a))).append(' ').append(Math.round(50 + 38 * Math.sin(a)));
        }
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 100 100\"><path d=\"" + d
                + "Z\" fill=\"none\" stroke=\"#333\" stroke-width=\"6\"/></svg>";
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
