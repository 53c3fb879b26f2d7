// Stand-in for the platform HTTP client's URI builder (the platform library is not available).
package com.drarenor.http.client.utils;

import java.net.URI;
import java.net.URISyntaxException;

/** Builds a URI from a URL text. */
public class DWURIBuilder {

    private final String url;

    private DWURIBuilder(String url) {
        this.url = url;
    }

    public static DWURIBuilder create(String url) {
        return new DWURIBuilder(url);
    }

    public URI build() throws URISyntaxException {
        return new URI(url);
    }
}
