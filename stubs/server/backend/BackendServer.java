/* Stand-in for the app's backend server, which is not to be had here: a small HTTP server on
   127.0.0.1 (com.sun.net.httpserver) that routes by path, case-insensitively and with "index.php"
   and empty segments dropped, reads form params and multipart files, keeps its data in memory
   (Store, seeded from seed.json) and answers in the JSON shapes the app parses. Uploaded and
   seeded files are served at /files/<name>. Runnable alone: java backend.BackendServer [port]. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    public interface Handler {
        /** Returns a Json reply, or a String sent as text. */
        Object handle(Req req);
    }

    public interface UserHandler {
        /** As Handler, for the user whose token the request carries. */
        Object handle(Req req, Map<String, Object> user);
    }

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    /** Seeded from stubs/server (seed.json and files/) under the working directory. */
    public BackendServer(int port) throws IOException {
        this(port, Paths.get("stubs", "server"));
    }

    public BackendServer(int port, Path seedDir) throws IOException {
        store = new Store(seedDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        UserApi.register(this);
        MessageApi.register(this);
        ArticleApi.register(this);
        ConfigApi.register(this);
        MineApi.register(this);
        WalletApi.register(this);
        StoreApi.register(this);
        LongRentApi.register(this);
        ShortRentApi.register(this);
        DriverApi.register(this);
        MemberApi.register(this);
        PayApi.register(this);
        UsedCarApi.register(this);
        NewCarApi.register(this);
        MallApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 34567);
        s.start();
        System.out.println("backend stand-in at " + s.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    /** The code last sent to this mobile by Login/sms_code and not yet used, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Test hook: a user with this mobile and level_id, logged in; returns its token. */
    public String createUser(String mobile, String levelId) {
        synchronized (store) {
            Map<String, Object> u = store.user("mobile", mobile);
            if (u == null) {
                u = store.newUser(mobile);
            }
            u.put("level_id", levelId);
            return store.login(u);
        }
    }

    /** Test hook: the server's staff approve an article, which the public news list then shows. */
    public void approveArticle(String articleId) {
        synchronized (store) {
            for (Map<String, Object> a : store.articles) {
                if (articleId.equals(a.get("article_id"))) {
                    a.put("status", "1");
                }
            }
        }
    }

    /** Test hook: the server's staff approve a listing waiting for review (待审核), which then shows (展示中). */
    public void approveListing(String goodsId) {
        synchronized (store) {
            Map<String, Object> g = UsedCarApi.find(store, goodsId);
            g.put("is_access", "1");
            g.put("is_special_car", "1");
        }
    }

    /** Test hook: the payment app reports the order to see a seller's contact (Pay/reducePay) paid. */
    public void markContactPaid(String payId) {
        synchronized (store) {
            for (Map<String, Object> pay : store.contactPayments) {
                if (pay.get("pay_id").equals(payId)) {
                    pay.put("pay_status", "2");
                }
            }
        }
    }

    /** Test hook: the staff approve the forklift certificate this user uploaded. */
    public void approveCertificate(String mobile) {
        synchronized (store) {
            for (Map<String, Object> c : store.forklifts) {
                if (c.get("user_id").equals(store.user("mobile", mobile).get("user_id"))) {
                    c.put("status", "2");
                    c.put("cause", "");
                }
            }
        }
    }

    /** Test hook: the payment service reports the resume-view package (Pay/driverPay's pay_id) paid; false if there is none. */
    public boolean markDriverPackagePaid(String payId) {
        synchronized (store) {
            for (Map<String, Object> pack : store.driverPackages) {
                if (pack.get("pay_id").equals(payId)) {
                    pack.put("pay_status", "2");
                    pack.put("pay_add_time", String.valueOf(System.currentTimeMillis() / 1000));
                    return true;
                }
            }
            return false;
        }
    }

    /** Test hook: the payment service reports the rent payment (Pay/salePay's pay_id) paid; false if there is none. */
    public boolean markRentPaid(String payId) {
        synchronized (store) {
            for (Map<String, Object> order : store.rentOrders) {
                if (order.get("pay_id").equals(payId)) {
                    order.put("pay_status", "2");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Test hook: the payment service reports this user's last unpaid membership order (Pay/vipPay) paid, which
     * extends the membership from its current end; without one, a month's membership order, paid.
     */
    public void markMembershipPaid(String mobile) {
        synchronized (store) {
            Map<String, Object> u = store.user("mobile", mobile);
            Map<String, Object> order = null;
            for (Map<String, Object> m : store.memberships) {
                if (u.get("user_id").equals(m.get("user_id")) && "0".equals(m.get("paid"))) {
                    order = m;
                }
            }
            if (order == null) {
                order = new Json().with("user_id", u.get("user_id")).with("type", "1");
                store.memberships.add(order);
            }
            long from = Math.max(MemberApi.end(store, u), System.currentTimeMillis() / 1000);
            order.put("end_secs", from + MemberApi.MONTHS[Integer.parseInt((String) order.get("type"))] * 30L * 86400);
            order.put("paid", "1");
        }
    }

    /** Test hook: the payment app reports a purchase order's entrust fee (Pay/entrustPay) paid: the car price is owed next. */
    public void markBuyOrderPaid(String payId) {
        synchronized (store) {
            for (Map<String, Object> order : store.buyOrders) {
                if (order.get("pay_id").equals(payId)) {
                    order.put("pay_status", "2");
                    order.put("total", "1");
                    order.put("money", order.get("price"));
                }
            }
        }
    }

    /** Test hook: the payment service reports the flash-sale order (snap/snapOrder's pay_id) paid; false if there is none. */
    public boolean markSnapOrderPaid(String payId) {
        synchronized (store) {
            return MallApi.markPaid(store, payId);
        }
    }

    void route(String path, Handler handler) {
        if (routes.put(key(path), handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + path);
        }
    }

    /** A logged-in user's endpoint: a token that isn't known answers Json.expired(). */
    void userRoute(String path, UserHandler handler) {
        route(path, r -> {
            Map<String, Object> u = store.userByToken(r.p("token"));
            return u == null ? Json.expired() : handler.handle(r, u);
        });
    }

    /** "/index.php/Api//Login/CodeLogin" -> "api/login/codelogin" */
    static String key(String path) {
        StringBuilder sb = new StringBuilder();
        for (String seg : path.split("/")) {
            if (!seg.isEmpty() && !seg.equalsIgnoreCase("index.php")) {
                sb.append(sb.length() == 0 ? "" : "/").append(seg.toLowerCase());
            }
        }
        return sb.toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String key = key(ex.getRequestURI().getPath());
            if (key.startsWith("files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(key.substring("files/".length()));
                }
                String type = URLConnection.guessContentTypeFromName(key);
                send(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type, file);
                return;
            }
            Handler handler = routes.get(key);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes());
            Object reply;
            synchronized (store) {
                reply = handler.handle(req);
            }
            if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
