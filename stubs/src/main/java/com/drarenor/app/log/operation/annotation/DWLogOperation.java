// Stand-in for the platform's operation-log annotation (the platform library is not available).
package com.drarenor.app.log.operation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service method whose run is logged; with logSql the DAO also logs the SQL it runs. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DWLogOperation {

    boolean logSql() default false;
}
