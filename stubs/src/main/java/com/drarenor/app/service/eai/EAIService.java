// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service.eai;

import java.lang.annotation.*;

/** Marks a method that the EAI bus serves under an id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EAIService {
    String id();

    String callback() default "";
}
