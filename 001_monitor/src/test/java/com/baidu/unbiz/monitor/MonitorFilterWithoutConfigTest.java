/*
 * Checks that a monitor filter initialised from an empty filter config still forwards the request
 * down the chain, but leaves monitoring off even though the request asks for it by header, so no
 * request-id header is set on the response.
 */
package com.baidu.unbiz.monitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.baidu.unbiz.monitor.collector.web.MonitorFilter;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class MonitorFilterWithoutConfigTest {

    @Test
    public void filterWithoutConfigPathStartsWithMonitoringOff() throws Exception {
        MonitorFilter filter = new MonitorFilter();
        filter.init(new MockFilterConfig(new MockServletContext()));
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/order");
        request.addHeader("X-Monitor-Open", "true");
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        // A non-null request in the mock chain shows doFilter passed the call on rather than
        // stopping it.
        assertNotNull(chain.getRequest());
        assertNull(response.getHeader("X-Monitor-RequestId"));
    }
}
