/*
 * Exercises three ways trace nodes reach the current thread's trace stack: Spring-configured
 * method advice and an interceptor, a JDBC statement wrapper, and hand-built traces passed to
 * Monitor.track. Before each test one Java-method root node is entered on the stack that the
 * context holder returns. Every recorded call is then expected as a direct child of that root,
 * read back in call order. After each test MonitorContext.clear() runs, so the next test enters
 * its own root.
 */
package com.baidu.unbiz.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.unbiz.monitor.api.MDC;
import com.baidu.unbiz.monitor.api.Monitor;
import com.baidu.unbiz.monitor.api.Trace;
import com.baidu.unbiz.monitor.collector.aop.TraceNode;
import com.baidu.unbiz.monitor.collector.aop.TraceStack;
import com.baidu.unbiz.monitor.collector.aop.TraceTypeEnum;
import com.baidu.unbiz.monitor.collector.jdbc.proxy.JDBCStatement;
import com.baidu.unbiz.monitor.context.MonitorContext;
import com.baidu.unbiz.monitor.context.MonitorContextHolder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Method, SQL and hand-reported nodes, each entered below a root node as a request's would be.
 */
public class TraceCollectTest {

    /**
     * The stack the holder returns for this thread; the tests never hand it to the collectors and
     * only read from it afterwards.
     */
    private TraceStack stack;

    @Before
    public void enterRoot() {
        stack = MonitorContextHolder.getCurrentTraceStack();
        // Null argument names and values, because the root stands for a request-level entry. It is
        // never exited, so a stack size of 1 at the end of a test means every child call was
        // exited.
        stack.entryJavaMethod("root", null, null);
    }

    @After
    public void clearContext() {
        MonitorContext.clear();
    }

    private List<TraceNode> children() {
        // getTrace() is read as the root here because the root is the only frame left when the
        // tests call this helper.
        return stack.getTrace().getAllChildTraceNode();
    }

    @Test
    public void adviceAndInterceptorGiveEachCallItsOwnNode() {
        // Loads two Greeter beans, advisedGreeter and proxiedGreeter; the checks below differ
        // between them only in the argument names they record.
        GenericXmlApplicationContext context = new GenericXmlApplicationContext("test-context.xml");
        Greeter advised = context.getBean("advisedGreeter", Greeter.class);
        Greeter proxied = context.getBean("proxiedGreeter", Greeter.class);
        assertEquals("hello a", advised.greet("a"));
        assertEquals("hello b", proxied.greet("b"));
        try {
            // fail() is reached only if the call returned normally. The caught
            // IllegalStateException shows the exception is rethrown to the caller, while node 2
            // still records it.
            advised.fail("c");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("no c", expected.getMessage());
        }
        context.close();

        List<TraceNode> nodes = children();
        assertEquals(3, nodes.size());
        assertTrue(nodes.get(0).getSignature().contains("Greeter.greet("));
        assertArrayEquals(new Object[] { "name" }, nodes.get(0).getArgsNames());
        assertArrayEquals(new Object[] { "a" }, nodes.get(0).getArgs());
        assertEquals("hello a", nodes.get(0).getReturnValue());
        // The second bean records arg0 where the first records the declared parameter name.
        assertArrayEquals(new Object[] { "arg0" }, nodes.get(1).getArgsNames());
        assertEquals("hello b", nodes.get(1).getReturnValue());
        assertEquals("no c", nodes.get(2).getException().getMessage());
        for (TraceNode node : nodes) {
            // Each node hanging directly off the root shows every call was exited before the next
            // one was entered, rather than nested under it.
            assertSame(stack.getTrace(), node.getParentStackNode());
            assertEquals(TraceTypeEnum.METHOD, node.getTraceType());
        }
        // A child's return value or exception must not be copied up onto the root.
        assertNull(stack.getTrace().getReturnValue());
        assertNull(stack.getTrace().getException());
        assertEquals(1, stack.getStackSize());
    }

    @Test
    public void statementCallsBecomeSqlNodes() throws SQLException {
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:trace");
        // Wraps the driver's statement, so each execute variant called through it becomes a node.
        Statement statement = new JDBCStatement(connection.createStatement());
        // The newline and indentation inside this SQL are expected to collapse to single spaces in
        // the node signature.
        statement.execute("create table item (id int,\n   name varchar(20))");
        assertEquals(1, statement.executeUpdate("insert into item values (1, 'a')"));
        ResultSet resultSet = statement.executeQuery("select name from item");
        assertTrue(resultSet.next());
        // Two addBatch calls and one executeBatch give one node, whose signature joins the
        // statements with ';'. The next batch records only the fourth insert, so the batch list
        // must be emptied after each execute.
        statement.addBatch("insert into item values (2, 'b')");
        statement.addBatch("insert into item values (3, 'c')");
        assertArrayEquals(new int[] { 1, 1 }, statement.executeBatch());
        statement.addBatch("insert into item values (4, 'd')");
        assertArrayEquals(new int[] { 1 }, statement.executeBatch());
        try {
            statement.executeQuery("select nothing from item");
            fail();
        } catch (SQLException expected) {
            // the driver's exception reaches the caller, and the statement is still traced
        }
        connection.close();

        List<TraceNode> nodes = children();
        // Six nodes: create, insert, select, one per executeBatch (two) and the failing select.
        // addBatch adds none.
        assertEquals(6, nodes.size());
        assertEquals("create table item (id int, name varchar(20))", nodes.get(0).getSignature());
        assertEquals("insert into item values (1, 'a')", nodes.get(1).getSignature());
        assertEquals("select name from item", nodes.get(2).getSignature());
        assertEquals("insert into item values (2, 'b');insert into item values (3, 'c')",
                nodes.get(3).getSignature());
        assertEquals("insert into item values (4, 'd')", nodes.get(4).getSignature());
        assertEquals("select nothing from item", nodes.get(5).getSignature());
        for (TraceNode node : nodes) {
            assertEquals(TraceTypeEnum.SQL, node.getTraceType());
            assertTrue(node.getEndTime() >= node.getStartTime());
        }
        assertEquals(1, stack.getStackSize());
    }

    @Test
    public void trackExtensionAndMdc() {
        // A finished Trace (begin, returns, end) is added as one METHOD node under the root, with
        // its name as signature.
        Monitor.track(new Trace().name("remote").args(new String[] { "id" }, new Object[] { 7 }).begin()
                .returns("ok").end());
        // A null trace must add no node; the size check below stays at 1.
        Monitor.track(null);
        // Adds no node either: its text lands on the current frame, the root, as runtime extension
        // info.
        Monitor.extension("tagged");

        List<TraceNode> nodes = children();
        assertEquals(1, nodes.size());
        assertEquals("remote", nodes.get(0).getSignature());
        assertEquals(TraceTypeEnum.METHOD, nodes.get(0).getTraceType());
        assertEquals("ok", nodes.get(0).getReturnValue());
        assertEquals(1, stack.getStackSize());
        assertEquals("tagged", stack.getTrace().getRuntimeExtInfo());

        // MDC round trip: a put value is readable until clear() removes it.
        MDC.put("user", "u1");
        assertEquals("u1", MDC.get("user"));
        MDC.clear();
        assertNull(MDC.get("user"));
    }
}
