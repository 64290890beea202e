package com.baidu.unbiz.monitor.collector.switches;

import java.util.Date;
import java.util.Map;

/**
 * A real-time switch rule as the switch server sends it: while open and before its end time, the
 * requests to switchUrl that carry all of its params are collected in real time.
 */
public class RealtimeSwitchRule extends SwitchRule {

    private static final long serialVersionUID = 4181279633524436421L;

    private Long id;

    private Boolean isOpen;

    private Date endTime;

    private Map<String, String> params;

    /**
     * True when every entry of params is among the request's parameters with the same value.
     */
    public boolean comprised(Object[] paramNames, Object[] paramValues) {
        if (null == params || params.isEmpty()) {
            return true;
        }
        if (null == paramNames || null == paramValues) {
            return false;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            boolean found = false;
            for (int i = 0; i < paramNames.length && i < paramValues.length && !found; i++) {
                found = param.getKey().equals(paramNames[i]) && param.getValue().equals(paramValues[i]);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
