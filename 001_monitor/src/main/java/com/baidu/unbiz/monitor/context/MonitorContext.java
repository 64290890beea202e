/*
 * Holds two kinds of state: a per-thread key/value map, created on the first put, and one static
 * config that each load replaces. Values put on a thread stay with that thread until clear removes
 * the map, and get returns null on a thread that never put anything.
 */
package com.baidu.unbiz.monitor.context;

import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.config.PropertyMonitorConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存上下文
 *
 */
public final class MonitorContext {

    private static final ThreadLocal<Map<String, Object>> MONITOR_CONTEXT = new ThreadLocal<Map<String, Object>>();

    private static MonitorConfig config = null;

    /**
     * 保存直接获取上下文
     *
     * @param key
     * @param value
     * @return
     */
    public static Object put(String key, Object value) {
        Map<String, Object> contextMap = MONITOR_CONTEXT.get();
        if (null == contextMap) {
            contextMap = new HashMap<String, Object>(15);
            MONITOR_CONTEXT.set(contextMap);
        }

        // Returns the value that was stored under the key before, or null.
        return contextMap.put(key, value);
    }

    /**
     * 获取当前线程值
     *
     * @param key
     * @return
     */
    public static Object get(String key) {
        Map<String, Object> contextMap = MONITOR_CONTEXT.get();
        if (contextMap != null) {
            return contextMap.get(key);
        }
        return null;
    }

    /**
     * 装载配置（必须事先调用此方法）
     *
     * @param in
     * @throws Exception
     */
    public static MonitorConfig load(InputStream in) throws Exception {
        // Each call makes a new instance, but that class keeps its entries in a static map, so
        // keys from earlier loads remain.
        config = new PropertyMonitorConfig();
        config.load(in);
        return config;
    }

    public static MonitorConfig getConfig() {
        return config;
    }

    /**
     * 清空上下文
     */
    public static void clear() {
        // Removing the map, not just emptying it, drops the thread's values so a reused thread
        // starts with nothing.
        MONITOR_CONTEXT.remove();
    }

    /**
     * 清空上下文并销毁配置
     */
    public static void destroy() {
        clear();
        // Requires load to have run first, since config starts out null.
        config.destroy();
    }
}
