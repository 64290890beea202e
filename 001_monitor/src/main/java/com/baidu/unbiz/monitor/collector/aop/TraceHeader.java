/*
 * Plain mutable holder for the identity of a traced request: the caller's IP, the system's tag and
 * IP, a request id, a user id and a switch id.
 */
package com.baidu.unbiz.monitor.collector.aop;

public class TraceHeader {

    private String requestIp;

    private String sysTag;

    private String sysIp;

    /**
     * Boxed Long fields, here and for switchId, stay null until set, which keeps absent apart from
     * zero.
     */
    private Long requestId;

    private String userId;
    
    private Long switchId;

    public String getRequestIp() {
        return requestIp;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public String getSysTag() {
        return sysTag;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    public String getSysIp() {
        return sysIp;
    }

    public void setSysIp(String sysIp) {
        this.sysIp = sysIp;
    }

    public Long getRequestId() {
        return requestId;
    }

    public void setRequestId(Long requestId) {
        this.requestId = requestId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Long switchId) {
        this.switchId = switchId;
    }

}
