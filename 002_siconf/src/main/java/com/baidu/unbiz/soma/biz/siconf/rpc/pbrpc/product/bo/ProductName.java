/*
 * One product's id and name from searchProductName, which getProductName returns unchanged after
 * rejecting a null or empty id list.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo;

public class ProductName {

    private long productId;

    private String name;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
