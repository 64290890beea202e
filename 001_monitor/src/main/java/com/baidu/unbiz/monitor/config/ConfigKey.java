package com.baidu.unbiz.monitor.config;

/**
 * 配置key
 *
 */
public interface ConfigKey {

    //系统的唯一标识
    String SYS_TAG = "monitor.systag";

    //系统的唯一id
    String SYS_ID = "monitor.sysid";

    //日志保存的文件
    String LOG_SAVE_FILE = "monitor.log.logfile.file";

    //日志发送的http服务器地址
    String LOG_HTTP_URL = "monitor.log.http.url";

    //采集开关认为的默认比例
    String SWITCH_RATE = "monitor.switch.rate";

    //异步队列大小大小
    String QUEUE_SIZE = "monitor.log.queue.size";

    //开关同步url
    String SYNC_URL = "monitor.switch.sync.url";

    //开关同步周期（单位秒）
    String SYNC_PERIOD = "monitor.switch.sync.period";

}
