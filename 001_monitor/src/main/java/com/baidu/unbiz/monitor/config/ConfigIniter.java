/*
 * Contract for components that set themselves up from an already loaded monitor configuration.
 */
package com.baidu.unbiz.monitor.config;

/**
 * 根据配置进行初始化
 *
 */
public interface ConfigIniter {

    void init(MonitorConfig config);
}
