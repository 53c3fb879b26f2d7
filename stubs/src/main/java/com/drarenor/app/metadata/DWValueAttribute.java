// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata;

/** An attribute holding a value. */
public class DWValueAttribute implements DWAttribute {

    private final String name;
    private final Object value;

    private DWValueAttribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /** An attribute called name with the given value. */
    public static DWValueAttribute create(Object value, String name) {
        return new DWValueAttribute(name, value);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
