/*
 * Blocks opening any bill form that uses this plugin when the license check for the PRO_RPM
 * perform group reports no license. The open is then cancelled and the user is told to buy the
 * rebate management feature group.
 */
package kd.drp.drm.formplugin;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.drp.mdr.formplugin.MdrBillPlugin;

public class RebateBaseEdit extends MdrBillPlugin {
    private static final String PRO_RPM = "PRO_RPM";

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        //校验授权
        LicenseCheckResult checkResult = LicenseServiceHelper.checkPerformGroup(PRO_RPM);
        if (!checkResult.getHasLicense()) {
            e.setCancel(true);
            e.setCancelMessage(ResManager.loadKDString("请购买返利管理特性分组", "RebateBaseEdit_0", "drp-drm-formplugin", (Object[]) new Object[0]));
        }
    }
}
