/*
 * Stored form of a product filter: toModel builds one from each ProductFilterBo, and store inserts
 * them into product_filter in list order with a seq starting at 0.
 */
package com.baidu.unbiz.soma.biz.siconf.model;

/**
 * A stored product filter. isEmpty holds SmartIdeaConstant.ProductFilterIsEmpty's value: 1 empty, 0
 * not.
 */
public class ProductFilterModel {

    private String name;

    private int type;

    private String operation;

    private String value;

    /**
     * Int from ProductFilterIsEmpty.valueOf(boolean), written as is to the is_empty column;
     * getTplConf turns it back into a boolean.
     */
    private int isEmpty;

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

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }
}
