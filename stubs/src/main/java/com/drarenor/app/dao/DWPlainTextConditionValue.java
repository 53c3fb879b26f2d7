// Stand-in for the platform's DAO (the platform library is not available).
package com.drarenor.app.dao;

/** A condition value written into the SQL as is (a column reference, a literal), not bound as a parameter. */
public class DWPlainTextConditionValue {

    private final String text;

    private DWPlainTextConditionValue(String text) {
        this.text = text;
    }

    public static DWPlainTextConditionValue create(String text) {
        return new DWPlainTextConditionValue(text);
    }

    public String getText() {
        return text;
    }
}
