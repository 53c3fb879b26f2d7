// Stand-in for the platform's metadata container (the platform library is not available).
package com.drarenor.app.metadata;

import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

/**
 * Table metadata (columns, keys, foreign keys), read from the database on first use and kept; doAdd registers
 * more. The DAOs register their data sources; get(name, type) looks in each of them in order.
 */
public class DWMetadataContainer {

    private static final DWMetadataRepository REPOSITORY = new DWMetadataRepository();
    private static final List<DataSource> DATA_SOURCES = new CopyOnWriteArrayList<>();
    private static final Map<DataSource, Map<String, DWRdbmsMetadata>> CACHE = new ConcurrentHashMap<>();

    private DWMetadataContainer() {
    }

    public static DWMetadataRepository getMetadataRepository() {
        return REPOSITORY;
    }

    public static void registerDataSource(DataSource dataSource) {
        if (!DATA_SOURCES.contains(dataSource)) {
            DATA_SOURCES.add(dataSource);
        }
    }

    /** The metadata of a table; throws when no database has the table. */
    public static Object get(String name, Class<?> type) {
        Object added = REPOSITORY.find(name);
        if (added != null) {
            return added;
        }
        for (DataSource ds : DATA_SOURCES) {
            DWRdbmsMetadata m = find(ds, name);
            if (m != null) {
                return m;
            }
        }
        throw new DWRuntimeException("no metadata for " + name);
    }

    /** The metadata of a table in this database (registered first), or null when it has no such table. */
    public static DWRdbmsMetadata find(DataSource dataSource, String name) {
        Object added = REPOSITORY.find(name);
        if (added instanceof DWRdbmsMetadata) {
            return (DWRdbmsMetadata) added;
        }
        Map<String, DWRdbmsMetadata> cache = CACHE.computeIfAbsent(dataSource, k -> new ConcurrentHashMap<>());
        DWRdbmsMetadata m = cache.get(name);
        if (m == null) {
            m = DWRdbmsMetadata.read(dataSource, name);
            if (m != null) {
                cache.put(name, m);
            }
        }
        return m;
    }
}
