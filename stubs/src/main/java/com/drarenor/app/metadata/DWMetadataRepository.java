// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Metadata registered by name (doAdd), ahead of what is read from the database. */
public class DWMetadataRepository {

    private final Map<String, Object> items = new ConcurrentHashMap<>();

    public void doAdd(String name, Object metadata) {
        items.put(name, metadata);
    }

    public Object find(String name) {
        return items.get(name);
    }
}
