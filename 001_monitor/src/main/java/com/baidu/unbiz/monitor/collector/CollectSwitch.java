/*
 * Decides for each request whether monitoring data is collected, and marks the choice in
 * MonitorContextHolder. checkSwitch tries, in order, the global close flag, an explicit real-time
 * header, an explicit open-monitor header, the real-time switch rules and then the rate switch
 * rules. It stops at the first match. The two rule managers are process-wide singletons that init
 * configures and clear resets.
 */
package com.baidu.unbiz.monitor.collector;

import com.baidu.unbiz.monitor.collector.switches.RateSwitchManager;
import com.baidu.unbiz.monitor.collector.switches.RealtimeSwitchManager;
import com.baidu.unbiz.monitor.collector.web.HttpHeaderKey;
import com.baidu.unbiz.monitor.collector.web.HttpRequestWrap;
import com.baidu.unbiz.monitor.config.ConfigIniter;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.context.MonitorContextHolder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class CollectSwitch implements ConfigIniter {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile CollectSwitch instance;

    private static RateSwitchManager rateSwitchManager;
    
    private static RealtimeSwitchManager realtimeSwitchManager;

    /**
     * Only getInstance calls this, and it fills the static managers from their own singletons.
     */
    private CollectSwitch() {
        rateSwitchManager = RateSwitchManager.getInstance();
        realtimeSwitchManager = RealtimeSwitchManager.getInstance();
    }

    public static CollectSwitch getInstance() {
        if (null == instance) {
            synchronized (CollectSwitch.class) {
                if (instance == null) {
                    instance = new CollectSwitch();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(MonitorConfig monitorConfig) {
        rateSwitchManager.init(monitorConfig);
        realtimeSwitchManager.init(monitorConfig);
    }

    /**
     * Returns true when this request should be collected. The wrapper is used only to reach the
     * raw request, whose path and parameters are read again through a fresh HttpRequestWrap.
     */
    public boolean checkSwitch(HttpRequestWrap httpRequestWrap) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return false;
        }
        HttpServletRequest httpRequest = httpRequestWrap.getHttpRequest();
        String realtimeRequestHeader = httpRequest.getHeader(HttpHeaderKey.HTTP_REALTIME_MONITOR);
        boolean isRealtimeMonitor = StringUtils.isNotEmpty(realtimeRequestHeader);
        // Any non-empty X-Monitor-RealTime header turns on real-time mode. The switch id is kept
        // only when it is all digits and fits a long: "42" is kept, "-42", "4a" and twenty digits
        // are ignored.
        if (isRealtimeMonitor) {
            MonitorContextHolder.openRealTimeMonitor();
            String switchId = httpRequest.getHeader(HttpHeaderKey.HTTP_SWITCH_ID);
            String pId = httpRequest.getHeader(HttpHeaderKey.HTTP_PID_ID);
            // isNumeric passes only digits, and toLong yields -1 when the digits overflow a long,
            // so Long.valueOf below cannot throw.
            if (StringUtils.isNotEmpty(switchId) && StringUtils.isNumeric(switchId)
                    && NumberUtils.toLong(switchId, -1L) >= 0) {
                MonitorContextHolder.setSwitchId(Long.valueOf(switchId));
            }
            return true;
        }
        String openMonitorRequestHeader = httpRequest.getHeader(HttpHeaderKey.HTTP_OPEN_MONITOR);
        // Any non-empty value turns collection on; the header's content is not otherwise read.
        if (StringUtils.isNotEmpty(openMonitorRequestHeader)) {
            MonitorContextHolder.setOpenCollector(Boolean.TRUE);
            return true;
        }

        String servletPath = httpRequest.getServletPath();
        HttpRequestWrap requestParam = new HttpRequestWrap(httpRequest);
        Object[] paramNames = requestParam.getParamNames();
        Object[] paramValues = requestParam.getParamValues();

        // Real-time rules are checked before rate rules, so a request matching both goes to
        // real-time mode only.
        boolean isRealtime = realtimeSwitchManager.check(servletPath, paramNames, paramValues);
        if (isRealtime) {
            MonitorContextHolder.openRealTimeMonitor();
            return isRealtime;
        }
        
        boolean openCollector = rateSwitchManager.check(servletPath, paramNames, paramValues);
        if (openCollector) {
            MonitorContextHolder.setOpenCollector(openCollector);
            return openCollector;
        }
        return false;
    }

    public void clear() {
        if (null != rateSwitchManager) {
            rateSwitchManager.clear();
        }
        if (null != realtimeSwitchManager) {
            realtimeSwitchManager.clear();
        }
    }
}
