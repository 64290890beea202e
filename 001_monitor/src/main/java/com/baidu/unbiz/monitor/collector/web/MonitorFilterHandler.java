/*
 * Per-request trace monitoring logic used by MonitorFilter. prepareMonitor finds the IdService
 * bean and caches it in a static field. It then asks CollectSwitch whether this request should be
 * traced; if so, it assigns a request id in the thread context and the response header, and pushes
 * an HTTP entry onto the current TraceStack. afterMonitor pops that entry and converts the stack
 * into log nodes. It queues those nodes according to the collector and realtime flags, then clears
 * the thread-bound context. Both methods share state through MonitorContextHolder, so they must
 * run as a pair on the same thread.
 */
package com.baidu.unbiz.monitor.collector.web;

import com.baidu.unbiz.monitor.api.MDC;
import com.baidu.unbiz.monitor.collector.CollectSwitch;
import com.baidu.unbiz.monitor.collector.aop.TraceHeader;
import com.baidu.unbiz.monitor.collector.aop.TraceStack;
import com.baidu.unbiz.monitor.common.CollectorUtils;
import com.baidu.unbiz.monitor.context.MonitorContext;
import com.baidu.unbiz.monitor.context.MonitorContextHolder;
import com.baidu.unbiz.monitor.context.SpringContextHolder;
import com.baidu.unbiz.monitor.requestid.IdService;
import com.baidu.unbiz.monitor.serializer.LogAsyncQueue;
import com.baidu.unbiz.monitor.serializer.TraceLogAsyncQueue;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

public class MonitorFilterHandler {

    private static final Logger LOGGER = Logger.getLogger(MonitorFilterHandler.class);

    /**
     * Null until the first successful Spring lookup; while the bean is absent, every request
     * repeats the lookup.
     */
    private static IdService idService = null;

    /**
     * <pre>
     * 1.MonitorFilter主要做动态开启请求的trace日志系统,
     * 2.prepare主要负责TraceStack压栈的初始化,并压入http调用TraceNode
     * 3.afterMonitor主要负责TraceStack的出栈,将TraceStack中所有信息转换成可读的流水日志
     * 4.日志输出有openMonitor&OpenRealTime两个维度
     * </pre>
     */
    protected static void prepareMonitor(ServletContext servletContext, HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) {

        // Without an IdService no request ids can be made, so monitoring is closed globally, and
        // afterMonitor returns early by checking that same flag.
        if (!initIdService()) {
            MonitorContextHolder.globalCloseMonitor();
            return;
        }
        HttpRequestWrap httpRequestWrap = new HttpRequestWrap(httpRequest);
        CollectSwitch collectSwitch = CollectSwitch.getInstance();
        // When the switch rejects the request, no request id is set and nothing is pushed onto the
        // trace stack here.
        if (collectSwitch.checkSwitch(httpRequestWrap)) {
            Long requestId = putContextRequestId(httpRequest, httpResponse);
            httpRequestWrap.setRequestId(requestId);
            TraceHeader traceHeader = httpRequestWrap.transform();
            Long switchId = MonitorContextHolder.getSwitchId();
            // -1 marks a request that has no switch id in the context.
            traceHeader.setSwitchId(switchId == null ? -1 : switchId);
            TraceStack traceStack = MonitorContextHolder.getCurrentTraceStack();
            traceStack.setTraceHeader(traceHeader);
            traceStack.entryHttpRequest(httpRequestWrap);
        }
    }

    /**
     * Returns true when an IdService is cached or was just found in Spring, and false otherwise.
     */
    private static boolean initIdService() {
        if (null == idService) {
            IdService idServiceInSpring  = SpringContextHolder.getBean(IdService.class);
            if (null == idServiceInSpring) {
                LOGGER.error("SpringContextHolder has not get bean IdService"
                        + " OR IdService SpringContext config error");
                return false;
            }
            idService = idServiceInSpring;
        }
        return true;
    }

    /**
     * 将requestId塞入线程的上下文中
     * @param httpRequest 请求的上下文
     * @param httpResponse 响应的上下文
     */
    private static long putContextRequestId(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        // An incoming numeric id is reused and echoed back, so caller and backend share one id.
        // isNumeric accepts digits only, so "-5", "12a", a number beyond long range or a blank value
        // gets a freshly generated id instead.
        String requestId = httpRequest.getHeader(HttpHeaderKey.HTTP_RESPONSE_REQUID);
        if (StringUtils.isNotBlank(requestId) && StringUtils.isNumeric(requestId)
                && NumberUtils.toLong(requestId, -1L) >= 0) {
            Long requestIdLong = Long.valueOf(requestId);
            MonitorContextHolder.setRequestId(requestIdLong);
            httpResponse.addHeader(HttpHeaderKey.HTTP_RESPONSE_REQUID, requestId);
            return requestIdLong;
        } else {
            // Both branches store the id in the thread context and add it as a response header, so
            // a traced response always carries its request id.
            long requestIdLong = idService.generateId();
            MonitorContextHolder.setRequestId(requestIdLong);
            httpResponse.addHeader(HttpHeaderKey.HTTP_RESPONSE_REQUID, Long.toString(requestIdLong));
            return requestIdLong;
        }
    }

    // 请求处理完成事后处理
    protected static void afterMonitor(ServletContext servletContext, HttpServletRequest httpRequest) {

        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }

        try {

            TraceStack traceStack = MonitorContextHolder.getCurrentTraceStack();
            // A null or empty stack leaves nothing to log; the finally block still clears the
            // context.
            if (null == traceStack || traceStack.getStackSize() <= 0) {
                return;
            }
            // 出栈
            traceStack.leave();
            LogAsyncQueue logAsyncQueue = TraceLogAsyncQueue.getInstance();
            List<TraceLogNode> logNodeList = CollectorUtils.tranTraceStack2Log(traceStack);
            //流水数据写入日志队列
            if (MonitorContextHolder.isOpenCollector()) {
                try {
                    logAsyncQueue.putTraceLogs(logNodeList);
                } catch (Exception e) {
                    LOGGER.error("TraceLogAsyncQueue putTraceLogs has error:", e);
                }
            }

            if (MonitorContextHolder.isOpenRealTimeMonitor()) {
                try {
                    logAsyncQueue.putRealtimeTraceLogs(logNodeList);
                } catch (Exception e) {
                    LOGGER.error("TraceLogAsyncQueue putRealtimeTraceLogs has error:", e);
                }
            }
        } finally {
            //需要清除,避免内存泄露
            MonitorContext.clear();
            MDC.clear();
        }
    }

}
