/*
 * Asks ProductFilterOperation.isValid whether each filter's operation suits its type.
 */
package com.baidu.unbiz.soma.biz.siconf.validation.validator;

import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.ProductFilterOperation;
import com.baidu.unbiz.soma.biz.siconf.validation.annotation.ValidProductFilter;

import java.util.Collection;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * A null list passes; its size is NotNull's and Size's to check.
 */
public class ProductFilterValidator implements ConstraintValidator<ValidProductFilter, Collection<ProductFilterBo>> {

    @Override
    public boolean isValid(Collection<ProductFilterBo> productFilters, ConstraintValidatorContext context) {
        // An empty collection also passes, because the loop never runs.
        if (productFilters == null) {
            return true;
        }
        for (ProductFilterBo productFilter : productFilters) {
            // The check stops at the first failing entry. A null entry fails before its getters
            // are called.
            if (productFilter == null || !ProductFilterOperation.isValid(productFilter.getType(), productFilter.getOperation())) {
                return false;
            }
        }
        return true;
    }
}
