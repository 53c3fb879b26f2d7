// Stand-in for the platform's annotation (the platform library is not available).
package com.drarenor.app.service.view;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DWViewConfigs {
    DWViewConfig[] value();
}
