// Stand-in for the platform's dataset validation annotation (the platform library is not available).
package com.drarenor.app.data.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A DWDataSet parameter may only hold the listed tables, each with rows in its listed states. */
@Constraint(validatedBy = DWVDValidators.TablesValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE})
public @interface DWVDTables {

    DWVDTable[] value();

    String message() default "dataset not allowed";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
