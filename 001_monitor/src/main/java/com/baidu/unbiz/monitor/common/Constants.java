/*
 * Shared constants, among them the filter init-parameter name read by MonitorFilter.init and the
 * UTF-8 charset used by the CollectorUtils conversions.
 */
package com.baidu.unbiz.monitor.common;

public final class Constants {

    public static final String FILTER_CONFIG_PATH_KEY = "configPath";

    public static final String FILTER_CONFIG_LOG_PATH_DEFAULT = "monitorlog";

    public static final int TRACE_LOG_DEFAULT_SIZE = 256;

    public static final int SWITCH_DEFAULT_RATE = 1;

    public static final String CHARSET = "UTF-8";

    public static final String BREAK_LINE = "\r\n";

}
