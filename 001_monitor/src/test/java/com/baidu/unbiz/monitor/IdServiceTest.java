/*
 * Checks that DefaultIdService gives distinct positive ids, and that explainId recovers the state,
 * biz and time that went into one of them.
 */
package com.baidu.unbiz.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.unbiz.monitor.requestid.IdElement;
import com.baidu.unbiz.monitor.requestid.StateService;
import com.baidu.unbiz.monitor.requestid.SysBizService;
import com.baidu.unbiz.monitor.requestid.impl.DefaultIdService;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class IdServiceTest {

    @Test
    public void idsAreDistinctAndExplainGivesTheirParts() {
        DefaultIdService idService = new DefaultIdService();
        // Fixed state 5 and biz 3, so the decoded parts can be compared exactly.
        idService.setStateService(new StateService() {
            @Override
            public long getState() {
                return 5;
            }
        });
        idService.setSysBizService(new SysBizService() {
            @Override
            public long getBiz() {
                return 3;
            }
        });
        long before = System.currentTimeMillis();
        Set<Long> ids = new HashSet<Long>();
        // 5000 ids are more than the 1024 one millisecond allows, so a fast loop can reach the
        // wait for the next millisecond.
        for (int i = 0; i < 5000; i++) {
            long id = idService.generateId();
            // Positive because the top bit is never set.
            assertTrue(id > 0);
            ids.add(id);
        }
        long after = System.currentTimeMillis();
        assertEquals(5000, ids.size());

        IdElement element = idService.explainId(ids.iterator().next());
        assertEquals(5, element.getState());
        assertEquals(3, element.getBiz());
        // explainId adds the epoch back, so the decoded time falls between the clock readings
        // taken around the loop.
        assertTrue(element.getTime() >= before && element.getTime() <= after);
    }
}
