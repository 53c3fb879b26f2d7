// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata.rdbms;

/** Attribute names of table metadata. */
public class DWRdbmsAttributes {

    /** "Y" (default): a delete checks that no other table's row refers to the deleted row; "N": no check. */
    public static final String RDBMS_DELETECONSTRAINT = "deleteConstraint";

    private DWRdbmsAttributes() {
    }
}
