/*
 * Drains the near-real-time queue on its own thread and passes each non-empty batch to the
 * HttpLogWriter singleton.
 */
package com.baidu.unbiz.monitor.serializer.consumer;

import com.baidu.unbiz.monitor.serializer.LogAsyncQueue;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;
import com.baidu.unbiz.monitor.serializer.writer.HttpLogWriter;
import com.baidu.unbiz.monitor.serializer.writer.LogWriter;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * RealTime 日志消费者，主要实现http协议发送
 *
 */
public class RealTimeHttpLogConsumer extends AbstractLogConsumer {

    private static final Logger LOGGER = Logger.getLogger(RealTimeHttpLogConsumer.class);

    public RealTimeHttpLogConsumer(LogAsyncQueue logAsyncQueue) {
        super(logAsyncQueue);
    }

    /**
     * 将日志通过http方式发送至数据后台
     */
    @Override
    public void serializer(List<TraceLogNode> traceLogNodeList) {
        if (CollectionUtils.isEmpty(traceLogNodeList)) {
            return;
        }
        try {
            LogWriter logWriter = HttpLogWriter.getInstance();
            logWriter.write(traceLogNodeList);
        } catch (Exception e) {
            // Write failures are printed to standard error, not to the logger, and swallowed; the
            // batch is dropped without retry and the loop moves on to the next one.
            e.printStackTrace();
        }
        return;
    }

    @Override
    public void run() {
        LOGGER.info("RealTime Log start serializer!");
        while (true) {
            try {
                List<TraceLogNode> traceLogNodeList = logAsyncQueue.blockTakeRealtimeTraceLogs();
                this.serializer(traceLogNodeList);
            } catch (Exception e) {
                // Exceptions reaching here, including an interrupted take, are logged and the loop
                // restarts, so only an Error ends this thread.
                LOGGER.error("logAsyncQueue.blockTakeRealtimeTraceLogs has error:", e);
            }
        }
    }
}
