// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao.dialect;

import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSetOperationOption;

import java.util.List;

/** Builds the MariaDB SQL that the DAO runs for a query info or a dataset row. */
public interface DWSQLDialect {

    /** The select the DAO runs for the query info (a page of it for a DWPagableQueryInfo); params receives its values when not null. */
    DWSqlInfo parse(DWDataSetOperationOption option, DWQueryInfo queryInfo, List<Object> params);

    /** The count the DAO runs for the query info's paging. */
    DWSqlInfo parseCount(DWDataSetOperationOption option, DWQueryInfo queryInfo, List<Object> params);

    /** The statement the DAO runs for the row in its current state. */
    DWSqlInfo parse(DWDataSetOperationOption option, DWDataRow row);
}
