// Stand-in for the platform's enum (the platform library is not available).
package com.drarenor.app.service.restful;

public enum DWRequestMethod {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE
}
