// Stand-in for the platform's query validation annotation (the platform library is not available).
package com.drarenor.app.data.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A DWQueryInfo parameter (or list element) must query one of the listed tables. */
@Constraint(validatedBy = DWVDValidators.QueryInfosValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE})
public @interface DWVDQueryInfos {

    DWVDQueryInfo[] value();

    String message() default "query not allowed";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
