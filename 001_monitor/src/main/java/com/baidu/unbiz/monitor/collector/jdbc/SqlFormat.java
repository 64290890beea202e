package com.baidu.unbiz.monitor.collector.jdbc;

public class SqlFormat {

    /**
     * The statement on one line: each run of whitespace becomes one space, ends trimmed.
     */
    public static String format(String sql) {
        if (null == sql) {
            return null;
        }
        return sql.replaceAll("\\s+", " ").trim();
    }
}
