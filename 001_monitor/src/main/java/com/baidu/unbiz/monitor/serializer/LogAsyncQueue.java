package com.baidu.unbiz.monitor.serializer;

import java.util.List;

/**
 * 日志生产、消费队列抽象接口
 *
 */
public interface LogAsyncQueue {

    /**
     * 添加日志链到日志异步队列
     */
    void putTraceLogs(List<TraceLogNode> requestFullTraceLogs) throws Exception;

    /**
     * 添加日志链到准实时日志异步队列
     */
    void putRealtimeTraceLogs(List<TraceLogNode> requestFullTraceLogs) throws Exception;

    /**
     * 获取日志链
     */
    List<TraceLogNode> blockTakeTraceLogs() throws Exception;

    /**
     * 获取准实时日志链
     */
    List<TraceLogNode> blockTakeRealtimeTraceLogs() throws Exception;

}
