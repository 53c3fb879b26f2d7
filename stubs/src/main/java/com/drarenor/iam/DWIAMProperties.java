// Stand-in for the IAM client's settings bean (the IAM library is not available).
package com.drarenor.iam;

import com.drarenor.host.DWHost;

/** IAM address, paths and app token from the settings iamUrl, iam.apiPath.userTokenAnalyze and iamApToken. */
public class DWIAMProperties {

    public String getIamUrl() {
        return DWHost.get().setting("iamUrl");
    }

    public String getAppToken() {
        return DWHost.get().setting("iamApToken");
    }

    public String getApiPathUserTokenAnalyze() {
        return DWHost.get().setting("iam.apiPath.userTokenAnalyze");
    }
}
