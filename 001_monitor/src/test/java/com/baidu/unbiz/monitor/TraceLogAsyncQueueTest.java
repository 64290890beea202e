/*
 * Starts the trace-log queue through MonitorContextLoader with a blank queue-size value, a log
 * file under target and an HTTP url pointing at a local ServerSocket. One test puts a batch and
 * polls the log file until the file writer has serialized it. The other holds the real-time
 * consumer on a collector connection that is accepted but never answered, fills the queue, and
 * then checks that puts from eight concurrent threads return instead of blocking. Both tests share
 * the one loaded queue singleton and the class-wide socket.
 */
package com.baidu.unbiz.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.unbiz.monitor.context.MonitorContextLoader;
import com.baidu.unbiz.monitor.serializer.LogSerializer;
import com.baidu.unbiz.monitor.serializer.TraceLogAsyncQueue;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The log queue as MonitorContextLoader starts it, with an empty queue size and a collector that
 * takes the real-time consumer's first post and never answers it.
 */
public class TraceLogAsyncQueueTest {

    private static final File LOG_FILE = new File("target/queue-test/trace.log");

    private static ServerSocket collector;

    @BeforeClass
    public static void load() throws Exception {
        // Deleted first, so the polling loop cannot read a file left by an earlier run.
        LOG_FILE.delete();
        // Port 0 lets the system pick a free port, which then goes into the url. The 5 s timeout
        // stops accept() from hanging if no post arrives.
        collector = new ServerSocket(0);
        collector.setSoTimeout(5000);
        // The blank value after monitor.log.queue.size= is the case under test: loading must keep
        // a default size rather than fail.
        String config = "monitor.log.queue.size=\nmonitor.log.logfile.file=" + LOG_FILE.getPath()
                + "\nmonitor.log.http.url=http://localhost:" + collector.getLocalPort() + "/collect";
        MonitorContextLoader.load(new ByteArrayInputStream(config.getBytes("UTF-8")));
    }

    @AfterClass
    public static void stop() throws Exception {
        collector.close();
    }

    private static List<TraceLogNode> batch(String signature) {
        TraceLogNode node = new TraceLogNode();
        node.setNodeSignature(signature);
        return Collections.singletonList(node);
    }

    @Test
    public void emptyQueueSizeKeepsTheDefaultAndTheWritersStart() throws Exception {
        TraceLogAsyncQueue.getInstance().putTraceLogs(batch("/logged"));
        List<TraceLogNode> logged = Collections.emptyList();
        // Polls up to 100 times with 50 ms sleeps, about 5 s, because the file is written
        // asynchronously. Each pass deserializes the whole file.
        for (int i = 0; i < 100 && logged.isEmpty(); i++) {
            Thread.sleep(50);
            logged = LOG_FILE.exists() ? LogSerializer.deserialize(Files.readAllBytes(LOG_FILE.toPath())) : logged;
        }
        assertEquals("/logged", logged.get(0).getNodeSignature());
    }

    @Test
    public void concurrentPutsIntoANearlyFullQueueDropInsteadOfWaiting() throws Exception {
        final TraceLogAsyncQueue queue = TraceLogAsyncQueue.getInstance();
        // The consumer's post of this batch is what accept() returns. Leaving that connection
        // unanswered keeps the consumer from draining anything more.
        queue.putRealtimeTraceLogs(batch("/held"));
        Socket held = collector.accept();
        // 257 puts (0 through 256 inclusive) push the queue to its limit while the consumer is
        // held.
        for (int i = 0; i <= 256; i++) {
            queue.putRealtimeTraceLogs(batch("/full"));
        }
        // Each round frees one slot, then eight threads put at once: all must return, one of
        // them having filled the slot, the others having dropped their batch.
        for (int round = 0; round < 1000; round++) {
            // Taking one batch from the test thread frees exactly one slot for the eight racing
            // puts.
            queue.blockTakeRealtimeTraceLogs();
            // start releases all eight threads at once to make them contend; returned counts the
            // puts that came back.
            final CountDownLatch start = new CountDownLatch(1);
            final CountDownLatch returned = new CountDownLatch(8);
            for (int i = 0; i < 8; i++) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            start.await();
                            queue.putRealtimeTraceLogs(batch("/late"));
                            returned.countDown();
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                };
                // Daemon, so a thread stuck in a put cannot keep the JVM alive after a failed
                // assertion.
                thread.setDaemon(true);
                thread.start();
            }
            start.countDown();
            // Each round gets 2 s; a timeout means at least one put waited on the full queue.
            assertTrue("a put waited for the consumer", returned.await(2, TimeUnit.SECONDS));
        }
        // Closing the held connection releases the consumer.
        held.close();
    }
}
