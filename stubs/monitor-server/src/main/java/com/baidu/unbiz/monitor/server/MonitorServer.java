package com.baidu.unbiz.monitor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the switch server and the log collector that 001_monitor talks to, which cannot be
 * had here.
 * <ul>
 * <li>GET ...?applicationId=N answers the file rules-N.json of the data folder, a JSON list of
 * real-time switch rules, or [] when there is none;</li>
 * <li>POST appends the body (serialized trace nodes, one per line) to collected.log in the data
 * folder and answers how many lines came.</li>
 * </ul>
 * Arguments: the port, then the data folder (default: data).
 */
public class MonitorServer {

    private static final Pattern APPLICATION_ID = Pattern.compile("(?:^|&)applicationId=(\\d+)");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        final File dataDir = new File(args.length > 1 ? args[1] : "data");
        dataDir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    collect(exchange, new File(dataDir, "collected.log"));
                } else {
                    rules(exchange, dataDir);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("monitor server on localhost:" + port + ", data in " + dataDir.getAbsolutePath());
    }

    private static void rules(HttpExchange exchange, File dataDir) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher matcher = APPLICATION_ID.matcher(query == null ? "" : query);
        if (!matcher.find()) {
            answer(exchange, 400, "applicationId is missing");
            return;
        }
        File rules = new File(dataDir, "rules-" + matcher.group(1) + ".json");
        answer(exchange, 200, rules.exists() ? new String(Files.readAllBytes(rules.toPath()), StandardCharsets.UTF_8) : "[]");
    }

    private static void collect(HttpExchange exchange, File collected) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        int lines = text.isEmpty() ? 0 : text.split("\r?\n").length;
        synchronized (MonitorServer.class) {
            try (OutputStream out = new FileOutputStream(collected, true)) {
                out.write(body);
                out.write('\n');
            }
        }
        System.out.println("collected " + lines + " lines");
        answer(exchange, 200, "{\"lines\":" + lines + "}");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
