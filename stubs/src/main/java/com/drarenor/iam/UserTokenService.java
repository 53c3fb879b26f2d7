// Stand-in for the IAM client's token service bean (the IAM library is not available).
package com.drarenor.iam;

import org.springframework.beans.factory.annotation.Autowired;

/** Checks user tokens with IAM (the host's sign-in stand-in). */
public class UserTokenService {

    @Autowired
    private IAMCommonService iamCommonService;

    /** The profile of a valid token; an unknown token is a DWHttpFailedException with status 401. */
    public Object verifyToken(String token) throws Exception {
        return iamCommonService.analyzeToken(token);
    }
}
