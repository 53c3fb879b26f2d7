// Stand-in for the platform's Gson provider (the platform library is not available).
package com.drarenor.app.json.gson;

import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.service.DWEAIResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;

/** The Gson that reads requests and writes answers: nulls kept, dates as yyyy-MM-dd HH:mm:ss, whole numbers as Long. */
public class DWGsonProvider {

    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .disableHtmlEscaping()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeHierarchyAdapter(DWDataSet.class,
                    (JsonSerializer<DWDataSet>) (src, type, ctx) -> ctx.serialize(src.getSourceMap()))
            .registerTypeHierarchyAdapter(DWEAIResult.class,
                    (JsonSerializer<DWEAIResult>) (src, type, ctx) -> ctx.serialize(src.toStdData()))
            .create();

    public static Gson getGson() {
        return GSON;
    }
}
