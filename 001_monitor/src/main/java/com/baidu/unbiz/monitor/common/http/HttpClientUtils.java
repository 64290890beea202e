/*
 * Sends GET and POST requests through HttpURLConnection from a single shared instance. Both public
 * methods go through doRequest, which sets the timeouts and headers, writes the body when there is
 * one, reads the whole answer with readAll and always disconnects. Any I/O failure is logged and
 * turned into a status of -1, so callers test checkSuccess instead of catching exceptions.
 */
package com.baidu.unbiz.monitor.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Plain HTTP GET and POST. Never returns null: a failed connection gives an unsuccessful response
 * with an empty body.
 */
public class HttpClientUtils {

    private static final Logger LOGGER = Logger.getLogger(HttpClientUtils.class);

    /**
     * Used for both the connect and the read timeout, so a call can block for roughly twice this
     * at most before it fails.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    /**
     * The class keeps no per-call state, so one instance serves all callers.
     */
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    private HttpClientUtils() {
    }

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public HttpClientResponse doGetRequest(String url, Map<String, String> headers) {
        return doRequest("GET", url, headers, null);
    }

    public HttpClientResponse doPostRequest(String url, Map<String, String> headers, byte[] body) {
        return doRequest("POST", url, headers, body);
    }

    private HttpClientResponse doRequest(String method, String url, Map<String, String> headers, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (null != headers) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // GET passes a null body, so no output stream is opened and the request carries no
            // body.
            if (null != body) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // Sends the request if it has not been sent yet and waits for the status line.
            int statusCode = connection.getResponseCode();
            // For status 400 and above getInputStream throws, so the error stream is read instead;
            // it may be null, which readAll turns into an empty body.
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpClientResponse(statusCode, readAll(in));
        } catch (IOException e) {
            LOGGER.error(String.format("%s %s failed", method, url), e);
            return new HttpClientResponse(-1, new byte[0]);
        } finally {
            // Runs on success and failure alike, after the body has been fully read.
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (null == in) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            // Copies up to 4096 bytes at a time until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
