/*
 * Holds the four numbers that DefaultIdService.explainId takes out of one id. Each one is already
 * shifted down and masked, so state runs from 0 to 255, biz from 0 to 15 and sequence from 0 to
 * 1023.
 */
package com.baidu.unbiz.monitor.requestid;

/**
 * The parts packed into one request id.
 */
public class IdElement {

    private final long time;

    private final long state;

    private final long biz;

    private final long sequence;

    public IdElement(long time, long state, long biz, long sequence) {
        this.time = time;
        this.state = state;
        this.biz = biz;
        this.sequence = sequence;
    }

    /**
     * Milliseconds since 1970, as System.currentTimeMillis gives them.
     */
    public long getTime() {
        return time;
    }

    public long getState() {
        return state;
    }

    public long getBiz() {
        return biz;
    }

    /**
     * Position of the id among those made in the same millisecond, starting at 0.
     */
    public long getSequence() {
        return sequence;
    }
}
