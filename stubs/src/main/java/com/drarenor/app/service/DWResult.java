// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service;

import java.lang.annotation.*;

/** Names the class that shapes the whole answer of the method. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DWResult {
    Class<?> value();
}
