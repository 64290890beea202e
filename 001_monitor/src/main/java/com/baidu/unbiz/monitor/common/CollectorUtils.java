/*
 * Converts collected trace data into TraceLogNode records and provides string and byte helpers,
 * all using Constants.CHARSET. tranTraceStack2Log takes the stack's root node and header, then
 * emits the root first, followed by each node from getAllChildTraceNode. Each node goes through
 * tranTraceNode2Log, which copies the header fields and computes timing and ids. It also renders
 * arguments, return value and exception as text.
 */
package com.baidu.unbiz.monitor.common;

import com.baidu.unbiz.monitor.collector.aop.TraceHeader;
import com.baidu.unbiz.monitor.collector.aop.TraceNode;
import com.baidu.unbiz.monitor.collector.aop.TraceStack;
import com.baidu.unbiz.monitor.collector.aop.TraceTypeEnum;
import com.baidu.unbiz.monitor.context.SpringContextHolder;
import com.baidu.unbiz.monitor.requestid.IdService;
import com.baidu.unbiz.monitor.serializer.TraceLogNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.BeanUtils;

public class CollectorUtils {

    private static final Logger LOGGER = Logger.getLogger(CollectorUtils.class);

    /**
     * A null header or node is replaced by an empty default with a warning, so a record is still
     * produced.
     */
    public static TraceLogNode tranTraceNode2Log(TraceHeader traceHeader, TraceNode traceNode) {
        if (null == traceHeader) {
            LOGGER.warn("traceHeader is null");
            traceHeader = new TraceHeader();
        }

        if (null == traceNode) {
            LOGGER.warn("traceNode is null");
            traceNode = new TraceNode("", TraceTypeEnum.METHOD);
        }
        TraceLogNode logNode = new TraceLogNode();
        // Copies the properties whose names match from the header onto the log node, so every node
        // of one request carries the same header data.
        BeanUtils.copyProperties(traceHeader, logNode);
        logNode.setNodeId(traceNode.getNodeId());
        logNode.setNodeType(traceNode.getTraceType().getId().intValue());
        TraceNode parentStackNode = traceNode.getParentStackNode();
        // A node with no parent stack node, such as the root, gets parent id -1.
        Long parentNodeId = (null == parentStackNode) ? -1 : parentStackNode.getNodeId();
        logNode.setParentNodeId(parentNodeId);
        logNode.setStartTime(traceNode.getStartTime());
        // For example, start 1000 and end 1250 give a consume time of 250.
        Long consumeTime = traceNode.getEndTime() - traceNode.getStartTime();
        logNode.setConsumeTime(consumeTime);
        logNode.setNodeSignature(traceNode.getSignature());

        // The bean is looked up for each node. When it exists, each node draws two fresh ids, one
        // for the return value and one for the exception; otherwise both stay 0.
        IdService idService = SpringContextHolder.getBean(IdService.class);
        Long nodeReturnId = 0L;
        if (null != idService) {
            nodeReturnId = idService.generateId();
        }
        //构造返回值
        logNode.setNodeReturn(AspectUtils.toString(traceNode.getReturnValue()));
        logNode.setNodeReturnId(nodeReturnId.toString());
        Object[] argArr = traceNode.getArgs();
        Object[] argNames = traceNode.getArgsNames();
        StringBuilder logLine = new StringBuilder();
        AspectUtils.logParamValues(logLine, argNames, argArr);
        logNode.setNodeArgs(logLine.toString());

        Long exceptionId = 0L;
        if (null != idService) {
            exceptionId = idService.generateId();
        }
        logNode.setNodeExceptionId(exceptionId.toString());
        Throwable throwable = traceNode.getException();
        logNode.setNodeException(exception2Str(throwable));
        logNode.setNodeRuntimeExtInfo(traceNode.getRuntimeExtInfo());
        return logNode;
    }

    /**
     * Returns an empty list when the stack is null or has no root node or header. Otherwise the
     * list holds the root followed by its children in the order getAllChildTraceNode gives.
     */
    public static List<TraceLogNode> tranTraceStack2Log(TraceStack traceStack) {
        if (traceStack == null) {
            LOGGER.warn("traceStack is null");
            return Collections.EMPTY_LIST;
        }
        TraceNode traceNode = traceStack.getTrace();
        TraceHeader traceHeader = traceStack.getTraceHeader();
        if (traceNode == null || traceHeader == null) {
            return Collections.EMPTY_LIST;
        }
        List<TraceLogNode> traceLogNodeList = new LinkedList<TraceLogNode>();
        // 主节点
        TraceLogNode traceLogNode = tranTraceNode2Log(traceHeader, traceNode);
        traceLogNodeList.add(traceLogNode);

        // 子节点
        List<TraceNode> allChilds = traceNode.getAllChildTraceNode();
        if (CollectionUtils.isNotEmpty(allChilds)) {
            for (TraceNode nodeTemp : allChilds) {
                traceLogNodeList.add(tranTraceNode2Log(traceHeader, nodeTemp));
            }

        }

        return traceLogNodeList;
    }

    /**
     * Null gives "". Otherwise the stack trace is printed into a byte buffer and decoded with the
     * same charset. If the charset is rejected, the buffer stays empty and "" is returned.
     */
    private static String exception2Str(Throwable throwable) {
        if (null == throwable) {
            return "";
        }
        //保存异常的stact信息
        ByteArrayOutputStream throwableOut = new ByteArrayOutputStream();
        try {
            PrintStream throwableStream = new PrintStream(throwableOut, true, Constants.CHARSET);
            throwable.printStackTrace(throwableStream);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("EncodingException:", e);
        }
        return byte2String(throwableOut.toByteArray());
    }

    private static String argsToString(Object[] argArr) {
        if (null == argArr) {
            return "";
        }
        if (argArr.length == 0) {
            return "[]";
        }
        return "";
    }

    /**
     * Null gives "NULL". Other values are serialized to JSON with Jackson and cut at 100
     * characters: a 150-character JSON string becomes its first 100 characters plus "...[more]".
     * If serialization throws, the method falls back to toString().
     */
    public static String argToString(Object arg) {
        if (arg == null) {
            return "NULL";
        } else {
            try {
                ObjectMapper mapper = new ObjectMapper();
                String argStr = mapper.writeValueAsString(arg);
                if (argStr.length() <= 100) {
                    return argStr;
                } else {
                    return argStr.substring(0, 100) + "...[more]";
                }
            } catch (Exception e) {
                return arg.toString();
            }
        }
    }

    /**
     * Null or empty input gives an empty array, and so does an encoding failure, which is logged.
     */
    public static byte[] string2byte(String str) {
        if (null == str || str.isEmpty()) {
            return new byte[0];
        }
        try {
            return str.getBytes(Constants.CHARSET);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("EncodingException:", e);
            return new byte[0];
        }
    }

    /**
     * The inverse of string2byte: null or empty data, or an encoding failure, gives "".
     */
    public static String byte2String(byte[] data) {
        if (null == data || data.length <= 0) {
            return "";
        }
        try {
            return new String(data, Constants.CHARSET);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("EncodingException:", e);
            return "";
        }
    }
}
