// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service.restful;

import java.lang.annotation.*;

/** A service interface whose methods are reached by their DWRequestMapping paths. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DWRestfulService {
}
