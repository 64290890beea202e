/*
 * Tests the log format and the daily rolling of the log file. One test writes nodes with
 * LogSerializer and reads them back. The other ages an existing log file by one day, writes
 * through RollingLogWriter and checks that the old content was renamed by date while the fresh
 * file holds only the new node.
 */
package com.baidu.unbiz.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.unbiz.monitor.context.MonitorContext;
import com.baidu.unbiz.monitor.serializer.LogSerializer;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;
import com.baidu.unbiz.monitor.serializer.writer.RollingControl;
import com.baidu.unbiz.monitor.serializer.writer.RollingLogWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class LogWriterTest {

    /**
     * Sets only the id and the signature, the two fields the assertions read.
     */
    private static TraceLogNode node(long nodeId, String signature) {
        TraceLogNode node = new TraceLogNode();
        node.setNodeId(nodeId);
        node.setNodeSignature(signature);
        return node;
    }

    @Test
    public void serializerReadsBackWhatItWrote() throws Exception {
        List<TraceLogNode> written = Arrays.asList(node(1, "/a"), node(2, "select 1"));
        String text = LogSerializer.serialize2String(written);
        // split drops trailing empty strings, so two nodes on two CRLF-separated lines give two
        // pieces, that is, one separator.
        assertEquals(1, text.split("\r\n").length - 1);
        // Round-trips through bytes rather than through the string form.
        List<TraceLogNode> read = LogSerializer.deserialize(LogSerializer.serialize(written));
        assertEquals(2, read.size());
        assertEquals(Long.valueOf(2), read.get(1).getNodeId());
        assertEquals("select 1", read.get(1).getNodeSignature());
    }

    @Test
    public void rollingWriterRenamesYesterdaysFileWhenTheDayChanges() throws Exception {
        File dir = new File("target/rolling-test");
        dir.mkdirs();
        File log = new File(dir, "trace.log");
        Files.write(log.toPath(), "old\n".getBytes("UTF-8"));
        // A last-modified time one day back makes the writer treat the file as the previous day's
        // log.
        long dayAgo = System.currentTimeMillis() - 24L * 3600 * 1000;
        assertTrue(log.setLastModified(dayAgo));
        // The expected rolled name is the log path plus a dot and that day in yyyy-MM-dd form.
        File yesterday = new File(log.getPath() + new SimpleDateFormat("'.'yyyy-MM-dd").format(new Date(dayAgo)));
        // Removes a rolled file left by an earlier run, so the assertion below sees only this
        // run's rename.
        yesterday.delete();

        // Clears the rolling state kept from other tests before the writer checks the file's date.
        RollingControl.reset();
        // The config holds a single property, the log path, read from an in-memory properties
        // stream.
        MonitorContext.load(new ByteArrayInputStream(("monitor.log.logfile.file=" + log.getPath()).getBytes("UTF-8")));
        RollingLogWriter writer = RollingLogWriter.getInstance();
        writer.init(MonitorContext.getConfig());
        writer.write(Arrays.asList(node(1, "/today")));
        writer.close();

        // The old content survives unchanged under the dated name.
        assertEquals("old\n", new String(Files.readAllBytes(yesterday.toPath()), "UTF-8"));
        // The live file starts fresh, so it holds only the node written today.
        List<TraceLogNode> today = LogSerializer.deserialize(Files.readAllBytes(log.toPath()));
        assertEquals(1, today.size());
        assertEquals("/today", today.get(0).getNodeSignature());
    }
}
