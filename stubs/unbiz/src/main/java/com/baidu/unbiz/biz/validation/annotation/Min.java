/*
 * Numbers are checked by their longValue, so 0.9 against min 1 fails as 0; null passes.
 */
package com.baidu.unbiz.biz.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * Stand-in for the unbiz validation framework's constraint, which cannot be had here: a number must
 * be at least min. A null passes.
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = Min.Validator.class)
public @interface Min {

    long min();

    String message() default "must be at least {min}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<Min, Number> {

        private long min;

        @Override
        public void initialize(Min annotation) {
            min = annotation.min();
        }

        @Override
        public boolean isValid(Number value, ConstraintValidatorContext context) {
            return value == null || value.longValue() >= min;
        }
    }
}
