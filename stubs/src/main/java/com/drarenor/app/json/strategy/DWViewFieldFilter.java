// Stand-in for the platform's JSON view filter constants (the platform library is not available).
package com.drarenor.app.json.strategy;

public class DWViewFieldFilter {

    /** Request header naming the @DWViewConfig applied to the answer (header names are kept in lower case). */
    public static final String HEADER_KEY_DIGI_JSON_VIEW = "digi-json-view";
}
