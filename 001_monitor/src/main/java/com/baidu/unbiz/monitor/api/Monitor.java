/*
 * Lets application code add to the current thread's trace without interception. extension tags the
 * node returned by the trace stack's getTrace with free-form text. track turns a hand-built Trace
 * into a TraceNode and records it as a finished call. Both do nothing when monitoring is globally
 * closed or the thread has no trace stack.
 */
package com.baidu.unbiz.monitor.api;

import com.baidu.unbiz.monitor.collector.aop.TraceNode;
import com.baidu.unbiz.monitor.collector.aop.TraceStack;
import com.baidu.unbiz.monitor.collector.aop.TraceTypeEnum;
import com.baidu.unbiz.monitor.context.MonitorContextHolder;

public final class Monitor {

    public static final void extension(String runtimeExtInfo) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        if (null == currentTraceStack) {
            return;
        }
        TraceNode traceNode = currentTraceStack.getTrace();
        if (null == traceNode) {
            return;
        }
        traceNode.setRuntimeExtInfo(runtimeExtInfo);
    }

    public static final void track(Trace trace) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        if (null == currentTraceStack) {
            return;
        }

        TraceNode traceNode = tran(trace);
        // Entering and then at once leaving records the node as one completed call, using the
        // times the Trace already carries rather than the time of this call.
        currentTraceStack.entry(traceNode);
        currentTraceStack.leave();
    }

    private static TraceNode tran(Trace trace) {
        if (null == trace) {
            return null;
        }
        TraceTypeEnum traceType = TraceTypeEnum.get(trace.getType());
        TraceNode traceNode = new TraceNode(trace.getSignature(), traceType);
        
        traceNode.setArgs(trace.getArgs());
        traceNode.setArgsNames(trace.getArgsNames());
        traceNode.setReturnValue(trace.getReturnValue());
        traceNode.setException(trace.getException());
        
        traceNode.setStartTime(trace.getStartTime());
        traceNode.setEndTime(trace.getEndTime());
        return traceNode;
    }
    
}
