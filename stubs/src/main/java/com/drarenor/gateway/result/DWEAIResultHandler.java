// Stand-in for the platform gateway's EAI result handler (the platform library is not available).
package com.drarenor.gateway.result;

/** Named by @DWResult: the host writes the method's DWEAIResult in the EAI form as the whole answer. */
public class DWEAIResultHandler {
}
