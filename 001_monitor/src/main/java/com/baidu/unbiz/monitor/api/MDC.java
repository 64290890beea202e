/*
 * Keeps a per-thread map of diagnostic values: put creates the calling thread's map on first use,
 * get returns null when nothing was stored, and clear drops the whole map.
 */
package com.baidu.unbiz.monitor.api;

import java.util.HashMap;
import java.util.Map;

public final class MDC {
    private static ThreadLocal<Map<String, Object>> diagnosticContext = new ThreadLocal<>();

    public static Object put(String key, Object value) { // NOSONAR
        Map<String, Object> contextMap = diagnosticContext.get();
        if (null == contextMap) {
            contextMap = new HashMap<String, Object>();
            diagnosticContext.set(contextMap);
        }
        return contextMap.put(key, value);
    }

    public static Object get(String key) { // NOSONAR
        Map<String, Object> contextMap = diagnosticContext.get();
        if (contextMap != null) {
            return contextMap.get(key);
        }
        return null;
    }

    /**
     * Removes the thread's map itself, so a pooled thread does not carry these values into its
     * next task.
     */
    public static void clear() {
        diagnosticContext.remove();
    }
}
