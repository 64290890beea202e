/*
 * Filter passed unchanged to the product service's searchProductQuantity by
 * getProductPredictionNum, which throws IllegalArgumentException for a null or empty list before
 * the call; it has ProductFilterBo's fields without the empty flag.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo;

/**
 * A product filter as the product service takes it.
 */
public class FilterCondition {

    private String name;

    private int type;

    private String operation;

    private String value;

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
}
