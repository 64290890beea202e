/*
 * Uses the calling thread's id, so every call from one thread gets the same value.
 */
package com.baidu.unbiz.monitor.requestid.impl;

import com.baidu.unbiz.monitor.requestid.StateService;

/**
 * 默认状态标识生成器，使用当前线程id
 *
 */
public class DefaultStateService implements StateService {

    @Override
    public long getState() {
        return Thread.currentThread().getId();
    }
}
