/*
 * Single-method interface returning a long business value; the default implementation returns
 * zero.
 */
package com.baidu.unbiz.monitor.requestid;

/**
 * 为没一个请求id，指定一个bizId，标识是那个用户的那个应用。
 *
 */
public interface SysBizService {

    long getBiz();
}
