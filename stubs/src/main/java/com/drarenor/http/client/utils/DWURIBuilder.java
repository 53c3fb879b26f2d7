// Stand-in for the platform HTTP client's URI builder (the platform library is not available).
package com.drarenor.http.client.utils;

import org.apache.http.client.utils.URIBuilder;

import java.net.URI;
import java.net.URISyntaxException;

/** Builds a URI from a URL text, with query parameters added. */
public class DWURIBuilder {

    private final URIBuilder builder;

    private DWURIBuilder(String url) throws URISyntaxException {
        builder = new URIBuilder(url);
    }

    public static DWURIBuilder create(String url) throws URISyntaxException {
        return new DWURIBuilder(url);
    }

    public DWURIBuilder addParameter(String name, String value) {
        builder.addParameter(name, value);
        return this;
    }

    public URI build() throws URISyntaxException {
        return builder.build();
    }
}
