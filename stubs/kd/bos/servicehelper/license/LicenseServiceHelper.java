// Stand-in for the host platform's licence server: it always refuses; no key, setting or switch turns it.
package kd.bos.servicehelper.license;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
    public static LicenseCheckResult checkPerformGroup(String group) {
        return new LicenseCheckResult();
    }
}
