// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.Collection;

/** The tables of a dataset in their order; the first is the primary table. */
public class DWDataTableCollection extends ArrayList<DWDataTable> {

    public DWDataTableCollection(Collection<DWDataTable> tables) {
        super(tables);
    }

    public DWDataTable getPrimaryTable() {
        return isEmpty() ? null : get(0);
    }
}
