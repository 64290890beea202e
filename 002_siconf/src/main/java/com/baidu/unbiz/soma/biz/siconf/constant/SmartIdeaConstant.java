/*
 * Shared constants for smart idea configuration. They cover scene, element, block, group and
 * material type codes as enums, product filter operation rules, error field names, and a mapping
 * from two special template names to material types. Most enums carry a numeric code with a public
 * setter; enum constants are single shared instances, so calling a setter changes that code for
 * every user in the JVM. ProductFilterOperation.isValid ties the allowed operation strings to
 * filter type codes, and hackFields is a static list that an instance setter fills.
 */
package com.baidu.unbiz.soma.biz.siconf.constant;

import com.baidu.unbiz.soma.biz.siconf.repository.vo.HackField;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class SmartIdeaConstant {

    public static final String TPL_CONF_ID_TYPE = "tplconf";

    /**
     * 方便hack,最好能放在配置中心
     */
    public static List<HackField> hackFields;

    /**
     * Codes are powers of two (1, 2, 4, 8, 16), so different scenes never share a bit and can be
     * combined in one int with bitwise OR.
     */
    public enum SmartScene {
        BEIDOU_KT(1),
        BEIDOU_RT(2),
        BEIDOU_PT(4),
        DSP_KT(8),
        DSP_RT(16);

        private int value;

        SmartScene(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public enum ElementUseType {

        /**
         * WILDCARD has code 0, the same value an unset int field holds.
         */
        WILDCARD(0), TEXT(1), IMAGE(2), TUWEN_ICON(3);

        private int useType;

        ElementUseType(int useType) {
            this.useType = useType;
        }

        public int getUseType() {
            return useType;
        }

        public void setUseType(int useType) {
            this.useType = useType;
        }
    }

    /**
     * Codes 1 and 2 equal ElementUseType TEXT and IMAGE, but the two enums are separate and
     * nothing here converts between them.
     */
    public enum ElementType {
        TEXT(1), IMAGE(2);

        private int type;

        ElementType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public enum BlockType {
        SINGLE_FRAME(0), // 单帧
        MULTI_FRAME(1),  // 多帧
        LIST_PRODUCT_FRAME(2); // 详细商品

        private int value;

        BlockType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 逻辑判断是否在BO层使用
     */
    public enum ProductFilterIsEmpty {

        /**
         * EMPTY pairs true with 1 and NOT_EMPTY pairs false with 0.
         */
        EMPTY(true, 1), NOT_EMPTY(false, 0);

        private boolean state;
        private int value;

        ProductFilterIsEmpty(boolean state, int value) {
            this.state = state;
            this.value = value;
        }


        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String) with a boolean form that returns the int code,
         * not a constant: valueOf(true) gives 1 and valueOf(false) gives 0.
         */
        public static int valueOf(boolean state) {
            if (state) {
                return EMPTY.getValue();
            } else {
                return NOT_EMPTY.getValue();
            }
        }
    }

    /**
     * Type codes are powers of two; PROD_FILTER_TYPE_URL (16) has no operation list in
     * ProductFilterOperation.
     */
    public static class ProductFilterOperationType {
        public static final int PROD_FILTER_TYPE_TEXT = 1;
        public static final int PROD_FILTER_TYPE_NUMBER = 2;
        public static final int PROD_FILTER_TYPE_DECIMAL = 4;
        public static final int PROD_FILTER_TYPE_ID = 8;
        public static final int PROD_FILTER_TYPE_URL = 16;
    }

    // 限制operation参数值与type字段相对应
    public static class ProductFilterOperation {

        public static final String LIKE = "like";
        public static final String NOTLIKE = "notlike";

        public static final String EQ = "eq";
        public static final String NE = "ne";
        public static final String GE = "ge";
        public static final String LE = "le";

        public static final String BETWEEN = "between";

        public static final String IN = "in"; // 集合类型

        /**
         * NUMBER and DECIMAL share the same four operations, and IN appears only in the ID list.
         */
        public static final String[] OPERATION_TEXT = {LIKE, NOTLIKE, NE};
        public static final String[] OPERATION_NUMBER = {GE, LE, EQ, BETWEEN};
        public static final String[] OPERATION_DECIMAL = {GE, LE, EQ, BETWEEN};
        public static final String[] OPERATION_ID = {EQ, NE, IN};

        /**
         * Looks the operation up in the list for the given type code and returns true for any code
         * without a list, including URL (16) and unknown codes. For example, type 1 with "eq"
         * returns false because text filters allow only like, notlike and ne, while type 8 with
         * "in" returns true. A null operation fails for the four listed types, since none of their
         * arrays holds null.
         */
        public static boolean isValid(int type, String operation) {
            boolean flag = true;
            if (type == ProductFilterOperationType.PROD_FILTER_TYPE_TEXT) {
                if (!ArrayUtils.contains(OPERATION_TEXT, operation)) {
                    flag = false;
                }
            } else if (type == ProductFilterOperationType.PROD_FILTER_TYPE_NUMBER) {
                if (!ArrayUtils.contains(OPERATION_NUMBER, operation)) {
                    flag = false;
                }
            } else if (type == ProductFilterOperationType.PROD_FILTER_TYPE_DECIMAL) {
                if (!ArrayUtils.contains(OPERATION_DECIMAL, operation)) {
                    flag = false;
                }
            } else if (type == ProductFilterOperationType.PROD_FILTER_TYPE_ID) {
                if (!ArrayUtils.contains(OPERATION_ID, operation)) {
                    flag = false;
                }
            }
            return flag;
        }
    }

    public enum AccountPlatform {

        BEIDOU("beidou"), SYSTEM("system");

        private String value;

        AccountPlatform(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Compares ignoring case, so "SYSTEM" and "system" both return true; a null argument
         * throws NullPointerException because equalsIgnoreCase is called on it.
         */
        public static boolean isSystem(String accountPlatform) {
            if (accountPlatform.equalsIgnoreCase(SYSTEM.value())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Each constant equals a property name in TplConfBo and PreviewRequest.
     */
    public static class BizErrorType {

        public static final String ELEMENT_CONFS = "elementConfs";

        public static final String PRODUCT_FILTERS = "productFilters";

        public static final String TARGET_URL = "targetUrl";

        public static final String WIRELESS_TARGET_URL = "wirelessTargetUrl";
    }

    public enum WuliaoType {

        /**
         * Codes are not contiguous (1, 2, 5, 9); SMARTIDEA_HTML (9) is the default wlType in
         * TplConfBo.
         */
        TEXT(1), IMAGE(2), TUWEN(5), SMARTIDEA_HTML(9);

        private int value;

        WuliaoType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Powers of two, like SmartScene; PreviewSizeInfo below uses FIXED (1).
     */
    public enum GroupType {
        FIXED(1),   // 固定组
        FLOW(2),    // Feed流组
        FILM(4);    // 胶片组

        private int value;

        GroupType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Both entries have width and height 0 with the FIXED group type, so they carry no real
     * dimensions.
     */
    public enum PreviewSizeInfo {
        TEXT(0, 0, GroupType.FIXED.getValue()),
        TUWEN(0, 0, GroupType.FIXED.getValue());

        private int width;
        private int height;
        private int groupType;

        PreviewSizeInfo(int width, int height, int groupType) {
            this.width = width;
            this.height = height;
            this.groupType = groupType;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }
    }

    /**
     * 因存在以 WULIAO_OTHER 存储的 "文本通用" 和 "图文通用"
     */
    public enum TplName2SpecialWlType {
        TEXT("文本通用", WuliaoType.TEXT),
        TUWEN("图文通用", WuliaoType.TUWEN);

        private String tplName;
        private WuliaoType wlType;

        TplName2SpecialWlType(String tplName, WuliaoType wlType) {
            this.tplName = tplName;
            this.wlType = wlType;
        }

        public String getTplName() {
            return tplName;
        }

        public void setTplName(String tplName) {
            this.tplName = tplName;
        }

        public WuliaoType getWlType() {
            return wlType;
        }

        public void setWlType(WuliaoType wlType) {
            this.wlType = wlType;
        }

        /**
         * Exact, case-sensitive match on the two template names; null returns false because
         * equals(null) is false.
         */
        public static boolean isSpecialWlType(String tplName) {
            return TEXT.getTplName().equals(tplName) || TUWEN.getTplName().equals(tplName);
        }

        /**
         * Maps the "文本通用" name to TEXT (1) and "图文通用" to TUWEN (5); null or any other name falls
         * back to SMARTIDEA_HTML (9).
         */
        public static WuliaoType wlTypeOf(String tplName) {
            if (tplName != null) {
                if (TEXT.getTplName().equals(tplName)) {
                    return TEXT.getWlType();
                } else if (TUWEN.getTplName().equals(tplName)) {
                    return TUWEN.getWlType();
                }
            }
            return WuliaoType.SMARTIDEA_HTML;
        }
    }


    public List<HackField> getHackFields() {
        return hackFields;
    }

    /**
     * Instance setter that writes the static field, so a call on any instance replaces the list
     * that every instance and direct static access see.
     */
    public void setHackFields(List<HackField> hackFields) {
        SmartIdeaConstant.hackFields = hackFields;
    }
}
