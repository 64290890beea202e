package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo;

/**
 * A wildcard that smart-idea texts can hold as {name}. type is a SmartIdeaWildcardConstant.WildcardType
 * value.
 */
public class SmartIdeaWildcard {

    private String name;

    private int type;

    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
