// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service;

import java.lang.annotation.*;

/** A method callable without a signed-in token. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AllowAnonymous {
}
