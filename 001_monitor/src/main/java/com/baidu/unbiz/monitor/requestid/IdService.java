package com.baidu.unbiz.monitor.requestid;

/**
 * 请求id生成器
 *
 */
public interface IdService {

    /**
     * 生成请求id
     *
     * @return
     */
    long generateId();

    /**
     * 解析请求id
     *
     * @param id
     * @return
     */
    IdElement explainId(long id);

}
