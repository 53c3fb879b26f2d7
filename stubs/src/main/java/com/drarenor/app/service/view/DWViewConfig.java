// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service.view;

import java.lang.annotation.*;

/** A named view of a method's answer: field names kept (include) or dropped (exclude). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Repeatable(DWViewConfigs.class)
public @interface DWViewConfig {
    String name();

    String[] include() default {};

    String[] exclude() default {};
}
