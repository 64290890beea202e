package com.baidu.unbiz.monitor.common;

/**
 * Turns traced values into log text, each by the rule of CollectorUtils.argToString.
 */
public class AspectUtils {

    public static String toString(Object returnValue) {
        return CollectorUtils.argToString(returnValue);
    }

    /**
     * Appends "name=value" pairs separated by commas. Null arrays append nothing.
     */
    public static void logParamValues(StringBuilder logLine, Object[] names, Object[] values) {
        if (null == names || null == values) {
            return;
        }
        for (int i = 0; i < Math.min(names.length, values.length); i++) {
            if (i > 0) {
                logLine.append(',');
            }
            logLine.append(names[i]).append('=').append(CollectorUtils.argToString(values[i]));
        }
    }
}
