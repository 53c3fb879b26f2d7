// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** How the items of a condition group are joined. */
public enum DWQueryJoinOperator {
    AND, OR
}
