// Stand-in for the JMSDK server: a plain single-file server that answers the SDK's protocol from what it is sent.
// Run: java stubs/JiMiServer.java [port] [switch_login] [is_sdk_float_on]   (defaults 8080 0 1)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class JiMiServer implements HttpHandler {

    private final String switchLogin;
    private final String floatOn;
    private final Set<String> orders = ConcurrentHashMap.newKeySet();

    JiMiServer(String switchLogin, String floatOn) {
        this.switchLogin = switchLogin;
        this.floatOn = floatOn;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new JiMiServer(args.length > 1 ? args[1] : "0", args.length > 2 ? args[2] : "1"));
        server.start();
        System.out.println("JiMiServer listening on port " + port);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2 && !field[1].isEmpty()) {
                form.put(field[0], URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String reply = answer(path, form);
        System.out.println(path + " " + form + " -> " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String answer(String path, Map<String, String> form) {
        switch (path) {
            case "/sdk/init":
                return has(form, "appid", "appkey") ? done("\"switch_login\":\"" + switchLogin + "\",\"is_sdk_float_on\":\"" + floatOn + "\"")
                        : refuse("no appid or appkey");
            case "/sdk/login":
                return has(form, "account", "password") ? login("a" + form.get("account")) : refuse("no account or password");
            case "/sdk/third_login":
                return has(form, "player_id", "player_sign") ? login("h" + form.get("player_id")) : refuse("no player_id or player_sign");
            case "/sdk/order":
                if (!has(form, "uid", "amount") || !form.get("amount").matches("0*[1-9]\\d*")) {
                    return refuse("no uid or no positive amount");
                }
                String orderid = UUID.randomUUID().toString().replace("-", "");
                orders.add(orderid);
                return done("\"orderid\":\"" + orderid + "\"");
            case "/sdk/role":
                return has(form, "type", "roleid") ? done("") : refuse("no type or roleid");
            case "/notify/order":
                return has(form, "data") && orders.contains(form.get("order_id")) ? done("") : refuse("unknown order_id or no data");
            default:
                return refuse("unknown path");
        }
    }

    // the uid comes from the account: the same account always gets the same uid
    private static String login(String account) {
        return done("\"uid\":\"" + Integer.toHexString(account.hashCode()) + "\",\"token\":\"" + UUID.randomUUID() + "\"");
    }

    private static boolean has(Map<String, String> form, String... names) {
        for (String name : names) {
            if (!form.containsKey(name)) {
                return false;
            }
        }
        return true;
    }

    private static String done(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{" + data + "}}";
    }

    private static String refuse(String msg) {
        return "{\"code\":1,\"msg\":\"" + msg + "\"}";
    }
}
