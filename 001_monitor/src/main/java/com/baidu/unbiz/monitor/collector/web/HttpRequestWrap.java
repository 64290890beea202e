/*
 * Captures a servlet request's URI and its parameters when constructed, then later turns that
 * request into a TraceHeader for tracing. Parameter names and values are kept as two parallel
 * arrays, so index i of paramNames belongs to index i of paramValues. transform() copies the
 * requestId field, so setRequestId must be called before it or the header carries null.
 */
package com.baidu.unbiz.monitor.collector.web;

import com.baidu.unbiz.monitor.collector.aop.TraceHeader;
import com.baidu.unbiz.monitor.common.InetAddressHelper;
import com.baidu.unbiz.monitor.config.ConfigKey;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.context.MonitorContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class HttpRequestWrap {

    /**
     * Null until setRequestId is called; MonitorFilterHandler assigns it once the request passes
     * the collect switch.
     */
    protected Long requestId;

    protected String requestURL;

    protected Object[] paramNames;

    protected Object[] paramValues;

    protected HttpServletRequest httpRequest;

    public HttpRequestWrap(HttpServletRequest httpRequest) {
        this.httpRequest = httpRequest;
        this.requestURL = httpRequest.getRequestURI();
        // getParameter yields only the first value of a repeated parameter, so "?a=1&a=2" records
        // a -> "1". Both lists are appended in the same step, which keeps the two arrays aligned.
        Enumeration parameterNames = httpRequest.getParameterNames();
        List<Object> paramNamesList = new ArrayList<Object>(10);
        List<Object> paramValuesList = new ArrayList<Object>(10);
        while (parameterNames.hasMoreElements()) {
            String key = parameterNames.nextElement().toString();
            String paramStr = httpRequest.getParameter(key);
            paramNamesList.add(key);
            paramValuesList.add(paramStr);
        }
        paramNames = paramNamesList.toArray();
        paramValues = paramValuesList.toArray();
    }

    /**
     * Builds the header from fixed and looked-up values: userId is always "-", the request IP
     * comes from the servlet request, and the server IP comes from the local host.
     */
    public TraceHeader transform() {
        TraceHeader traceHeader = new TraceHeader();

        traceHeader.setUserId("-");
        traceHeader.setRequestId(requestId);
        traceHeader.setRequestIp(InetAddressHelper.getRequestIp(httpRequest));
        traceHeader.setSysIp(InetAddressHelper.getServerIp());
        MonitorConfig monitorConfig = MonitorContext.getConfig();

        // "-" is kept when there is no monitor config or when SYS_TAG is not set in it.
        String sysTag = "-";
        if (null != monitorConfig) {
            String tag = monitorConfig.get(ConfigKey.SYS_TAG);
            sysTag = (null == tag) ? sysTag : tag;
        }
        traceHeader.setSysTag(sysTag);
        return traceHeader;
    }

    public Object[] getParamNames() {
        return paramNames;
    }

    public void setParamNames(Object[] paramNames) {
        this.paramNames = paramNames;
    }

    public Object[] getParamValues() {
        return paramValues;
    }

    public void setParamValues(Object[] paramValues) {
        this.paramValues = paramValues;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public HttpServletRequest getHttpRequest() {
        return httpRequest;
    }

    public void setHttpRequest(HttpServletRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

}
