// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service.restful;

import java.lang.annotation.*;

/** Path (with {name} templates) and verb of a restful service method. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DWRequestMapping {
    String path();

    DWRequestMethod method() default DWRequestMethod.GET;
}
