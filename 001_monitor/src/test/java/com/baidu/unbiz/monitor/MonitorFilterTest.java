/*
 * Runs requests through a MonitorFilter configured from monitor.properties and checks what reaches
 * the log file and the collector. A local HttpServer plays two roles: it answers the switch-rule
 * query with three rules and records every POSTed body as a real-time upload. Each request goes
 * through the helper servlet, which produces one HTTP root and three children. The tests then poll
 * the log file or the queue, because nodes arrive there some time after the request returns.
 */
package com.baidu.unbiz.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.unbiz.monitor.api.Monitor;
import com.baidu.unbiz.monitor.api.Trace;
import com.baidu.unbiz.monitor.collector.jdbc.proxy.JDBCStatement;
import com.baidu.unbiz.monitor.collector.switches.RealtimeSwitchManager;
import com.baidu.unbiz.monitor.collector.switches.RealtimeSwitchRule;
import com.baidu.unbiz.monitor.collector.web.MonitorFilter;
import com.baidu.unbiz.monitor.context.MonitorContext;
import com.baidu.unbiz.monitor.serializer.LogSerializer;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * Requests through MonitorFilter, initialised from monitor.properties, with a switch server and a
 * log collector on localhost.
 */
public class MonitorFilterTest {

    /**
     * The path the config must resolve to; placeholdersAreResolved compares against it.
     */
    private static final String LOG_FILE = System.getProperty("user.dir") + "/target/monitor-test/trace.log";

    /**
     * Receives each POSTed body, which the real-time test reads with a timeout.
     */
    private static final BlockingQueue<String> COLLECTED = new LinkedBlockingQueue<String>();

    private static HttpServer server;

    private static GenericXmlApplicationContext context;

    private static MonitorFilter filter;

    @BeforeClass
    public static void start() throws Exception {
        // Removes the log of earlier runs, so that awaitLogged sees only this run's nodes.
        new File(LOG_FILE).delete();
        // Port 0 lets the system choose a free port.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer = "";
                // POSTs are real-time uploads; the whole body is read in one piece with the \A
                // delimiter.
                if ("POST".equals(exchange.getRequestMethod())) {
                    COLLECTED.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                } else if (exchange.getRequestURI().getQuery().equals("applicationId=7")) {
                    long hourLater = System.currentTimeMillis() + 3600000;
                    answer = "[{\"id\":42,\"isOpen\":true,\"endTime\":" + hourLater
                            + ",\"switchUrl\":\"/live\",\"params\":{\"q\":\"1\"}},"
                            + "{\"id\":43,\"isOpen\":true,\"endTime\":1000,\"switchUrl\":\"/expired\"},"
                            + "{\"id\":44,\"isOpen\":false,\"endTime\":" + hourLater + ",\"switchUrl\":\"/closed\"}]";
                }
                byte[] body = answer.getBytes("UTF-8");
                // A length of -1 tells HttpServer that no body follows.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // Publishes the chosen port as a system property before the context and filter are
        // created.
        System.setProperty("monitor.test.port", String.valueOf(server.getAddress().getPort()));

        // Defines the advisedGreeter bean whose calls are traced.
        context = new GenericXmlApplicationContext("test-context.xml");
        MockFilterConfig filterConfig = new MockFilterConfig(new MockServletContext());
        // The filter loads its settings from this classpath resource.
        filterConfig.addInitParameter("configPath", "/monitor.properties");
        filter = new MonitorFilter();
        filter.init(filterConfig);
    }

    @AfterClass
    public static void stop() {
        filter.destroy();
        context.close();
        server.stop(0);
    }

    /**
     * Serves the request with a servlet that calls a traced bean, runs a query and reports a call.
     */
    private static MockHttpServletResponse request(String path, String... headerPairs) throws Exception {
        // Entries of headerPairs come in pairs; a name starting with "?" becomes a request
        // parameter, so ("?item", "9") adds item=9, and any other name is sent as a header.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", path);
        request.setServletPath(path);
        for (int i = 0; i < headerPairs.length; i += 2) {
            if (headerPairs[i].startsWith("?")) {
                request.addParameter(headerPairs[i].substring(1), headerPairs[i + 1]);
            } else {
                request.addHeader(headerPairs[i], headerPairs[i + 1]);
            }
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Each call inside the root node adds one child: the greet call, the SQL query and the
        // hand-reported trace, so a collected request gives four nodes.
        HttpServlet servlet = new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
                try {
                    context.getBean("advisedGreeter", Greeter.class).greet("web");
                    Connection connection = DriverManager.getConnection("jdbc:h2:mem:filter");
                    // The extra spaces check that the logged signature is collapsed to "select 1".
                    new JDBCStatement(connection.createStatement()).executeQuery("select   1");
                    connection.close();
                    Monitor.track(new Trace().name("reported").begin().end());
                    Monitor.extension("ext-info");
                    resp.setStatus(200);
                } catch (Exception e) {
                    throw new ServletException(e);
                }
            }
        };
        filter.doFilter(request, response, new MockFilterChain(servlet));
        return response;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), rereading the whole file each time; it may
     * return fewer than count nodes, and the caller's assertion then fails.
     */
    private static List<TraceLogNode> awaitLogged(long requestId, int count) throws Exception {
        List<TraceLogNode> found = new ArrayList<TraceLogNode>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(50);
            found.clear();
            File file = new File(LOG_FILE);
            byte[] content = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
            for (TraceLogNode node : LogSerializer.deserialize(content)) {
                if (node.getRequestId() == requestId) {
                    found.add(node);
                }
            }
        }
        return found;
    }

    @Test
    public void collectedRequestIsLoggedWithItsChildren() throws Exception {
        // The X-Monitor-Open header forces collection, and the response header carries the id that
        // ties the logged nodes to this request.
        MockHttpServletResponse response = request("/order", "X-Monitor-Open", "true", "?item", "9");
        long requestId = Long.parseLong(response.getHeader("X-Monitor-RequestId"));
        List<TraceLogNode> nodes = awaitLogged(requestId, 4);
        assertEquals(4, nodes.size());
        TraceLogNode root = nodes.get(0);
        // Type 0 is HTTP, and -1 marks the root as having no parent.
        assertEquals(Integer.valueOf(0), root.getNodeType());
        assertEquals(Long.valueOf(-1), root.getParentNodeId());
        assertEquals("/order", root.getNodeSignature());
        // Parameter values are logged quoted, as argToString renders strings.
        assertEquals("item=\"9\"", root.getNodeArgs());
        // The extension set inside the servlet lands on the root, not on a child.
        assertEquals("ext-info", root.getNodeRuntimeExtInfo());
        assertEquals("monitor-test", root.getSysTag());
        assertTrue(nodes.get(1).getNodeSignature().contains("Greeter.greet("));
        assertEquals("\"hello web\"", nodes.get(1).getNodeReturn());
        assertEquals("select 1", nodes.get(2).getNodeSignature());
        assertEquals(Integer.valueOf(2), nodes.get(2).getNodeType());
        assertEquals("reported", nodes.get(3).getNodeSignature());
        // All three children hang directly under the root, since none was entered while another
        // child was open.
        for (TraceLogNode child : nodes.subList(1, 4)) {
            assertEquals(root.getNodeId(), child.getParentNodeId());
        }

        // An id the client supplies is kept and echoed back instead of a new one being generated.
        response = request("/order", "X-Monitor-Open", "true", "X-Monitor-RequestId", "12345");
        assertEquals("12345", response.getHeader("X-Monitor-RequestId"));
        assertEquals(4, awaitLogged(12345, 4).size());
    }

    @Test
    public void rateHeadersAndExcludedPathsDecideWhatIsCollected() throws Exception {
        // Without headers, only the middle one of three plain requests is expected to get an id.
        assertNull(request("/rated").getHeader("X-Monitor-RequestId"));
        assertNotNull(request("/rated").getHeader("X-Monitor-RequestId"));
        assertNull(request("/rated").getHeader("X-Monitor-RequestId"));
        // Excluded paths stay uncollected even when the open header asks for collection.
        assertNull(request("/static/app.js", "X-Monitor-Open", "true").getHeader("X-Monitor-RequestId"));
        assertNull(request("/health", "X-Monitor-Open", "true").getHeader("X-Monitor-RequestId"));
        // /health is excluded but /healthy is not, so the exclusion does not match on prefix.
        assertNotNull(request("/healthy", "X-Monitor-Open", "true").getHeader("X-Monitor-RequestId"));
    }

    @Test
    public void realtimeRequestsArePostedToTheCollector() throws Exception {
        COLLECTED.clear();
        // A real-time header with a switch id has the nodes POSTed to the collector, tagged with
        // that id.
        MockHttpServletResponse response = request("/any", "X-Monitor-RealTime", "true", "X-Monitor-SwitchId", "5");
        String posted = COLLECTED.poll(5, TimeUnit.SECONDS);
        assertNotNull(posted);
        List<TraceLogNode> nodes = LogSerializer.deserialize(posted.getBytes("UTF-8"));
        assertEquals(4, nodes.size());
        // The posted root carries the same request id the response returned.
        assertEquals(response.getHeader("X-Monitor-RequestId"), nodes.get(0).getRequestId().toString());
        assertEquals(Long.valueOf(5), nodes.get(0).getSwitchId());

        RealtimeSwitchManager rules = RealtimeSwitchManager.getInstance();
        // Rules arrive from the switch server in the background, so this waits until the /live
        // rule matches.
        for (int i = 0; i < 100 && !rules.check("/live", new Object[] { "q" }, new Object[] { "1" }); i++) {
            Thread.sleep(50);
        }
        MonitorContext.clear();
        // /live needs q=1, so q=2 fails; /expired is past its end time and /closed is not open.
        assertFalse(rules.check("/live", new Object[] { "q" }, new Object[] { "2" }));
        assertFalse(rules.check("/expired", new Object[0], new Object[0]));
        assertFalse(rules.check("/closed", new Object[0], new Object[0]));
        RealtimeSwitchRule rule = new RealtimeSwitchRule();
        rule.setSwitchUrl("/live");
        // A new rule renders its switch url with zero counts.
        assertEquals("{signature:/live,totalTimes:0,openTimes:0}", rule.toString());

        // No real-time header here: the matching /live rule alone triggers the upload and sets
        // switch id 42.
        request("/live", "?q", "1");
        posted = COLLECTED.poll(5, TimeUnit.SECONDS);
        assertNotNull(posted);
        TraceLogNode root = LogSerializer.deserialize(posted.getBytes("UTF-8")).get(0);
        assertEquals("/live", root.getNodeSignature());
        assertEquals(Long.valueOf(42), root.getSwitchId());
    }

    @Test
    public void placeholdersAreResolved() {
        assertEquals(LOG_FILE, MonitorContext.getConfig().get("monitor.log.logfile.file"));
        // An unknown key stays in the text as written.
        assertEquals("${no.such.key}/x", MonitorContext.getConfig().get("monitor.test.unknown"));
    }
}
