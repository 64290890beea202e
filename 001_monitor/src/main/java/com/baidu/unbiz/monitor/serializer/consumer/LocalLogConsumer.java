/*
 * Drains the ordinary trace queue on its own thread and hands each non-empty batch to the
 * RollingLogWriter singleton.
 */
package com.baidu.unbiz.monitor.serializer.consumer;

import com.baidu.unbiz.monitor.serializer.LogAsyncQueue;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;
import com.baidu.unbiz.monitor.serializer.writer.LogWriter;
import com.baidu.unbiz.monitor.serializer.writer.RollingLogWriter;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * @Description: 本地日志消费者
 *
 */
public class LocalLogConsumer extends AbstractLogConsumer {

    private static final Logger LOGGER = Logger.getLogger(LocalLogConsumer.class);

    public LocalLogConsumer(LogAsyncQueue logAsyncQueue) {
        super(logAsyncQueue);
    }

    /**
     * 将日志写入到本地日志文件
     */
    @Override
    public void serializer(List<TraceLogNode> traceLogNodeList) {
        // Null or empty batches are skipped, so the writer never sees them.
        if (CollectionUtils.isEmpty(traceLogNodeList)) {
            return;
        }
        LogWriter logWriter = RollingLogWriter.getInstance();
        logWriter.write(traceLogNodeList);
    }


    @Override
    public void run() {
        LOGGER.info("LocalLog start serializer!");
        while (true) {
            try {
                List<TraceLogNode> traceLogNodeList = logAsyncQueue.blockTakeTraceLogs();
                this.serializer(traceLogNodeList);
            } catch (Exception e) {
                LOGGER.error("logAsyncQueue.blockTakeTraceLogs has error:", e);
            }
        }
    }
}
