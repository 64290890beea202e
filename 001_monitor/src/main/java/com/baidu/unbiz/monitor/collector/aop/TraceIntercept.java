/*
 * AspectJ advice methods that mirror each intercepted call onto the current thread's trace stack.
 * beforeAdvice opens a node with the signature, parameter names and arguments. The returning or
 * throwing advice records the outcome, and afterAdvice closes the node. Each method returns at
 * once while monitoring is globally closed.
 */
package com.baidu.unbiz.monitor.collector.aop;

import com.baidu.unbiz.monitor.context.MonitorContextHolder;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;

@Aspect
public class TraceIntercept {

    private static final Logger LOGGER = Logger.getLogger(TraceIntercept.class);

    public void beforeAdvice(JoinPoint joinPoint) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        Signature signature = joinPoint.getSignature();
        String methodSignature = signature.toString();
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        // Parameter names come from CodeSignature, so this cast fails for join points whose
        // signature is not a CodeSignature, such as field access.
        String[] paramNames = ((CodeSignature) signature).getParameterNames();
        currentTraceStack.entryJavaMethod(methodSignature, paramNames, joinPoint.getArgs());
    }

    public void afterThrowingAdvice(JoinPoint joinPoint, Throwable exception) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        // A thrown exception turns collection on for the current context even when checkSwitch did
        // not.
        MonitorContextHolder.setOpenCollector(true);
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        currentTraceStack.setLeaveException(exception);
    }

    public void afterReturningAdvice(JoinPoint joinPoint, Object returnValue) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        currentTraceStack.setLeaveReturn(returnValue);
    }

    public void afterAdvice(JoinPoint joinPoint) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        currentTraceStack.leave();
    }
}
