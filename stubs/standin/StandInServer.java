package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game SDK's backend server, which cannot be had here: one small HTTP server on
 * 127.0.0.1 that keeps users, sign-ins, red envelopes and orders in memory, and reads its sign-in
 * rules, products and remote config from stubs/standin/data.json. It prints each event it receives.
 * It is also the billing stand-in: an order stays unpaid unless markPaid is called in-process.
 * Answers are {"code": 0, "msg": "ok", "data": ...}, or code 1 with the reason in msg.
 */
public class StandInServer {
    public static final int UNPAID = 0;
    public static final int PAID = 1;

    private static final Gson gson = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Integer> devices = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Long, Envelope> envelopes = new HashMap<>();
    private final Map<String, Integer> orders = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private long lastId;

    private static class User {
        int balance;
        int count;
        LocalDate lastSignin;
    }

    private static class Envelope {
        int userId;
        int amount;
        boolean multiplied;
    }

    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    public StandInServer(int port, String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8070;
        new StandInServer(port, "stubs/standin/data.json");
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing stand-in's only way to a paid order, for a test's own call. */
    public synchronized void markPaid(String orderId) {
        orders.replace(orderId, PAID);
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.addProperty(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (body != null) {
                params = body;
            }
        }
        int status = 200;
        Map<String, Object> answer = map("code", 0, "msg", "ok");
        try {
            synchronized (this) {
                answer.put("data", handle(exchange.getRequestURI().getPath(), params));
            }
        } catch (Refusal refusal) {
            answer = map("code", 1, "msg", refusal.getMessage());
        } catch (NoSuchMethodException unknownPath) {
            status = 404;
            answer = map("code", 1, "msg", "no such endpoint: " + unknownPath.getMessage());
        } catch (RuntimeException badRequest) {
            status = 400;
            answer = map("code", 1, "msg", "bad request: " + badRequest);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object handle(String path, JsonObject params) throws Refusal, NoSuchMethodException {
        JsonObject signin = data.getAsJsonObject("signin");
        switch (path) {
            case "/v1/config":
                return data.get("config");
            case "/v1/event":
                System.out.println("event " + params);
                events.add(params);
                return null;
            case "/v1/user/login": {
                String deviceId = params.get("deviceId").getAsString();
                boolean newUser = !devices.containsKey(deviceId);
                if (newUser) {
                    devices.put(deviceId, devices.size() + 1);
                    users.put(devices.size(), new User());
                }
                int userId = devices.get(deviceId);
                User user = users.get(userId);
                Map<String, Object> signinConfig = map("allowSign", !LocalDate.now().equals(user.lastSignin),
                        "count", user.count, "configList", signin.get("list"), "multiple", signin.get("multiple"));
                return map("userId", userId, "newUser", newUser,
                        "redEnvelope", map("balance", user.balance, "signin", signinConfig));
            }
            case "/v1/task/sign": {
                User user = user(params);
                if (LocalDate.now().equals(user.lastSignin)) {
                    return map("error", "already signed in today");
                }
                user.lastSignin = LocalDate.now();
                user.count++;
                JsonArray bonuses = signin.getAsJsonArray("list");
                int bonus = bonuses.get((user.count - 1) % bonuses.size()).getAsInt();
                user.balance += bonus;
                Envelope envelope = new Envelope();
                envelope.userId = params.get("uid").getAsInt();
                envelope.amount = bonus;
                envelopes.put(++lastId, envelope);
                return map("count", user.count, "bonus", bonus, "redEnvelopeId", lastId);
            }
            case "/v1/redenvelope/multiple": {
                User user = user(params);
                Envelope envelope = envelopes.get(params.get("id").getAsLong());
                if (envelope == null || envelope.userId != params.get("uid").getAsInt()) {
                    throw new Refusal("unknown red envelope " + params.get("id"));
                }
                if (envelope.multiplied) {
                    throw new Refusal("red envelope " + params.get("id") + " is already multiplied");
                }
                int multiple = signin.get("multiple").getAsInt();
                envelope.multiplied = true;
                user.balance += envelope.amount * (multiple - 1);
                return map("first", envelope.amount * multiple, "second", user.balance,
                        "beishu", map("multiple", multiple));
            }
            case "/v1/pay/products":
                return data.get("products");
            case "/v1/pay/order": {
                user(params);
                JsonElement productId = params.get("productId");
                for (JsonElement product : data.getAsJsonArray("products")) {
                    if (product.getAsJsonObject().get("id").equals(productId)) {
                        String orderId = "order-" + (++lastId);
                        orders.put(orderId, UNPAID);
                        return map("orderId", orderId, "status", UNPAID);
                    }
                }
                throw new Refusal("unknown product " + productId);
            }
            case "/v1/pay/check": {
                String orderId = params.get("orderId").getAsString();
                Integer status = orders.get(orderId);
                if (status == null) {
                    throw new Refusal("unknown order " + orderId);
                }
                return map("status", status);
            }
            default:
                throw new NoSuchMethodException(path);
        }
    }

    private User user(JsonObject params) throws Refusal {
        User user = users.get(params.get("uid").getAsInt());
        if (user == null) {
            throw new Refusal("unknown user " + params.get("uid"));
        }
        return user;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
