/*
 * Holds one node of a call tree as TraceStack builds it. entry in TraceStack assigns the node id
 * and links each new node to the node below it on the stack, through addChildTraceNode and
 * setParentStackNode. Timing, arguments, result and exception are filled by setters while the node
 * is open. getAllChildTraceNode then flattens the finished subtree in entry order.
 */
package com.baidu.unbiz.monitor.collector.aop;

import java.util.ArrayList;
import java.util.List;

/**
 * One traced call: an HTTP request, a method or a SQL statement, with the nodes entered below it.
 */
public class TraceNode {

    private String signature;

    private TraceTypeEnum traceType;

    /**
     * Set by TraceStack.entry from a per-stack counter, so ids are 1, 2, 3… in entry order within
     * one trace.
     */
    private Long nodeId;

    /**
     * Names paired by position with args; the two arrays are read with the same index.
     */
    private Object[] argsNames;

    private Object[] args;

    private Object returnValue;

    private Throwable exception;

    /**
     * Milliseconds from System.currentTimeMillis.
     */
    private long startTime;

    /**
     * Zero means still open: TraceStack.leave stamps the current time only when this is still 0,
     * while SQL nodes arrive with it already set.
     */
    private long endTime;

    /**
     * Free text attached to the node, such as the servlet's "servlet=orders" tag.
     */
    private String runtimeExtInfo;

    /**
     * Stays null for the root, which has no node below it on the stack.
     */
    private TraceNode parentStackNode;

    /**
     * Direct children in the order they were entered.
     */
    private final List<TraceNode> childTraceNodes = new ArrayList<TraceNode>();

    /**
     * Every other field starts empty or zero until the stack or a setter fills it.
     */
    public TraceNode(String signature, TraceTypeEnum traceType) {
        this.signature = signature;
        this.traceType = traceType;
    }

    public void addChildTraceNode(TraceNode child) {
        childTraceNodes.add(child);
    }

    /**
     * Every descendant, depth first, in the order they were entered.
     */
    public List<TraceNode> getAllChildTraceNode() {
        // Pre-order walk: for a root with children A (which has child A1) and B, the result is A,
        // A1, B; the node itself is left out.
        List<TraceNode> all = new ArrayList<TraceNode>();
        for (TraceNode child : childTraceNodes) {
            all.add(child);
            all.addAll(child.getAllChildTraceNode());
        }
        return all;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public TraceTypeEnum getTraceType() {
        return traceType;
    }

    public void setTraceType(TraceTypeEnum traceType) {
        this.traceType = traceType;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public Object[] getArgsNames() {
        return argsNames;
    }

    public void setArgsNames(Object[] argsNames) {
        this.argsNames = argsNames;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRuntimeExtInfo() {
        return runtimeExtInfo;
    }

    public void setRuntimeExtInfo(String runtimeExtInfo) {
        this.runtimeExtInfo = runtimeExtInfo;
    }

    public TraceNode getParentStackNode() {
        return parentStackNode;
    }

    public void setParentStackNode(TraceNode parentStackNode) {
        this.parentStackNode = parentStackNode;
    }
}
