package com.baidu.unbiz.soma.biz.siconf.bo.preview;

/**
 * Asks for an audit preview of a user's stored configuration.
 */
public class AuditPreviewRequest {

    private int userId;

    private long tplConfId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getTplConfId() {
        return tplConfId;
    }

    public void setTplConfId(long tplConfId) {
        this.tplConfId = tplConfId;
    }
}
