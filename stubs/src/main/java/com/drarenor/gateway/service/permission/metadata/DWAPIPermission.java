// Stand-in for the gateway's API permission metadata (the gateway library is not available).
package com.drarenor.gateway.service.permission.metadata;

import java.lang.annotation.*;

/** Marks a service method as a counted API; the host stand-in only keeps the metadata. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DWAPIPermission {
    DWDeductCountMode autoDeductMode();
}
