// Stand-in for the platform's service parameter bag (the platform library is not available).
package com.drarenor.app.container;

import java.util.HashMap;

/** Parameters of a service call keyed by the implementation's parameter names. */
public class DWDefaultParameters extends HashMap<String, Object> {
}
