/*
 * Constants for the product RPC calls: a provider name, a response head length of 12 * 3 = 36, and
 * an enum of seven product methods with ids and Chinese descriptions.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.constant;

public class ProductServiceConstant {

    public static final String SI_PROVIDER_BEIDOU = "beidou_web";
    public static final int SI_RESPONSE_HEAD_LENGTH = 12 * 3;

    public static enum SIServerMethodId {
        /**
         * Each id is given explicitly, so reordering these constants changes ordinal() but not
         * id().
         */
        SEARCH_PRODUCT_WILDCARD(0, "获取产品库通配符信息"),
        SEARCH_PRODUCT_QUANTITY(1, "预估产品数量"),
        SEARCH_TEMPLATE(2, "获取有所模板"),
        SEARCH_PRODUCT_PREVIEW(3, "预览智能创意"),
        SEARCH_PRODUCT_NAME(4, "获取产品名称"),
        AUDIT_SEARCH_RANDOM_PRODUCT_IDEA(5, "审核系统随机预览创意"),
        AUDIT_REJECT_PRODUCT(6, "拒绝产品");

        private int id;
        private String desc;

        private SIServerMethodId(int id, String desc) {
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
