/*
 * Fluent builder for a manual trace record passed to Monitor.track. name, args, returns and
 * exception set fields and return this; begin and end stamp wall-clock milliseconds. The type is
 * fixed at 1 and has no setter.
 */
package com.baidu.unbiz.monitor.api;

public class Trace {

    private Byte type = 1;

    private String signature;

    protected Object[] argsNames;

    protected Object[] args;

    protected long startTime;

    protected long endTime;

    protected Throwable exception;

    private Object returnValue;

    public Trace name(String methodName) {
        this.signature = methodName;
        return this;
    }

    /**
     * Both arrays are stored as given, so names and values should line up by index.
     */
    public Trace args(String[] methodArgNames, Object[] methodArgs) {
        this.argsNames = methodArgNames;
        this.args = methodArgs;
        return this;
    }

    public Trace returns(Object returnValue) {
        this.returnValue = returnValue;
        return this;
    }

    public Trace exception(Throwable exception) {
        this.exception = exception;
        return this;
    }

    /**
     * Call before end: with begin at 1000 and end at 1250, the record's start and end are 250 ms
     * apart. A timestamp that is never stamped stays 0.
     */
    public Trace begin() {
        this.startTime = System.currentTimeMillis();
        return this;
    }

    public Trace end() {
        this.endTime = System.currentTimeMillis();
        return this;
    }

    public Byte getType() {
        return type;
    }

    public Throwable getException() {
        return exception;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSignature() {
        return signature;
    }

    public Object[] getArgsNames() {
        return argsNames;
    }

    public Object[] getArgs() {
        return args;
    }
}
