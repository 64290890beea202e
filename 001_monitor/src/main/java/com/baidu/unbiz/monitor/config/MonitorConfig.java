package com.baidu.unbiz.monitor.config;

import java.io.InputStream;

/**
 * 配置存取
 *
 */
public interface MonitorConfig {

    /**
     * load config with contents
     *
     * @param in
     * @throws Exception
     */
    void load(InputStream in) throws Exception;

    /**
     * get config value with specified key
     *
     * @param key
     * @return
     */
    String get(String key);

    /**
     * destory the instance.
     */
    void destroy();

}
