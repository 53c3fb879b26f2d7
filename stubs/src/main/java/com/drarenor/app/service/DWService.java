// Stand-in for the platform's service marker interface (the platform library is not available).
package com.drarenor.app.service;

/** Every interface that the host exposes as a service extends this one. */
public interface DWService {
}
