// Stand-in for the host platform's licence answer: no licence can be had here, so it never holds one.
package kd.bos.license.api;

public class LicenseCheckResult {
    public boolean getHasLicense() {
        return false;
    }
}
