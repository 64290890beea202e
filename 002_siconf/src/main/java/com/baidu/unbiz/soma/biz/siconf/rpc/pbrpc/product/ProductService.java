package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product;

import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.FilterCondition;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.ProductName;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.SmartIdeaWildcard;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.exception.ProductInternalException;

import java.util.List;

/**
 * The remote product service (ProductServiceConstant.SIServerMethodId); the pbrpc client implements it.
 */
public interface ProductService {

    /**
     * The wildcards of the user's product library, of every type.
     */
    List<SmartIdeaWildcard> searchProductWildcard(int userId) throws ProductInternalException;

    /**
     * How many of the user's products match all the conditions.
     */
    int searchProductQuantity(int userId, List<FilterCondition> filterConditions) throws ProductInternalException;

    List<ProductName> searchProductName(int userId, List<Long> productIds) throws ProductInternalException;

    boolean rejectProduct(int userId, List<Long> unitIds) throws ProductInternalException;
}
