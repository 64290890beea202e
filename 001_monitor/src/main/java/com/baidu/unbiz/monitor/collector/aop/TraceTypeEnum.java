package com.baidu.unbiz.monitor.collector.aop;

/**
 * Kind of a trace node. The id is what the log nodes carry as nodeType.
 */
public enum TraceTypeEnum {

    HTTP((byte) 0), METHOD((byte) 1), SQL((byte) 2);

    private final Byte id;

    TraceTypeEnum(Byte id) {
        this.id = id;
    }

    public Byte getId() {
        return id;
    }

    /**
     * Gives null for an unknown or null id.
     */
    public static TraceTypeEnum get(Byte id) {
        for (TraceTypeEnum traceType : values()) {
            if (traceType.id.equals(id)) {
                return traceType;
            }
        }
        return null;
    }
}
