/*
 * Carries one node of a request trace as a plain bean, the unit LogSerializer writes as one JSON
 * object. Every field is a boxed or String reference with an unchecked getter and setter, so any
 * field may be null, and the implicit no-argument constructor lets Jackson rebuild instances from
 * JSON.
 */
package com.baidu.unbiz.monitor.serializer;

import java.io.Serializable;

/**
 * @Description: 日志格式封装抽象对象
 *
 */
public class TraceLogNode implements Serializable {

    /**
     * Pinned so Java serialization does not derive a new UID when fields change; altering the
     * value makes bytes written under the old one fail to deserialize.
     */
    private static final long serialVersionUID = 5245717546286456148L;

    /**
     * The default ObjectMapper that LogSerializer uses writes null fields as JSON null, so unset
     * values still appear as keys.
     */
    private String requestIp;
    //系统标示,ps:内网域名
    private String sysTag;
    //系统ip:内网ip
    private String sysIp;
    /**
     * Boxed Long rather than long, so an unset id stays null instead of defaulting to zero.
     */
    private Long requestId;
    private String userId;
    private Long switchId;
    
    private Integer nodeType;    //节点类型SPANTYPE
    private Long nodeId;        //节点id
    private Long parentNodeId;    //父节点id

    private Long startTime; // 开始时间,fullTrace 的方法入口时间
    private Long consumeTime; //消耗时间
    private String nodeSignature; //节点签名
    private String nodeArgs; //节点入参
    private String nodeReturn; //节点返回(当节点是入口方法时,同样是返回fullTrace结果)
    private String nodeReturnId;
    private String nodeException;//节点异常信息,仅完整链路日志打印
    private String nodeExceptionId;
    private String nodeRuntimeExtInfo; //包含sql执行指纹,http执行指纹

    /**
     * JSON keys come from these accessor names, e.g. getStartTime gives startTime. A default
     * Jackson 1.x ObjectMapper fails on unknown properties, so renaming or removing an accessor
     * pair makes older lines that carry the old key fail to deserialize.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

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

    public Integer getNodeType() {
        return nodeType;
    }

    public void setNodeType(Integer nodeType) {
        this.nodeType = nodeType;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public Long getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(Long parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public Long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(Long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getNodeSignature() {
        return nodeSignature;
    }

    public void setNodeSignature(String nodeSignature) {
        this.nodeSignature = nodeSignature;
    }

    public String getNodeArgs() {
        return nodeArgs;
    }

    public void setNodeArgs(String nodeArgs) {
        this.nodeArgs = nodeArgs;
    }

    public String getNodeReturn() {
        return nodeReturn;
    }

    public void setNodeReturn(String nodeReturn) {
        this.nodeReturn = nodeReturn;
    }

    public String getNodeReturnId() {
        return nodeReturnId;
    }

    public void setNodeReturnId(String nodeReturnId) {
        this.nodeReturnId = nodeReturnId;
    }

    public String getNodeException() {
        return nodeException;
    }

    public void setNodeException(String nodeException) {
        this.nodeException = nodeException;
    }

    public String getNodeExceptionId() {
        return nodeExceptionId;
    }

    public void setNodeExceptionId(String nodeExceptionId) {
        this.nodeExceptionId = nodeExceptionId;
    }

    public String getNodeRuntimeExtInfo() {
        return nodeRuntimeExtInfo;
    }

    public void setNodeRuntimeExtInfo(String nodeRuntimeExtInfo) {
        this.nodeRuntimeExtInfo = nodeRuntimeExtInfo;
    }

    /**
     * userId is a String while requestId is a Long, so in JSON the first is quoted and the second
     * is a bare number.
     */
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
