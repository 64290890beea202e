/*
 * Runs when a property marked ValidElementConfFilter is validated and receives the whole
 * collection. It fails on the first bad entry. Type and use-type codes are checked by scanning the
 * SmartIdeaConstant enums' values, and text by StringUtils.isBlank.
 */
package com.baidu.unbiz.soma.biz.siconf.validation.validator;

import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.ElementType;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.ElementUseType;
import com.baidu.unbiz.soma.biz.siconf.validation.annotation.ValidElementConfFilter;

import java.util.Collection;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang.StringUtils;

/**
 * A null list passes.
 */
public class ElementConfFilterValidator implements ConstraintValidator<ValidElementConfFilter, Collection<ElementConfBo>> {

    @Override
    public boolean isValid(Collection<ElementConfBo> elementConfs, ConstraintValidatorContext context) {
        // An empty collection also passes, since the loop below never runs.
        if (elementConfs == null) {
            return true;
        }
        for (ElementConfBo elementConf : elementConfs) {
            // A null entry fails before any getter is called. A value of only spaces counts as
            // blank and fails, just like an empty one.
            if (elementConf == null || !isKnownType(elementConf.getElementType())
                    || !isKnownUseType(elementConf.getUseType()) || StringUtils.isBlank(elementConf.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the int code with getType() of each ElementType constant in turn. A constant added
     * to the enum is accepted with no change here, and a code matching none is refused.
     */
    private static boolean isKnownType(int elementType) {
        for (ElementType type : ElementType.values()) {
            if (type.getType() == elementType) {
                return true;
            }
        }
        return false;
    }

    private static boolean isKnownUseType(int useType) {
        for (ElementUseType type : ElementUseType.values()) {
            if (type.getUseType() == useType) {
                return true;
            }
        }
        return false;
    }
}
