/*
 * A Bean Validation constraint for a field or getter that holds element confs.
 * ElementConfFilterValidator checks the whole collection at once, so any number of bad entries
 * yields a single violation for the property.
 */
package com.baidu.unbiz.soma.biz.siconf.validation.annotation;

import com.baidu.unbiz.soma.biz.siconf.validation.validator.ElementConfFilterValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Each element conf must have a known ElementType and ElementUseType and a non-blank value.
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ElementConfFilterValidator.class)
public @interface ValidElementConfFilter {

    // This is the violation text that BizValidator stores under the annotated property's name, so
    // it does not say which entry failed.
    String message() default "element type, use type or value is invalid";

    // Bean Validation requires every constraint to declare groups and payload.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
