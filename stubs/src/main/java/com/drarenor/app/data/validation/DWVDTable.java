// Stand-in for the platform's dataset validation annotation (the platform library is not available).
package com.drarenor.app.data.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A DWDataSet parameter may only hold the named table, with rows in the listed states (C, U, D).
 * Also an entry of {@link DWVDTables}.
 */
@Constraint(validatedBy = DWVDValidators.TableValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE_USE})
public @interface DWVDTable {

    String name();

    String[] operations();

    String message() default "dataset not allowed";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
