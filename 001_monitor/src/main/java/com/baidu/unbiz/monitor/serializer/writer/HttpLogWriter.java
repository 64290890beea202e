/*
 * Sends batches of trace log nodes to a configured HTTP endpoint. The single, lazily created
 * instance must first get init, which takes the shared HTTP client and the upload URL from the
 * monitor configuration. After that, write serializes each batch to bytes and posts it in one
 * request, logging any failure instead of rethrowing it.
 */
package com.baidu.unbiz.monitor.serializer.writer;

import com.baidu.unbiz.monitor.common.http.HttpClientUtils;
import com.baidu.unbiz.monitor.config.ConfigIniter;
import com.baidu.unbiz.monitor.config.ConfigKey;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.serializer.LogSerializer;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class HttpLogWriter implements LogWriter, ConfigIniter {

    private static final Logger LOGGER = Logger.getLogger(HttpLogWriter.class);

    private static HttpLogWriter instance;

    private HttpClientUtils httpClient;
    private String logUploadHttpUrl;

    private HttpLogWriter(){}

    /**
     * Double-checked creation means the lock is taken only while no instance exists yet.
     */
    public static HttpLogWriter getInstance() {
        if (null == instance) {
            synchronized ( HttpLogWriter.class ) {
                if (instance == null) {
                    instance = new HttpLogWriter();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(MonitorConfig monitorConfig) {
        this.httpClient = HttpClientUtils.getInstance();
        this.logUploadHttpUrl = monitorConfig.get(ConfigKey.LOG_HTTP_URL);
    }

    @Override
    public void write(List<TraceLogNode> traceLogNodeList) {
        if (null == traceLogNodeList || traceLogNodeList.isEmpty()) {
            return;
        }

        // If write is called before init, or with no URL configured, the batch is dropped and an
        // error is logged.
        if ( null == httpClient || StringUtils.isBlank(logUploadHttpUrl) )  {
            LOGGER.error("httpClient or logUploadHttpUrl is null");
            return;
        }

        try {
            byte[] data = LogSerializer.serialize(traceLogNodeList);

            // A failed serialization or request is caught below, so the batch is lost and the
            // caller never sees the error.
            this.httpClient.doPostRequest(this.logUploadHttpUrl, null, data);
        } catch (Exception e) {
            LOGGER.error(String.format("serialize or doPostRequest[%s] has error:", logUploadHttpUrl), e);
        }
    }

    @Override
    public void close() {

    }
}
