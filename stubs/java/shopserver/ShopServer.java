package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replaces the shop's own HTTPS server (the PHP endpoints that network/Api_Service calls) with a
 * small server on this machine's loopback, built on the JDK's HTTPS server and Gson. Its
 * certificate, for localhost, is in stubs/localhost.p12 (README: how it was made); the JVM that
 * runs the app trusts it through javax.net.ssl.trustStore. It serves the
 * endpoints the app calls (see the route table below), the catalogue images (/img/NAME.png, taken
 * from src/main/res/drawable) and a stand-in of the payment gateway. Its data comes from the file
 * named by the system property "shop.data" (default stubs/shop-data.json, relative to the repo
 * root); every start() loads a fresh copy, and all changes stay in memory.
 *
 * <p>Run alone from the repo root: {@code java -cp <app classes>:<gson jar> shopserver.ShopServer [port]}
 * (port 8089 when none is given); it prints its https base URL.
 */
public class ShopServer {

    private final HttpsServer http;
    private final Shop shop;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    /** Set only by answerPaid(); nothing a request, the data file or a start option does sets it. */
    private volatile boolean paid;

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("The shop server could not start: " + e, e);
        }
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("https://localhost:" + server.getPort() + "/");
    }

    private ShopServer(int port) throws IOException, GeneralSecurityException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("shop.data", "stubs/shop-data.json")),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        shop = new Shop(data, "https://localhost:" + http.getAddress().getPort() + "/img/");
        routeTable();
        http.createContext("/", this::handle);
        http.start();
    }

    /** TLS with the localhost certificate of stubs/localhost.p12. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "shopserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/localhost.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        return tls;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * From now on this instance's payment gateway answers result=paid (and marks the order paid).
     * Only tests call it, in-process.
     */
    public void answerPaid() {
        paid = true;
    }

    /** Path (after the base URL) -> handler. Only endpoints that some app code calls are here. */
    private void routeTable() {
        // users
        routes.put("login.php", shop::login);
        routes.put("register.php", shop::signup);
        routes.put("edit-client.php", shop::editUser);
        routes.put("logout.php", shop::logout);
        routes.put("update-token.php", shop::sendToken);
        // addresses, regions, branches
        routes.put("get-client-addresses.php", shop::addresses);
        routes.put("add-client-address.php", shop::addAddress);
        routes.put("edit-client-address.php", shop::editAddress);
        routes.put("delete-client-address.php", shop::deleteAddress);
        routes.put("get-regions.php", shop::regions);
        routes.put("get-blocks.php", shop::blocks);
        routes.put("get-branches.php", shop::branches);
        // catalogue
        routes.put("main_page.php", shop::home);
        routes.put("get-slider.php", shop::slider);
        routes.put("get-products-by-category-id.php", shop::categoryProducts);
        routes.put("get-product-by-id.php", shop::related);
        routes.put("product-filter.php", shop::filter);
        routes.put("get-offers.php", shop::offers);
        routes.put("get-articles.php", shop::articles);
        routes.put("get-all-companies.php", shop::companies);
        routes.put("lookUp.php", shop::lookUp);
        routes.put("get-mosques.php", shop::mosques);
        // favourites and comments
        routes.put("get-client-fav.php", shop::favourites);
        routes.put("add-fav-product.php", shop::addFavourite);
        routes.put("delete-fav.php", shop::removeFavourite);
        routes.put("get-product-comments.php", shop::comments);
        routes.put("add-product-comment.php", shop::addComment);
        // cart
        routes.put("get-cart.php", shop::cart);
        routes.put("add-to-cart.php", shop::addToCart);
        routes.put("edit-cart.php", shop::editCart);
        routes.put("delete-cart.php", shop::deleteCartItem);
        routes.put("empty-cart.php", shop::emptyCart);
        // orders
        routes.put("avaliable.php", shop::available);
        routes.put("get-delivery_methods.php", shop::paymentMethods);
        routes.put("delivery_methods.php", shop::deliveryMethods);
        routes.put("confirm-order.php", shop::confirmOrder);
        routes.put("upload-benefit-image.php", req -> shop.upload(req, "benefit_image"));
        routes.put("upload-order-image.php", req -> shop.upload(req, "delivery_image"));
        routes.put("current-orders.php", req -> shop.clientOrders(req, true));
        routes.put("last-orders.php", req -> shop.clientOrders(req, false));
        routes.put("cancell-order.php", shop::cancelOrder);
        routes.put("re-order.php", shop::reorder);
        routes.put("rate_order.php", shop::rateOrder);
        // driver
        routes.put("current_driver_orders.php", shop::driverCurrentOrders);
        routes.put("last_driver_orders.php", shop::driverPastOrders);
        routes.put("change-order-status.php", shop::acceptOrRefuse);
        routes.put("change-order-follow.php", shop::follow);
        routes.put("change-driver-status.php", shop::driverStatus);
        // content, settings, messages
        routes.put("get-notify.php", shop::notifications);
        routes.put("add-complaint.php", shop::addComplaint);
        routes.put("get-terms-conditions.php", req -> shop.page("terms"));
        routes.put("get-policy-services.php", req -> shop.page("privacy"));
        routes.put("get-about.php", req -> shop.page("about"));
        routes.put("get-contact.php", shop::contact);
        routes.put("get-setting.php", shop::settings);
        routes.put("googleAdmob.php", shop::googleAds);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(1);
            if (name.equals("payment-gateway.php")) {
                gateway(ex);
            } else if (name.startsWith("img/")) {
                image(ex, name.substring(4));
            } else {
                Function<Req, JsonObject> route = routes.get(name);
                if (route == null) {
                    send(ex, 404, Shop.fail("Unknown endpoint: " + name));
                    return;
                }
                Req req = Req.read(ex);
                JsonObject reply;
                synchronized (shop) {
                    reply = route.apply(req);
                }
                send(ex, 200, reply);
            }
        } catch (Shop.Refused e) {
            send(ex, 200, Shop.fail(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, Shop.fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /**
     * Payment gateway stand-in: GET payment-gateway.php?amount=A&order_id=O&return=R redirects to
     * R?result=unpaid, or result=paid (marking order O paid, or without O letting the next order
     * sent with is_paid "1" be placed paid) once answerPaid() was called.
     */
    private void gateway(HttpExchange ex) throws IOException {
        Map<String, String> q = Req.query(ex.getRequestURI().getRawQuery());
        String back = q.get("return");
        if (back == null || back.isEmpty()) {
            send(ex, 400, Shop.fail("return is missing"));
            return;
        }
        boolean answer = paid;
        if (answer) {
            synchronized (shop) {
                shop.paidAtGateway(q.get("order_id"));
            }
        }
        ex.getResponseHeaders().set("Location", back + (back.contains("?") ? "&" : "?") + "result=" + (answer ? "paid" : "unpaid"));
        ex.sendResponseHeaders(302, -1);
    }

    /** Serves src/main/res/drawable/NAME.png for /img/NAME.png. */
    private void image(HttpExchange ex, String file) throws IOException {
        Path png = Paths.get("src/main/res/drawable", file);
        if (!file.matches("[A-Za-z0-9_]+\\.png") || !Files.isRegularFile(png)) {
            send(ex, 404, Shop.fail("No such image"));
            return;
        }
        byte[] bytes = Files.readAllBytes(png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, JsonElement reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: its query parameters, its JSON body (@Body) and its multipart parts (@Multipart). */
    static class Req {
        final Map<String, String> query;
        final JsonObject body;
        final Map<String, Part> parts;

        private Req(Map<String, String> query, JsonObject body, Map<String, Part> parts) {
            this.query = query;
            this.body = body;
            this.parts = parts;
        }

        static Req read(HttpExchange ex) throws IOException {
            byte[] bytes;
            try (InputStream in = ex.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject body = new JsonObject();
            Map<String, Part> parts = new HashMap<>();
            if (type.startsWith("application/json") && bytes.length > 0) {
                JsonElement json = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    body = json.getAsJsonObject();
                }
            } else if (type.startsWith("multipart/form-data")) {
                parts = multipart(bytes, type);
            }
            return new Req(query(ex.getRequestURI().getRawQuery()), body, parts);
        }

        /** A parameter from the query, else from the JSON body, else a multipart text part; null when absent. */
        String p(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            String value = Shop.s(body, name);
            if (value != null) {
                return value;
            }
            Part part = parts.get(name);
            return part == null ? null : new String(part.bytes, StandardCharsets.UTF_8);
        }

        static Map<String, String> query(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if (!key.isEmpty()) {
                    map.put(decode(key), decode(value));
                }
            }
            return map;
        }

        /** Percent-decoding that keeps a '+' as it is (the app's client encodes a space as %20). */
        private static String decode(String s) {
            // PHP reads a '+' in a query string as a space, but here it stays a literal '+'.
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

        /** Splits a multipart/form-data body into its parts, keyed by part name. */
        static Map<String, Part> multipart(byte[] body, String contentType) {
            Map<String, Part> parts = new HashMap<>();
            int b = contentType.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                    break;
                }
                start += 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
                if (next < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Matcher name = NAME.matcher(headers);
                if (name.find()) {
                    Matcher file = FILENAME.matcher(headers);
                    parts.put(name.group(1), new Part(file.find() ? file.group(1) : null,
                            Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2))));
                }
                at = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] sought, int from) {
            outer:
            for (int i = from; i <= data.length - sought.length; i++) {
                for (int j = 0; j < sought.length; j++) {
                    if (data[i + j] != sought[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** One part of a multipart body: the file name (null for a text part) and the bytes. */
    static class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }
}
