package com.baidu.unbiz.monitor.collector.web;

/**
 * http头信息接口
 *
 * 用户设置和获取http头
 */
public interface HttpHeaderKey {

    /**
     * 后端服务器输出header用户追踪请求到的后端具体机器
     * <br/>key:"X-Monitor-ServerInfo"
     * <br/>value:<br/>
     */
    public static final String HTTP_RESPONSE_SERVER = "X-Monitor-ServerInfo";

    /**
     * 请求流水
     * <br/>key:"X-Monitor-RequestId"
     * <br/>value:"${全局id}"
     */
    public static final String HTTP_RESPONSE_REQUID = "X-Monitor-RequestId";

    /**
     * 是否开启trace日志上报
     * <br/>key:"X-Monitor-Open"
     * <br/>value:"true/false"
     */
    public static final String HTTP_OPEN_MONITOR = "X-Monitor-Open";

    /**
     * 是否开启trace日志实时上报
     * <br/>key:"X-Monitor-RealTime"
     * <br/>value:"true/false"
     */
    public static final String HTTP_REALTIME_MONITOR = "X-Monitor-RealTime";

    /**
     * trace全局标识
     * key:X-Monitor-SwitchId
     * value:$id
     */
    public static final String HTTP_SWITCH_ID = "X-Monitor-SwitchId";

    /**
     * 输入header可以指定后端机器可识别的key和value识别不同的产品线或者问题定位定制
     * key:X-Monitor-PId
     * value:p1,p2,p3..  //问题定位ID
     */
    public static final String HTTP_PID_ID = "X-Monitor-PId";

}
