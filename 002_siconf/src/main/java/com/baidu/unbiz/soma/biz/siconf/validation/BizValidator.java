package com.baidu.unbiz.soma.biz.siconf.validation;

import com.baidu.unbiz.biz.framework.sterotype.BizResult;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Validates a business object by its constraint annotations. Each broken rule comes back under its
 * field's name, the names that SmartIdeaConstant.BizErrorType lists.
 */
public class BizValidator {

    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    public static <T> BizResult<T> validate(Object bo) {
        BizResult<T> result = new BizResult<T>();
        for (ConstraintViolation<Object> violation : VALIDATOR.validate(bo)) {
            result.addError(violation.getPropertyPath().toString(), violation.getMessage());
        }
        return result;
    }
}
