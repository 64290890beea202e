/*
 * Hook each consumer implements to handle one batch taken from its queue.
 */
package com.baidu.unbiz.monitor.serializer.consumer;

import com.baidu.unbiz.monitor.serializer.TraceLogNode;

import java.util.List;

/**
 * @Description: 消费者，提供一个消费接口(自定义扩展)
 *
 */
public interface LogConsumer {
    
    public void serializer(List<TraceLogNode> traceLogNode);

}
