/*
 * Generates 63-bit request ids and splits them back into their parts. generateId reads the clock
 * and advances the sequence under the instance lock, then adds state and biz from the two
 * replaceable services. explainId reverses the shifts. Replacing the services with the setters
 * changes only the middle bits, never whether ids stay distinct.
 */
package com.baidu.unbiz.monitor.requestid.impl;

import com.baidu.unbiz.monitor.requestid.IdElement;
import com.baidu.unbiz.monitor.requestid.IdService;
import com.baidu.unbiz.monitor.requestid.StateService;
import com.baidu.unbiz.monitor.requestid.SysBizService;

/**
 * Packs, from the high bits down: 41 bits of milliseconds since 2015-01-01 UTC, 8 bits of state,
 * 4 bits of biz and a 10-bit sequence. The sign bit stays 0. Time and sequence alone keep the ids
 * of one process distinct: a sequence that runs out waits for the next millisecond.
 */
public class DefaultIdService implements IdService {

    private static final long EPOCH = 1420070400000L;

    private static final int SEQUENCE_BITS = 10;

    private static final int BIZ_BITS = 4;

    private static final int STATE_BITS = 8;

    /**
     * 1023; the two masks below are 15 and 255.
     */
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

    private static final long BIZ_MASK = (1L << BIZ_BITS) - 1;

    private static final long STATE_MASK = (1L << STATE_BITS) - 1;

    /**
     * 41 bits of milliseconds, counted from EPOCH.
     */
    private static final long TIME_MASK = (1L << 41) - 1;

    private StateService stateService = new DefaultStateService();

    private SysBizService sysBizService = new DefaultSysBizService();

    private long lastTime = -1;

    private long sequence = 0;

    @Override
    public long generateId() {
        long time;
        long seq;
        // Only the clock and the sequence are under the lock; the services are called outside it.
        synchronized (this) {
            time = System.currentTimeMillis();
            // If the clock steps back, the last time is reused, so the sequence keeps counting
            // within that millisecond instead of restarting.
            if (time < lastTime) {
                time = lastTime;
            }
            if (time == lastTime) {
                sequence = (sequence + 1) & SEQUENCE_MASK;
                // Wrapping to 0 means 1024 ids were already made in this millisecond.
                if (sequence == 0) {
                    // Spins until the clock passes lastTime, so the reset sequence starts in a new
                    // millisecond.
                    while (time <= lastTime) {
                        time = System.currentTimeMillis();
                    }
                }
            } else {
                sequence = 0;
            }
            lastTime = time;
            seq = sequence;
        }
        // Larger values are cut to their low bits: state 300 becomes 44.
        long state = stateService.getState() & STATE_MASK;
        long biz = sysBizService.getBiz() & BIZ_MASK;
        // With time − EPOCH = 1, state 5, biz 3 and sequence 0 this gives 1<<22 | 5<<14 | 3<<10 =
        // 4279296.
        return ((time - EPOCH) & TIME_MASK) << (STATE_BITS + BIZ_BITS + SEQUENCE_BITS)
                | state << (BIZ_BITS + SEQUENCE_BITS) | biz << SEQUENCE_BITS | seq;
    }

    @Override
    public IdElement explainId(long id) {
        // The unsigned shift leaves just the time bits, and EPOCH is added back to give epoch
        // milliseconds.
        long time = (id >>> (STATE_BITS + BIZ_BITS + SEQUENCE_BITS)) + EPOCH;
        long state = (id >>> (BIZ_BITS + SEQUENCE_BITS)) & STATE_MASK;
        long biz = (id >>> SEQUENCE_BITS) & BIZ_MASK;
        return new IdElement(time, state, biz, id & SEQUENCE_MASK);
    }

    public void setStateService(StateService stateService) {
        this.stateService = stateService;
    }

    public void setSysBizService(SysBizService sysBizService) {
        this.sysBizService = sysBizService;
    }
}
