// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service;

import java.lang.annotation.*;

/** The host calls a method carrying this once when it starts. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DWOnLoad {
}
