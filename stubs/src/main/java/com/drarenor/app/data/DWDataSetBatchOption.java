// Stand-in for the platform's dataset types (the platform library is not available).
package com.drarenor.app.data;

/** Update or delete option: whether a row's batch condition becomes the WHERE. */
public class DWDataSetBatchOption {

    private boolean enableBatchCondition;

    public void enableBatchCondition() {
        enableBatchCondition = true;
    }

    public void setEnableBatchCondition(boolean enable) {
        enableBatchCondition = enable;
    }

    public boolean isEnableBatchCondition() {
        return enableBatchCondition;
    }
}
