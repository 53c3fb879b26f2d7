// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** The WHERE of a batch update or delete row (applied when the option enables batch conditions). */
public class DWBatchCondition extends DWQueryCondition {
}
