/*
 * Rebate account type list that gets the license check from its base class. It reloads the list
 * after the default or undefault operation so the rows show that operation's result.
 */
package kd.drp.drm.formplugin.account;

import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.drp.drm.formplugin.RebateBaseList;

public class AccountTypeList extends RebateBaseList {

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        String key = e.getOperateKey();
        switch (key) {
            case "undefault":
            case "default":
                this.getListView().refresh();
                break;
        }
    }
}
