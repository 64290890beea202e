/*
 * Audit preview request extended with its product filters and with element settings already
 * grouped into a string-keyed multimap.
 */
package com.baidu.unbiz.soma.biz.siconf.bo.preview;

import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.google.common.collect.ListMultimap;

import java.util.List;

/**
 * 用于创意审核 本类继承于AuditPreviewRequest
 */
public class AuditAssembledRequest extends AuditPreviewRequest {

    /**
     * 指定商品筛选条件
     */
    private List<ProductFilterBo> productFilters;

    /**
     * 组装后的元素推广表单(一维)
     */
    private ListMultimap<String, ElementConfBo> elementConfMap;

    public List<ProductFilterBo> getProductFilters() {
        return productFilters;
    }

    public void setProductFilters(List<ProductFilterBo> productFilters) {
        this.productFilters = productFilters;
    }

    /**
     * A ListMultimap keeps several ElementConfBo values per key in the order they were added, and
     * get on an absent key returns an empty list rather than null.
     */
    public ListMultimap<String, ElementConfBo> getElementConfMap() {
        return elementConfMap;
    }

    public void setElementConfMap(ListMultimap<String, ElementConfBo> elementConfMap) {
        this.elementConfMap = elementConfMap;
    }
}
