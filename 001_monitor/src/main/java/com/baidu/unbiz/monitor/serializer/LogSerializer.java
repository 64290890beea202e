/*
 * Converts trace node batches to and from text, one JSON object per node. Serializing writes each
 * node with Jackson and joins them with the BREAK_LINE separator; deserializing reads the bytes
 * line by line and parses each line as a TraceLogNode.
 */
package com.baidu.unbiz.monitor.serializer;

import com.baidu.unbiz.monitor.common.CollectorUtils;
import com.baidu.unbiz.monitor.common.Constants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 日志序列化、反序列化处理类
 *
 */
public class LogSerializer {

    /**
     * 序列化日志链
     *
     */
    public static String serialize2String(List<TraceLogNode> traceLogNodes) throws Exception {
        // Null yields an empty string, and an empty list also ends as "" because the loop writes
        // nothing.
        if (null == traceLogNodes || traceLogNodes.size() < 0) {
            return "";
        }
        ObjectMapper mapper = new ObjectMapper();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int logSize = traceLogNodes.size();
        try {
            for (int index = 0; index < logSize; index++) {
                TraceLogNode logNode = traceLogNodes.get(index);
                output.write(mapper.writeValueAsBytes(logNode));
                // The separator goes only between nodes, so three nodes give two separators and
                // none at the end.
                if (index < logSize - 1) {
                    output.write(CollectorUtils.string2byte(Constants.BREAK_LINE));
                }
            }
            output.flush();
        } finally {
            output.close();
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes can still be decoded here
        // with Constants.CHARSET.
        return output.toString(Constants.CHARSET);
    }
    /**
     * 序列化日志链
     *
     * @param traceLogNodes 日志链
     * @return byte
     * @throws Exception
     */
    public static byte[] serialize(List<TraceLogNode> traceLogNodes) throws Exception {
        String serializeString = LogSerializer.serialize2String(traceLogNodes);
        return CollectorUtils.string2byte(serializeString);
    }
    /**
     * 反序列化日志链
     *
     * @param serializeData 需要反序列化的日志链
     * @return List<TraceLogNode>
     * @throws Exception
     */
    public static List<TraceLogNode> deserialize(byte[] serializeData) throws Exception {
        // Null returns the shared immutable empty list, while any other input, an empty array
        // included, returns a new LinkedList the caller may change.
        if (null == serializeData || serializeData.length < 0) {
            return Collections.EMPTY_LIST;
        }
        ObjectMapper mapper = new ObjectMapper();
        List<TraceLogNode> logNodeList = new LinkedList<TraceLogNode>();
        ByteArrayInputStream serializeDataByteStream = new ByteArrayInputStream(serializeData);
        InputStreamReader streamReader = new InputStreamReader(serializeDataByteStream, Constants.CHARSET);
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        try {
            String logLine = null;
            while ((logLine = bufferedReader.readLine()) != null) {
                // A line that is not valid JSON for TraceLogNode throws, which aborts the whole
                // call and discards the nodes already parsed.
                TraceLogNode node = mapper.readValue(logLine, TraceLogNode.class);
                logNodeList.add(node);
            }
        } finally {
            bufferedReader.close();
        }
        return logNodeList;
    }

}
