/*
 * Keeps the open trace nodes of one request as a stack, building the call tree as nodes are
 * entered. Each entry* method makes a typed node and passes it to entry, which numbers it, links
 * it under the current top and pushes it. leave pops and stamps the end time. setLeaveReturn and
 * setLeaveException annotate the top node, so they must be called before the matching leave.
 */
package com.baidu.unbiz.monitor.collector.aop;

import com.baidu.unbiz.monitor.collector.web.HttpRequestWrap;

import java.util.LinkedList;

/**
 * The calling thread's open trace nodes. The first node entered on an empty stack is the root,
 * which getTrace keeps after it has been left.
 */
public class TraceStack {

    /**
     * A LinkedList, because Monitor.track may enter a null node, which its leave pops again.
     */
    private final LinkedList<TraceNode> stack = new LinkedList<TraceNode>();

    /**
     * Replaced whenever a node is entered on an empty stack, so it holds the most recent root.
     */
    private TraceNode trace;

    private TraceHeader traceHeader;

    /**
     * Shared by all nodes of this stack; the first node entered gets 1.
     */
    private long lastNodeId = 0;

    public void entry(TraceNode traceNode) {
        if (null != traceNode) {
            traceNode.setNodeId(++lastNodeId);
            // peek is read before the emptiness test because it also returns null when the top
            // entry is a null node.
            TraceNode parent = stack.peek();
            if (stack.isEmpty()) {
                trace = traceNode;
            } else if (null != parent) {
                traceNode.setParentStackNode(parent);
                parent.addChildTraceNode(traceNode);
            }
        }
        // Pushed even when null, so every entry keeps a matching leave and the pops stay paired.
        stack.push(traceNode);
    }

    /**
     * Pops the top node and ends it now, unless it already has an end time.
     */
    public void leave() {
        // A leave without a matching entry does nothing instead of failing.
        if (stack.isEmpty()) {
            return;
        }
        TraceNode traceNode = stack.pop();
        // Skips the null placeholders and any node whose end was set beforehand, such as those
        // from entrySql.
        if (null != traceNode && traceNode.getEndTime() == 0) {
            traceNode.setEndTime(System.currentTimeMillis());
        }
    }

    public void entryJavaMethod(String signature, String[] paramNames, Object[] args) {
        TraceNode traceNode = new TraceNode(signature, TraceTypeEnum.METHOD);
        traceNode.setArgsNames(paramNames);
        traceNode.setArgs(args);
        traceNode.setStartTime(System.currentTimeMillis());
        entry(traceNode);
    }

    /**
     * Both times are given by the caller because the statement has already run; leave will keep
     * this end time.
     */
    public void entrySql(String sql, long startTime, long endTime) {
        TraceNode traceNode = new TraceNode(sql, TraceTypeEnum.SQL);
        traceNode.setStartTime(startTime);
        traceNode.setEndTime(endTime);
        entry(traceNode);
    }

    public void entryHttpRequest(HttpRequestWrap httpRequestWrap) {
        TraceNode traceNode = new TraceNode(httpRequestWrap.getRequestURL(), TraceTypeEnum.HTTP);
        traceNode.setArgsNames(httpRequestWrap.getParamNames());
        traceNode.setArgs(httpRequestWrap.getParamValues());
        traceNode.setStartTime(System.currentTimeMillis());
        entry(traceNode);
    }

    /**
     * Targets the top node, so it has to come before the leave that pops it.
     */
    public void setLeaveReturn(Object returnValue) {
        TraceNode top = stack.peek();
        if (null != top) {
            top.setReturnValue(returnValue);
        }
    }

    public void setLeaveException(Throwable exception) {
        TraceNode top = stack.peek();
        if (null != top) {
            top.setException(exception);
        }
    }

    public TraceNode getTrace() {
        return trace;
    }

    public int getStackSize() {
        return stack.size();
    }

    public TraceHeader getTraceHeader() {
        return traceHeader;
    }

    public void setTraceHeader(TraceHeader traceHeader) {
        this.traceHeader = traceHeader;
    }
}
