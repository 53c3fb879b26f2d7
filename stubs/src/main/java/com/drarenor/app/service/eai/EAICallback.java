// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service.eai;

import java.lang.annotation.*;

/** Marks a method that receives the result of an asynchronous EAI call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EAICallback {
    String id();
}
