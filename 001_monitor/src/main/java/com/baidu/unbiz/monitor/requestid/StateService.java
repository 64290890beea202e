/*
 * Single-method interface that returns a long state value to its caller.
 */
package com.baidu.unbiz.monitor.requestid;

/**
 * 为每个形成的请求id，生成一个唯一的状态标识，例如进程id
 *
 */
public interface StateService {

    long getState();
}
