// Stand-in for the platform's schedule job result (the platform library is not available).
package com.drarenor.app.schedule.entity;

/** What a scheduled job reports back to the scheduler. */
public class DWJobResult {

    private String executeStatus;

    public void setExecuteStatus(String executeStatus) {
        this.executeStatus = executeStatus;
    }
}
