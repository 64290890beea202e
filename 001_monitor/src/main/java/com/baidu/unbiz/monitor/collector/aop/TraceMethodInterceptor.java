/*
 * AOP Alliance interceptor that records each invoked method as a node on the current thread's
 * trace stack. It does in one invoke what TraceIntercept spreads over separate advice methods.
 * Every helper returns immediately while monitoring is globally closed.
 */
package com.baidu.unbiz.monitor.collector.aop;

import com.baidu.unbiz.monitor.context.MonitorContextHolder;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class TraceMethodInterceptor implements MethodInterceptor {

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        // The finally block makes afterAdvice's leave run after the return value or exception has
        // been recorded, on both paths, and the caught Throwable is rethrown unchanged.
        try {
            beforeAdvice(invocation);
            Object returnObject = invocation.proceed();
            afterReturningAdvice(returnObject);
            return returnObject;
        } catch (Throwable t) {
            afterThrowingAdvice(invocation, t);
            throw t;
        } finally {
            afterAdvice(invocation);
        }
    }

    private void beforeAdvice(MethodInvocation invocation) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        // Method.toString gives modifiers, return type, declaring class, name and parameter types,
        // for example public int com.x.Foo.sum(int,int).
        String methodSignature = invocation.getMethod().toString();
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        Object[] arguments = invocation.getArguments();
        String[] paramNames = null;
        // MethodInvocation carries no parameter names, so placeholders are made by position: two
        // arguments give arg0 and arg1, while null or empty arguments leave paramNames null.
        if (arguments != null && arguments.length > 0) {
            paramNames = new String[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                paramNames[i] = "arg" + i;
            }
        }
        currentTraceStack.entryJavaMethod(methodSignature, paramNames, arguments);
    }

    private void afterAdvice(MethodInvocation invocation) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        currentTraceStack.leave();
    }

    private void afterThrowingAdvice(MethodInvocation invocation, Throwable exception) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        // As in TraceIntercept, a thrown exception turns collection on for the current context.
        MonitorContextHolder.setOpenCollector(true);
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        currentTraceStack.setLeaveException(exception);
    }

    private void afterReturningAdvice(Object returnValue) {
        if (MonitorContextHolder.isGlobalCloseMonitor()) {
            return;
        }
        TraceStack currentTraceStack = MonitorContextHolder.getCurrentTraceStack();
        currentTraceStack.setLeaveReturn(returnValue);
    }
}
