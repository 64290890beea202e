package com.baidu.unbiz.monitor.common.http;

/**
 * Status and body of one HTTP call. A call that could not connect has status -1 and an empty body.
 */
public class HttpClientResponse {

    private final int statusCode;

    private final byte[] responseBody;

    public HttpClientResponse(int statusCode, byte[] responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public boolean checkSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }
}
