/*
 * Servlet filter that wraps each request with trace monitoring. init() sets up the monitor context
 * from the "configPath" init parameter and compiles the exclude-path patterns. doFilter() passes
 * excluded paths straight through; for other paths it calls MonitorFilterHandler.prepareMonitor
 * before the chain and afterMonitor after it. Failures in either monitoring call are logged and
 * swallowed, so they never stop the request itself. destroy() clears the shared switch, context
 * and MDC state.
 */
package com.baidu.unbiz.monitor.collector.web;

import com.baidu.unbiz.monitor.api.MDC;
import com.baidu.unbiz.monitor.collector.CollectSwitch;
import com.baidu.unbiz.monitor.common.Constants;
import com.baidu.unbiz.monitor.common.UrlUtils;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.context.MonitorContext;
import com.baidu.unbiz.monitor.context.MonitorContextHolder;

import java.io.IOException;
import java.util.HashSet;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.util.CollectionUtils;

public class MonitorFilter implements Filter {

    private static final Logger LOGGER = Logger.getLogger(MonitorFilter.class);

    private static final String MONITOR_EXCLUDE_PATHS = "monitor.excludePaths";

    private ServletContext servletContext;

    /**
     * Built once in init and only read afterwards; it is an empty set when no config or no exclude
     * paths exist.
     */
    private HashSet<Pattern> excludePathSet;

    public void init(FilterConfig filterConfig) throws ServletException {
        servletContext = filterConfig.getServletContext();

        // init monitor context
        String monitorPropertiesPath = filterConfig.getInitParameter(Constants.FILTER_CONFIG_PATH_KEY);
        MonitorContextHolder.initContext(servletContext, monitorPropertiesPath);
        // initContext must run first, because the exclude patterns are read from the config it
        // sets up. Without a configPath there is no config and monitoring is off.
        MonitorConfig config = MonitorContext.getConfig();
        excludePathSet = getExcludePathSet(null == config ? null : config.get(MONITOR_EXCLUDE_PATHS));
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        // 排除路径不做监控
        if (!CollectionUtils.isEmpty(excludePathSet)
                && UrlUtils.urlMatch(excludePathSet, httpRequest.getServletPath())) {
            chain.doFilter(request, response);
            return;
        }
        // If preparation fails, the error is only logged and the request still goes down the
        // chain.
        try {
            // 监控数据初始化和请求进入记录
            MonitorFilterHandler.prepareMonitor(servletContext, httpRequest, httpResponse);
        } catch (Exception e) {
            LOGGER.error("MonitorFilterHandler.prepareMonitor has error:", e);
        }
        try {
            chain.doFilter(httpRequest, httpResponse);
        } finally {
            try {
                // 请求处理完成事后处理
                MonitorFilterHandler.afterMonitor(servletContext, httpRequest);
            } catch (Exception e) {
                LOGGER.error("MonitorFilterHandler.afterMonitor has error:", e);
            }
        }
    }

    /**
     * Resets the global collect switch and the thread-bound context and MDC when the container
     * removes the filter.
     */
    public void destroy() {
        servletContext = null;
        CollectSwitch.getInstance().clear();
        MonitorContext.clear();
        MDC.clear();
    }

    /**
     * Splits the config value on ";" and compiles each non-empty piece. For example,
     * "^/health;\\.css$;" gives two patterns, and the trailing empty piece is skipped. A piece
     * that fails to compile is logged and dropped. Null input gives an empty set.
     */
    private HashSet<Pattern> getExcludePathSet(String excludePaths) {
        HashSet<Pattern> ret = new HashSet<Pattern>();
        if (excludePaths != null) {
            String[] paths = excludePaths.split(";");
            for (String p : paths) {
                if (p != null && p.length() > 0) {
                    try {
                        Pattern pattern = Pattern.compile(p);
                        ret.add(pattern);
                    } catch (Exception e) {
                        LOGGER.error(String.format("Pattern compile has eror:%s", p), e);
                    }
                }
            }
        }
        return ret;
    }
}
