/*
 * Runs monitor startup in a fixed order: load the config, then pass that same config to the async
 * log queue, the collect switch, the rolling log writer and the HTTP log writer. An exception from
 * any step stops the steps after it and goes to the caller.
 */
package com.baidu.unbiz.monitor.context;

import com.baidu.unbiz.monitor.collector.CollectSwitch;
import com.baidu.unbiz.monitor.config.ConfigIniter;
import com.baidu.unbiz.monitor.config.MonitorConfig;
import com.baidu.unbiz.monitor.serializer.TraceLogAsyncQueue;
import com.baidu.unbiz.monitor.serializer.writer.HttpLogWriter;
import com.baidu.unbiz.monitor.serializer.writer.RollingLogWriter;

import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * 上下文装载器
 *
 */
public class MonitorContextLoader {

    private static final Logger LOGGER = Logger.getLogger(MonitorContextLoader.class);

    /**
     * 初始化所有的要初始配置
     *
     * @param in
     * @throws Exception
     */
    public static void load(InputStream in) throws Exception {

        LOGGER.info("MonitorContext  init start !");

        MonitorConfig config = MonitorContext.load(in);
        // The full dump, system properties included, is built even when debug logging is off,
        // because the string is joined before the call.
        LOGGER.debug("MonitorContext config " + config.toString());

        //初始化异步队列
        ConfigIniter logAsyncQueueIniter = TraceLogAsyncQueue.getInstance();
        logAsyncQueueIniter.init(config);
        LOGGER.info("TraceLogAsyncQueue init finish");

        //初始化开关
        ConfigIniter collectSwitchIniter = CollectSwitch.getInstance();
        collectSwitchIniter.init(config);
        LOGGER.info("CollectSwitch init finish");

        //初始化监控日志记录
        ConfigIniter logWriterIniter = RollingLogWriter.getInstance();
        logWriterIniter.init(config);
        LOGGER.info("RollingLogWriter init finish");

        // Used through its concrete type, but set up with the same config as the others.
        HttpLogWriter httpLogWriterIniter = HttpLogWriter.getInstance();
        httpLogWriterIniter.init(config);
        LOGGER.info("HttpLogWriter init finish");


        LOGGER.info("MonitorContext start end!");

    }
}
