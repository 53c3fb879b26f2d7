// Stand-in for the platform's query validation annotation (the platform library is not available).
package com.drarenor.app.data.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A DWQueryInfo parameter must query the named table. Also an entry of {@link DWVDQueryInfos}. */
@Constraint(validatedBy = DWVDValidators.QueryInfoValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE})
public @interface DWVDQueryInfo {

    String name();

    String message() default "query not allowed";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
