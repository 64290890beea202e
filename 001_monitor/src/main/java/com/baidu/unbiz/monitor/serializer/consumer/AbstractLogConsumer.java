/*
 * Base for consumers, keeping the queue their run loops take batches from; subclasses supply
 * serializer and run.
 */
package com.baidu.unbiz.monitor.serializer.consumer;

import com.baidu.unbiz.monitor.serializer.LogAsyncQueue;

/**
 * @Description: 抽象日志消费者
 *
 */
public abstract class AbstractLogConsumer implements LogConsumer, Runnable {

    protected LogAsyncQueue logAsyncQueue;

    public AbstractLogConsumer(LogAsyncQueue logAsyncQueue) {
        this.logAsyncQueue = logAsyncQueue;
    }

}
