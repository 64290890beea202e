/*
 * A Bean Validation constraint for a field or getter that holds product filters.
 * ProductFilterValidator checks the whole collection, so one or more unsuitable filters produce a
 * single violation for the property.
 */
package com.baidu.unbiz.soma.biz.siconf.validation.annotation;

import com.baidu.unbiz.soma.biz.siconf.validation.validator.ProductFilterValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Each product filter's operation must suit its type (SmartIdeaConstant.ProductFilterOperation.isValid).
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ProductFilterValidator.class)
public @interface ValidProductFilter {

    // BizValidator keys this text by the property's name, so the failing filter and its operation
    // are not reported.
    String message() default "operation does not suit the filter's type";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
