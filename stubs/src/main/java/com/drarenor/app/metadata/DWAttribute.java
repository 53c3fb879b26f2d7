// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata;

/** A named metadata attribute. */
public interface DWAttribute {

    String getName();

    Object getValue();
}
