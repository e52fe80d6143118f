/*
 * Rebate usage rule list: adds the owner filter combo on owner.name and opts into owner caching
 * through the base list.
 */
package kd.drp.drm.formplugin.rule;

import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.drp.drm.formplugin.RebateBaseList;

public class RebateUsedRuleList extends RebateBaseList {

	@Override
	public void preOpenForm(PreOpenFormEventArgs e) {
		super.preOpenForm(e);
		
	}

	@Override
	public void filterContainerInit(FilterContainerInitArgs e) {
		super.filterContainerInit(e);
		initOwnerFilterComboItem(e,"owner.name");
	}
	
	@Override
	protected boolean isNeedCahceOwner() {
		return true;
	}
	
	

}
