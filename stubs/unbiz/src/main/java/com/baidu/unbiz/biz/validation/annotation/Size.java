package com.baidu.unbiz.biz.validation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collection;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * Stand-in for the unbiz validation framework's constraint, which cannot be had here: a collection
 * holds from min to max elements. A null passes, and an empty one passes when allowEmpty is true.
 */
@Documented
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = Size.Validator.class)
public @interface Size {

    int min();

    int max();

    boolean allowEmpty() default false;

    String message() default "size must be between {min} and {max}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<Size, Collection<?>> {

        private Size size;

        @Override
        public void initialize(Size annotation) {
            size = annotation;
        }

        @Override
        public boolean isValid(Collection<?> value, ConstraintValidatorContext context) {
            if (value == null || (value.isEmpty() && size.allowEmpty())) {
                return true;
            }
            return value.size() >= size.min() && value.size() <= size.max();
        }
    }
}
