/*
 * Keeps monitor settings in one static concurrent map, which load fills from JVM system properties
 * and then from a properties stream, and which get reads back with placeholder handling. Because
 * the map is static, every instance shares it, and destroy empties it for all of them.
 */
package com.baidu.unbiz.monitor.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 基于properties实现的config
 *
 */
public class PropertyMonitorConfig implements MonitorConfig {

    private static final Logger LOGGER = Logger.getLogger(PropertyMonitorConfig.class);

    /**
     * Static, so every instance reads and writes the same entries, and a later load adds to
     * whatever is already there.
     */
    private static Map<String, String> config = new ConcurrentHashMap<String, String>();

    @Override
    public void load(InputStream in) throws Exception {
        // A null stream is ignored without error and leaves the map as it was.
        if (null == in) {
            return;
        }

        Properties monitorConfig = new Properties();
        try {
            monitorConfig.load(in);
        } catch (IOException e) {
            // On a read failure the map is left untouched, so entries from earlier loads remain.
            LOGGER.error("PropertyMonitorConfig load config error:", e);
            return;
        }
        //先放入system， 以便允许单个配置文件项覆盖system定义
        config.putAll((Map) System.getProperties());
        //再放入改application的配置
        config.putAll((Map) monitorConfig);
    }

    @Override
    public String get(String key) {
        String value = config.get(key);
        // The raw value and the whole map both go to PropertyPlaceholderUtils, so any placeholder
        // is looked up in the same merged entries.
        return PropertyPlaceholderUtils.replacePlaceholders(value, config);
    }

    @Override
    public void destroy() {
        config.clear();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PropertyMonitorConfig [");
        for (Map.Entry<String, String> entry : config.entrySet()) {
            stringBuilder.append("'" + entry.getKey() + "'");
            stringBuilder.append(" = '" + entry.getValue() + "',");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
