/*
 * Constants for the preview RPC calls: a provider name string, a response head length of 12 * 3 =
 * 36, and an enum pairing each preview method with an int id and a Chinese description.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.preview.constant;

public class PreviewServiceConstant {

    public static final String PREVIEW_PROVIDER_BEIDOU = "beidou_web";
    public static final int PREVIEW_RESPONSE_HEAD_LENGTH = 12 * 3;

    public static enum PreviewServerMethodId {
        SEARCH_TPL_PREVIEW(0, "预览智能创意"),
        AUDIT_SEARCH_RANDOM_PRODUCT_IDEA(1, "审核系统随机预览创意");

        private int id;
        private String desc;

        private PreviewServerMethodId(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        public int id() {
            return id;
        }

        public String desc() {
            return desc;
        }
    }

}
