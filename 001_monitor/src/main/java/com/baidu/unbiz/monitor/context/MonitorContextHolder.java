/*
 * Wraps the per-thread MonitorContext map with typed accessors for the collector switch, the
 * real-time flag, the trace stack, the switch id and the request id. It also holds a process-wide
 * flag that turns monitoring off. initContext reads the config resource from the servlet context
 * and hands it to MonitorContextLoader, and any exception there sets the off flag.
 */
package com.baidu.unbiz.monitor.context;

import com.baidu.unbiz.monitor.collector.aop.TraceStack;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 上下文工具类
 *
 */
public class MonitorContextHolder {

    private static final Logger LOGGER = Logger.getLogger(MonitorContextHolder.class);

    /**
     * These keys share the per-thread map with anything else put into MonitorContext, so other
     * callers must not reuse them.
     */
    private static final String OPEN_REAL_TIME_MONITOR_SWITCH_KEY = "$_OPEN_REAL_TIME_MONITER_SWITCH_KEY";

    private static final String COLLECTOR_SWITCH_KEY = "$_COLLECTOR_SWITCH_KEY";

    private static final String METHOD_STACK_KEY = "$_METHOD_STACK_KEY";

    private static final String REQUEST_ID_KEY = "$_REQUEST_ID";

    private static final String SWITCH_ID_KEY = "$_SWITCH_ID";

    /**
     * Static and only ever set to true in this class, so once monitoring is closed it stays off
     * for the process.
     */
    private static boolean monitorGlobalClose = false;

    /**
     * 初始化监控配置
     *
     * @param servletContext
     * @param configPath 配置文件在servletContext中的资源路径
     */
    public static void initContext(ServletContext servletContext, String configPath) {

        // A missing servlet context or a blank path turns monitoring off instead of throwing.
        if (null == servletContext || StringUtils.isBlank(configPath)) {
            globalCloseMonitor();
            return;
        }

        LOGGER.info(String.format("MonitorContext INIT configPath[%s]", configPath));

        // If the resource is absent this is null, so the config gets no file entries and the
        // initers still run; monitoring is closed only if one of them throws.
        InputStream in = servletContext.getResourceAsStream(configPath);
        try {
            MonitorContextLoader.load(in);
        } catch (Exception e) {
            globalCloseMonitor();
            LOGGER.error(String.format("monitor config[%s] load error:", configPath), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOGGER.error(String.format("servletContext config[%s] load error:", configPath), e);
                }
            }
        }

    }

    /**
     * 全局关闭监控
     */
    public static void globalCloseMonitor() {
        monitorGlobalClose = true;
    }

    /**
     * 引用方设置的不许监控
     *
     * @return
     */
    public static boolean isGlobalCloseMonitor() {
        return monitorGlobalClose;
    }

    /**
     * 设置是否开启收集
     *
     * @param collectorSwitchResult
     */
    public static void setOpenCollector(Boolean collectorSwitchResult) {
        MonitorContext.put(COLLECTOR_SWITCH_KEY, collectorSwitchResult);
    }

    public static boolean isOpenCollector() {
        Boolean monitorSwitch = (Boolean) MonitorContext.get(COLLECTOR_SWITCH_KEY);
        if (null != monitorSwitch) {
            return monitorSwitch.booleanValue();
        }

        // An unset value means the collector is off for this thread.
        return false;
    }

    /**
     * 标识采集本次请求为实时采集
     */
    public static void openRealTimeMonitor() {
        MonitorContext.put(OPEN_REAL_TIME_MONITOR_SWITCH_KEY, true);
    }

    public static boolean isOpenRealTimeMonitor() {
        Boolean isOpenRealTimeMonitor = (Boolean) MonitorContext.get(OPEN_REAL_TIME_MONITOR_SWITCH_KEY);
        if (null != isOpenRealTimeMonitor) {
            return isOpenRealTimeMonitor.booleanValue();
        }

        return false;

    }

    /**
     * 获取当前的调用栈，如果没有则创建
     *
     * @return
     */
    public static TraceStack getCurrentTraceStack() {
        TraceStack currentTraceStack = (TraceStack) MonitorContext.get(METHOD_STACK_KEY);
        if (null == currentTraceStack) {
            // Created lazily and stored, so later calls on the same thread get the same stack
            // until the context is cleared.
            currentTraceStack = new TraceStack();
            MonitorContext.put(METHOD_STACK_KEY, currentTraceStack);
        }

        return currentTraceStack;
    }

    /**
     * 获取当前开关id，没有则返回null
     *
     * @return
     */
    public static Long getSwitchId() {
        Object switchId = MonitorContext.get(SWITCH_ID_KEY);
        if (switchId == null) {
            return null;
        }
        return (Long) switchId;
    }

    /**
     * 设置开关id
     *
     * @param switchId
     */
    public static void setSwitchId(Long switchId) {
        MonitorContext.put(SWITCH_ID_KEY, switchId);
    }

    /**
     * 获取当前请求id，没有则返回null
     *
     * @return
     */
    public static Long getRequestId() {
        // Returns null if no id was set on this thread.
        return (Long) MonitorContext.get(REQUEST_ID_KEY);
    }

    /**
     * 设置请求id
     *
     * @param requestId
     */
    public static void setRequestId(Long requestId) {
        MonitorContext.put(REQUEST_ID_KEY, requestId);
    }
}
