/*
 * Contract for sinks that take batches of trace log nodes and can be closed.
 */
package com.baidu.unbiz.monitor.serializer.writer;

import com.baidu.unbiz.monitor.serializer.TraceLogNode;

import java.util.List;

public interface LogWriter {

    public void write(List<TraceLogNode> traceLogNodeList);

    public void close();
}
