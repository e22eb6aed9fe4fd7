// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) that answers every path the app posts to from the data set in stubs/server/data,
// computing each answer from the request. Field names and codes (rc "00", rd) are those the app reads.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {
    /** The port that the app's base_url resource names. */
    public static final int PORT = 8089;

    /** A JSON path: the request body and the outlet its token names (null without a valid token). */
    public interface Route {
        JSONObject handle(JSONObject request, Store.Outlet outlet) throws Exception;
    }

    /** A raw path under a prefix: answers bytes (receipt text, e-ticket PDF). */
    public interface RawRoute {
        Reply handle(String rest) throws Exception;
    }

    public static class Reply {
        final int status; final String type; final byte[] body; final String fileName;
        public Reply(int status, String type, byte[] body, String fileName) {
            this.status = status; this.type = type; this.body = body; this.fileName = fileName;
        }
    }

    private static BackendServer running;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    public final Store store;

    private BackendServer(int port) throws IOException {
        store = new Store("http://127.0.0.1:" + port + "/");
        AppRoutes.register(this);
        OrderRoutes.register(this);
        FlightRoutes.register(this);
        TrainRoutes.register(this);
        HotelRoutes.register(this);
        ShipRoutes.register(this);
        TourRoutes.register(this);
        // photos, airline icons and the outlets' receipt logos: plain placeholders
        rawRoute("img/", name -> png(name, 320, 200));
        rawRoute("protected/Asset/Img/", name -> png(name, 200, 80));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts the server once on PORT; later calls return the running one. Where the port is already served (by a
     * copy started from another class loader, or by another process), that one answers and this returns null.
     */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            try {
                running = new BackendServer(PORT);
            } catch (java.net.BindException e) {
                return null;
            }
        }
        return running;
    }

    public void route(String path, Route route) { routes.put(path, route); }

    public void rawRoute(String prefix, RawRoute route) { rawRoutes.put(prefix, route); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Reply reply;
        try {
            reply = answer(path, readAll(ex.getRequestBody()));
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.fileName != null) {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + reply.fileName + "\"");
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(String path, String body) throws Exception {
        Route route = routes.get(path);
        if (route != null) {
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            Store.Outlet outlet = store.outletByToken(request.optString("token"));
            JSONObject result;
            synchronized (store) {
                result = route.handle(request, outlet);
            }
            return new Reply(200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8), null);
        }
        for (Map.Entry<String, RawRoute> e : rawRoutes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                synchronized (store) {
                    return e.getValue().handle(path.substring(e.getKey().length()));
                }
            }
        }
        return new Reply(404, "text/plain", ("no path " + path).getBytes(StandardCharsets.UTF_8), null);
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /** Answers rc "00" with rd "Sukses"; the caller puts its fields on it. */
    public static JSONObject ok() throws Exception {
        return new JSONObject().put("rc", "00").put("rd", "Sukses");
    }

    /** Answers a refusal with its code and message. */
    public static JSONObject fail(String rc, String rd) throws Exception {
        return new JSONObject().put("rc", rc).put("rd", rd);
    }

    /** A plain image placeholder: one colour chosen by its name. */
    public static Reply png(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray(), null);
    }
}
