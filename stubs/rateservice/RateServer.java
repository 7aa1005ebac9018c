/*
 * Stand-in for the currency rate service that CurrencyConverterBaseService calls (the public
 * server can't be reached here). A small HTTP server on 127.0.0.1 answering
 * GET <base>convert?q=FROM_TO&compact=y with {"FROM_TO":{"val":"<rate>"}}, the rate computed from
 * the rates table below as rate(TO) / rate(FROM). An unknown code gets no rate: {}.
 * Run alone: java -cp target/classes rateservice.RateServer [port]
 */
package rateservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RateServer {

    /**
     * Units of each currency that one US dollar buys.
     */
    private static final Map<String, Double> RATES = new HashMap<>();

    static {
        RATES.put("USD", 1.0);
        RATES.put("INR", 83.2);
        RATES.put("EUR", 0.92);
        RATES.put("GBP", 0.79);
        RATES.put("JPY", 151.6);
        RATES.put("AUD", 1.52);
        RATES.put("AED", 3.6725);
    }

    private final HttpServer server;

    /**
     * Port 0 takes any free port.
     */
    public RateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    /**
     * The JSON for a query such as "q=USD_INR&compact=y".
     */
    static String answer(String query) {
        String pair = "";
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("q=")) {
                pair = param.substring(2);
            }
        }
        String[] codes = pair.split("_");
        if (codes.length != 2 || !RATES.containsKey(codes[0]) || !RATES.containsKey(codes[1])) {
            return "{}";
        }
        double rate = Math.round(RATES.get(codes[1]) / RATES.get(codes[0]) * 1000000) / 1000000.0;
        return "{\"" + pair + "\":{\"val\":\"" + rate + "\"}}";
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The base URL to give the app in the system property currency.service.url.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v5/";
    }

    public static void main(String[] args) throws IOException {
        RateServer rateServer = new RateServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        rateServer.start();
        System.out.println("Rate service stand-in at " + rateServer.getBaseUrl());
    }
}
