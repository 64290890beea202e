/*
 * Always returns zero, so every caller gets the same business value.
 */
package com.baidu.unbiz.monitor.requestid.impl;

import com.baidu.unbiz.monitor.requestid.SysBizService;

/**
 * 默认业务ID生成器
 *
 */
public class DefaultSysBizService implements SysBizService {

    @Override
    public long getBiz() {
        return 0;
    }
}
