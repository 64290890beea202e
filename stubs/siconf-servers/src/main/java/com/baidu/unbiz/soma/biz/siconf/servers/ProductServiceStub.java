/*
 * Answers from the SiConfData products held in memory. A product matches when its userId is the
 * caller's and its attribute named by each condition meets that condition; a missing attribute or
 * value fails it. EQ, NE, GE, LE, BETWEEN and IN compare as doubles when both sides parse, else as
 * text, so "9" is below "10" but "b9" is above "b10". BETWEEN takes "low,high" and IN takes a
 * comma list; any other operation throws ProductInternalException. Rejected units are only
 * remembered as user:unit pairs, which isRefused reads.
 */
package com.baidu.unbiz.soma.biz.siconf.servers;

import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.ProductFilterOperation;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaWildcardConstant.WildcardType;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.ProductService;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.FilterCondition;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.ProductName;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.SmartIdeaWildcard;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.exception.ProductInternalException;
import com.baidu.unbiz.soma.biz.siconf.servers.SiConfData.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the remote product server, which cannot be had here: the users' product libraries of
 * SiConfData, filtered by every operation of SmartIdeaConstant.ProductFilterOperation. Refused units
 * are kept in memory.
 */
public class ProductServiceStub implements ProductService {

    private final SiConfData data;

    private final Set<String> refusedUnits = new HashSet<String>();

    public ProductServiceStub(SiConfData data) {
        this.data = data;
    }

    /**
     * Each attribute name of the user's products, as a filter and as a template wildcard.
     */
    @Override
    public List<SmartIdeaWildcard> searchProductWildcard(int userId) {
        Set<String> names = new TreeSet<String>();
        for (Product product : data.getProducts()) {
            if (product.getUserId() == userId) {
                names.addAll(product.getAttributes().keySet());
            }
        }
        List<SmartIdeaWildcard> wildcards = new ArrayList<SmartIdeaWildcard>();
        for (WildcardType type : Arrays.asList(WildcardType.FILTER, WildcardType.TEMPLATE)) {
            for (String name : names) {
                SmartIdeaWildcard wildcard = new SmartIdeaWildcard();
                wildcard.setName(name);
                wildcard.setType(type.value());
                wildcard.setDesc("product attribute " + name);
                wildcards.add(wildcard);
            }
        }
        return wildcards;
    }

    @Override
    public int searchProductQuantity(int userId, List<FilterCondition> filterConditions) {
        return matchingProducts(userId, filterConditions).size();
    }

    @Override
    public List<ProductName> searchProductName(int userId, List<Long> productIds) {
        List<ProductName> names = new ArrayList<ProductName>();
        for (Product product : data.getProducts()) {
            if (product.getUserId() == userId && productIds.contains(product.getProductId())) {
                ProductName name = new ProductName();
                name.setProductId(product.getProductId());
                name.setName(product.getAttributes().get("name"));
                names.add(name);
            }
        }
        return names;
    }

    @Override
    public boolean rejectProduct(int userId, List<Long> unitIds) {
        for (Long unitId : unitIds) {
            refusedUnits.add(userId + ":" + unitId);
        }
        return true;
    }

    public boolean isRefused(int userId, long unitId) {
        return refusedUnits.contains(userId + ":" + unitId);
    }

    /**
     * The user's products that meet every condition.
     */
    public List<Product> matchingProducts(int userId, List<FilterCondition> filterConditions) {
        List<Product> matching = new ArrayList<Product>();
        for (Product product : data.getProducts()) {
            boolean matches = product.getUserId() == userId;
            for (int i = 0; matches && filterConditions != null && i < filterConditions.size(); i++) {
                matches = meets(product.getAttributes().get(filterConditions.get(i).getName()), filterConditions.get(i));
            }
            if (matches) {
                matching.add(product);
            }
        }
        return matching;
    }

    private static boolean meets(String attribute, FilterCondition condition) {
        String value = condition.getValue();
        if (attribute == null || value == null) {
            return false;
        }
        String operation = condition.getOperation();
        if (ProductFilterOperation.LIKE.equals(operation)) {
            return attribute.contains(value);
        } else if (ProductFilterOperation.NOTLIKE.equals(operation)) {
            return !attribute.contains(value);
        } else if (ProductFilterOperation.EQ.equals(operation)) {
            return compare(attribute, value) == 0;
        } else if (ProductFilterOperation.NE.equals(operation)) {
            return compare(attribute, value) != 0;
        } else if (ProductFilterOperation.GE.equals(operation)) {
            return compare(attribute, value) >= 0;
        } else if (ProductFilterOperation.LE.equals(operation)) {
            return compare(attribute, value) <= 0;
        } else if (ProductFilterOperation.BETWEEN.equals(operation)) {
            String[] bounds = value.split(",");
            return compare(attribute, bounds[0].trim()) >= 0 && compare(attribute, bounds[1].trim()) <= 0;
        } else if (ProductFilterOperation.IN.equals(operation)) {
            for (String one : value.split(",")) {
                if (compare(attribute, one.trim()) == 0) {
                    return true;
                }
            }
            return false;
        }
        throw new ProductInternalException("unknown operation " + operation);
    }

    /**
     * As numbers when both are numbers, else as text.
     */
    private static int compare(String attribute, String value) {
        try {
            return Double.compare(Double.parseDouble(attribute), Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return attribute.compareTo(value);
        }
    }
}
