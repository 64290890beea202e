/*
 * Fails only a null value, and only when nullable is false; with nullable true, every value
 * passes.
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
 * Stand-in for the unbiz validation framework's constraint, which cannot be had here: the value must
 * not be null, unless nullable is true.
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = NotNull.Validator.class)
public @interface NotNull {

    boolean nullable() default false;

    String message() default "must not be null";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<NotNull, Object> {

        private boolean nullable;

        @Override
        public void initialize(NotNull annotation) {
            nullable = annotation.nullable();
        }

        @Override
        public boolean isValid(Object value, ConstraintValidatorContext context) {
            return nullable || value != null;
        }
    }
}
