/*
 * Blocks opening any list that uses this plugin when the license check for the PRO_RPM perform
 * group reports no license. Subclasses call super.preOpenForm so the check runs before their own
 * setup.
 */
package kd.drp.drm.formplugin;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.drp.mdr.formplugin.MdrListPlugin;

public class RebateBaseList extends MdrListPlugin {
    private static final String PRO_RPM = "PRO_RPM";

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        //校验授权
        LicenseCheckResult checkResult = LicenseServiceHelper.checkPerformGroup(PRO_RPM);
        if (!checkResult.getHasLicense()) {
            e.setCancel(true);
            e.setCancelMessage(ResManager.loadKDString("请购买返利管理特性分组", "RebateBaseList_0", "drp-drm-formplugin", (Object[]) new Object[0]));
        }
    }
}
