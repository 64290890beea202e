/*
 * Holds two bounded FIFO buffers of trace batches in a process-wide singleton, one for the
 * ordinary log and one for the near-real-time log. Producers add batches without blocking, and a
 * batch is dropped when its buffer is full; init creates both buffers and starts one consumer
 * thread per buffer, whose loops block in the take methods. init must run before any put or take,
 * since both queues are null until then.
 */
package com.baidu.unbiz.monitor.serializer;

import com.baidu.unbiz.monitor.common.Constants;
import com.baidu.unbiz.monitor.config.ConfigIniter;
import com.baidu.unbiz.monitor.config.ConfigKey;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.serializer.consumer.LocalLogConsumer;
import com.baidu.unbiz.monitor.serializer.consumer.RealTimeHttpLogConsumer;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 日志异步队列处理类
 *
 */
public class TraceLogAsyncQueue implements LogAsyncQueue, ConfigIniter {

    private static final Logger LOGGER = Logger.getLogger(TraceLogAsyncQueue.class);

    private BlockingQueue<List<TraceLogNode>> traceLogQueue;
    private BlockingQueue<List<TraceLogNode>> realtimeTraceLogQueue;
    /**
     * Static and overwritten by init, so a later init call starts from the last accepted size
     * rather than the constant.
     */
    private static int queueSize = Constants.TRACE_LOG_DEFAULT_SIZE; //队列默认长度
    //懒加载单例
    private static TraceLogAsyncQueue instance;

    /**
     * @return 获取单例对象
     */
    public static TraceLogAsyncQueue getInstance() {
        if (null == instance) {
            synchronized (TraceLogAsyncQueue.class) {//[双检查机制]
                if (instance == null) {
                    instance = new TraceLogAsyncQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 日志异步队列初始化，由于该队列必须单例,故加锁
     * 属性设置:有界的阻塞队列,采用 ArrayBlockingQueue(公平的、FIFO),有异步（本地&远程）相应的消费者
     */
    @Override
    public synchronized void init(MonitorConfig monitorConfig) {
        // A missing, empty, non-numeric or non-positive value keeps the current queueSize, 256 by
        // default. isNumeric rejects signs, so "-5" keeps 256. A digit string beyond int range
        // makes Integer.valueOf throw.
        String queueSizeStr = monitorConfig.get(ConfigKey.QUEUE_SIZE);
        LOGGER.debug(String.format("config[%s] value :%s", ConfigKey.QUEUE_SIZE, queueSizeStr));
        if (StringUtils.isNotEmpty(queueSizeStr) && StringUtils.isNumeric(queueSizeStr)) {
            int queueSizeInConfig = Integer.valueOf(queueSizeStr);
            queueSize = queueSizeInConfig <= 0 ? queueSize : queueSizeInConfig;
        }
        // Both queues get the same capacity; fairness true makes threads waiting on a queue
        // proceed in arrival order.
        traceLogQueue = new ArrayBlockingQueue<List<TraceLogNode>>(queueSize, true);
        realtimeTraceLogQueue = new ArrayBlockingQueue<List<TraceLogNode>>(queueSize, true);
        //添加本地日志消费者
        LocalLogConsumer localLogConsumer = new LocalLogConsumer(instance);
        // The consumer receives the static instance field, not this, so getInstance should have
        // run first; each init call builds fresh queues and starts two more threads.
        Thread localThread = new Thread(localLogConsumer);
        localThread.start();
        //添加远程http消费者
        RealTimeHttpLogConsumer httpLogConsumer = new RealTimeHttpLogConsumer(instance);
        Thread httpThread = new Thread(httpLogConsumer);
        httpThread.start();
    }

    /**
     * 添加日志到日志异步队列
     */
    @Override
    public void putTraceLogs(List<TraceLogNode> requestFullTraceLogs) throws Exception {
        //缓冲队列超出队列长度,丢弃
        if (traceLogQueue.size() >= queueSize) {
            return;
        }
        // offer, like the size check above, drops the batch when the queue is full, so a full
        // queue loses logs instead of making the caller wait.
        traceLogQueue.offer(requestFullTraceLogs);
    }
    
    /**
     * 添加日志到准实时日志异步队列
     */
    @Override
    public void putRealtimeTraceLogs(List<TraceLogNode> requestFullTraceLogs) throws Exception {
        //缓冲队列超出队列长度,丢弃
        if (realtimeTraceLogQueue.size() >= queueSize) {
            return;
        }
        // Same non-blocking drop rule as putTraceLogs: the caller gets no sign a batch was
        // discarded, and a null batch makes offer throw NullPointerException.
        realtimeTraceLogQueue.offer(requestFullTraceLogs);
    }
    
    /**
     * 获取日志
     */
    @Override
    public List<TraceLogNode> blockTakeTraceLogs() throws Exception {
        // Blocks until a batch arrives; an interrupt reaches the consumer loop as
        // InterruptedException.
        return traceLogQueue.take();
    }

    /**
     * 获取准实时日志
     */
    @Override
    public List<TraceLogNode> blockTakeRealtimeTraceLogs() throws Exception {
        return realtimeTraceLogQueue.take();
    }

}
