// Stand-in for the platform's token provider API (the platform component library is not available).
package com.dap.component.cache.api;

/** Supplies the token of the current caller; the host registers one as a platform bean. */
public interface TokenProvider {

    String get();
}
