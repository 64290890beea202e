/*
 * Holds a regex that detects wildcard placeholders, the default wildcard lists for each wildcard
 * type as mutable static fields, and a lazily built map from type code to list. Setters replace
 * the static lists. getWildcardMap captures whichever list objects are current on its first call,
 * so the lists must be set before that call for the map to hold them.
 */
package com.baidu.unbiz.soma.biz.siconf.constant;

import com.baidu.unbiz.common.able.Valuable;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.SmartIdeaWildcard;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * 智能创意通配符常量
 */
public class SmartIdeaWildcardConstant {

    /**
     * Matches a whole string containing an opening brace followed later by a closing brace, e.g.
     * "buy {name} now". With String.matches, '.' does not match line breaks, so any input
     * containing one fails to match.
     */
    public final static String WILDCARD_REGEX = ".*\\{.*\\}.*";

    /**
     * 通配符通配的类型: 1.筛选条件通配符; 2.物料属性通配符; 3.物料属性通配符（params）;
     * 4.创意落地页通配符
     */
    public enum WildcardType implements Valuable<Integer> {
        /**
         * FILTER 1, TEMPLATE 2, TEMPLATE_PARAM 3, URL 4; type() and value() return the same
         * number, with value() boxed for the Valuable interface.
         */
        FILTER(1), TEMPLATE(2), TEMPLATE_PARAM(3), URL(4);

        private int type;

        WildcardType(int type) {
            this.type = type;
        }

        public int type() {
            return type;
        }

        @Override
        public Integer value() {
            return type;
        }
    }

    /**
     * 可识别的默认筛选条件通配符
     */
    public static List<SmartIdeaWildcard> defaultFilterWildcardList = Lists.newArrayList();

    /**
     * 智能创意模板的默认筛选条件通配符
     */
    public static List<SmartIdeaWildcard> defaultTemplateWildcardList = Lists.newArrayList();

    public static List<SmartIdeaWildcard> defaultTemplateParamWildcardList = Lists.newArrayList();

    public static List<SmartIdeaWildcard> allUrlWildcardList = Lists.newArrayList();

    /**
     * Stays null until getWildcardMap builds it; nothing here resets it.
     */
    public static Map<Integer, List<SmartIdeaWildcard>> wildcardMap = null;

    /**
     * key : wildcardType <br>
     * value : wildcardInfo <br>
     */
    public static Map<Integer, List<SmartIdeaWildcard>> getWildcardMap() {
        // Built once on the first call. The map stores references to the four current lists, so
        // items added in place to those lists show up through it. Lists assigned later through the
        // setters do not, because the map still points at the old objects.
        if (wildcardMap == null) {
            Map<Integer, List<SmartIdeaWildcard>> map = Maps.newHashMap();
            map.put(WildcardType.FILTER.type(), defaultFilterWildcardList);
            map.put(WildcardType.TEMPLATE.type(), defaultTemplateWildcardList);
            map.put(WildcardType.TEMPLATE_PARAM.type(), defaultTemplateParamWildcardList);
            map.put(WildcardType.URL.type(), allUrlWildcardList);
            wildcardMap = map;
        }
        return wildcardMap;
    }

    public static List<SmartIdeaWildcard> getDefaultFilterWildcardList() {
        return defaultFilterWildcardList;
    }

    public static void setDefaultFilterWildcardList(List<SmartIdeaWildcard> defaultFilterWildcardList) {
        SmartIdeaWildcardConstant.defaultFilterWildcardList = defaultFilterWildcardList;
    }

    public static List<SmartIdeaWildcard> getDefaultTemplateWildcardList() {
        return defaultTemplateWildcardList;
    }

    public static void setDefaultTemplateWildcardList(List<SmartIdeaWildcard> defaultTemplateWildcardList) {
        SmartIdeaWildcardConstant.defaultTemplateWildcardList = defaultTemplateWildcardList;
    }

    public static List<SmartIdeaWildcard> getDefaultTemplateParamWildcardList() {
        return defaultTemplateParamWildcardList;
    }

    public static void setDefaultTemplateParamWildcardList(List<SmartIdeaWildcard> defaultTemplateParamWildcardList) {
        SmartIdeaWildcardConstant.defaultTemplateParamWildcardList = defaultTemplateParamWildcardList;
    }

    public static List<SmartIdeaWildcard> getAllUrlWildcardList() {
        return allUrlWildcardList;
    }

    public static void setAllUrlWildcardList(List<SmartIdeaWildcard> allUrlWildcardList) {
        SmartIdeaWildcardConstant.allUrlWildcardList = allUrlWildcardList;
    }
}
