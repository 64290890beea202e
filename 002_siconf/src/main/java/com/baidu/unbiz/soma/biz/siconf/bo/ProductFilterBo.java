/*
 * One product filter as the service layer handles it: getTplConf fills it from a product_filter
 * row, and toModel turns it into a ProductFilterModel for store, mapping the boolean empty flag to
 * the int that SmartIdeaConstant.ProductFilterIsEmpty defines.
 */
package com.baidu.unbiz.soma.biz.siconf.bo;

/**
 * One product filter: the product attribute name, its type
 * (SmartIdeaConstant.ProductFilterOperationType), the operation (SmartIdeaConstant.ProductFilterOperation)
 * and the value.
 */
public class ProductFilterBo {

    private String name;

    private int type;

    private String operation;

    private String value;

    /**
     * True when the stored is_empty column equals ProductFilterIsEmpty.EMPTY's value; any other
     * stored value reads as false.
     */
    private boolean empty;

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

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
