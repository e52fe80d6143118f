/*
 * Edit form for a rebate usage rule. It keeps dependent fields consistent as values change:
 * changing the owner clears the customer and the items entry, and changing the customer clears the
 * items entry. On an items row, picking an item clears its item class and the other way round, and
 * either change clears that row's unit and attribute value. The rebate use type controls which of
 * three amount fields is enabled and which keep a value. Date edits that would put the expiry
 * before the effective date are reverted. F7 lookups for owner, customer, item, unit and attribute
 * value are narrowed through shared templates.
 */
package kd.drp.drm.formplugin.rule;

import java.util.Date;
import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.drp.drm.formplugin.RebateBaseEdit;
import kd.drp.mdr.formplugin.template.BeForeF7Template;
import kd.drp.mdr.formplugin.template.FormTemplate;

public class RebateUsedRuleEdit extends RebateBaseEdit implements BeforeF7SelectListener {

	@Override
	public void preOpenForm(PreOpenFormEventArgs e) {
		super.preOpenForm(e);
	}
	
	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		this.addF7Listener(this, new String[] {
				"owner",  "customer", "attrvalue" ,"item","itemclass","unit" });
	}
	
	/**
	 * Runs after data is bound, so a loaded record shows the same enabled field that its stored
	 * use type would give when edited.
	 */
	@Override
	public void afterBindData(EventObject e) {
		reSetEnableByUseType();
	}
	
	@Override
	public void afterCreateNewData(EventObject e) {
		// Default owner and account type are filled only for records created by hand; imported
		// records keep their imported values.
		if(!isFromImport()) {
			initDefaultValues();
		}
	}

	private void initDefaultValues() {
		FormTemplate.initDefaultOwner(this);
		FormTemplate.initAccountType(this,"accounttype");
	}
	
	@Override
	public void propertyChanged(PropertyChangedArgs e, String key) {

		switch (key) {
		case "owner":
			ownerChanged(e);
			break;
		case "customer":
			customerChanged(e);
			break;
		case "item":
			itemChanged(e);
			break;
		case "itemclass":
			itemClassChanged(e);
			break;
		case "fromdate":
			fromDateChanged(e);
			break;
		case "todate":
			toDateChanged(e);
			break;
		case "rebateusetype":
			rebateUseTypeChanged(e);
			break;
		default:
			// Every other field sets triggerChangeEvent, while the keys handled above leave it
			// unchanged.
			triggerChangeEvent = true;
			break;
		}
	}

	/**
	 * Enablement is reset before values, so the field left enabled is the one that keeps its
	 * value.
	 */
	private void rebateUseTypeChanged(PropertyChangedArgs e) {
		reSetEnableByUseType();
		reSetVauleByUseType();
	}

	/**
	 * Zeroes the two amount fields that do not match the type. For example, type "2" zeroes
	 * byratio and byunitfixedamount and keeps byfixedamount. Any other type changes nothing.
	 */
	private void reSetVauleByUseType() {
		String type  = this.getStringValue("rebateusetype");
		if("1".equals(type)) {
			this.setValue("byfixedamount", 0);
			this.setValue("byunitfixedamount", 0);
		} else if("2".equals(type)) {
			this.setValue("byratio", 0);
			this.setValue("byunitfixedamount", 0);
		} else if("3".equals(type)) {
			this.setValue("byratio", 0);
			this.setValue("byfixedamount", 0);
		}
	}
	
	/**
	 * All three amount fields are disabled first and at most one is re-enabled: "1" gives byratio,
	 * "2" byfixedamount, "3" byunitfixedamount. An empty or unknown type leaves all three
	 * disabled.
	 */
	private void reSetEnableByUseType() {
		String type  = this.getStringValue("rebateusetype");
		this.setUnEnable(new String[] {"byfixedamount","byratio","byunitfixedamount"});
		if("1".equals(type)) {
			this.setEnable(new String[] {"byratio"});
		} else if("2".equals(type)) {
			this.setEnable(new String[] {"byfixedamount"});
		} else if("3".equals(type)) {
			this.setEnable(new String[] {"byunitfixedamount"});
		}
	}

	private void toDateChanged(PropertyChangedArgs e) {
		Date toDate = this.getDateFieldValue("todate");
		if(toDate != null) {
			Date fromDate = this.getDateFieldValue("fromdate");
			// Date.before is strict, so equal dates are accepted. With fromdate on the 10th, a
			// todate of the 9th is reverted to the old value from the first change set entry,
			// while the 10th is kept.
			if(fromDate != null && toDate.before(fromDate)) {
				this.setValue("todate", e.getChangeSet()[0].getOldValue());
				this.getView().showTipNotification(ResManager.loadKDString("失效日期不能早于生效日期", "RebateUsedRuleEdit_0", "drp-drm-formplugin", new Object[0]));
				return;
			}
		}
	}

	private void fromDateChanged(PropertyChangedArgs e) {
		Date fromDate = this.getDateFieldValue("fromdate");
		if(fromDate != null) {
			Date limitDate = this.getDateFieldValue("todate");
			// Mirrors the todate check: the new fromdate is reverted only when a todate exists and
			// falls strictly before it. An empty todate allows any start.
			if(limitDate != null && limitDate.before(fromDate)) {
				this.setValue("fromdate", e.getChangeSet()[0].getOldValue());
				this.getView().showTipNotification(ResManager.loadKDString("生效日期不能晚于失效日期", "RebateUsedRuleEdit_1", "drp-drm-formplugin", new Object[0]));
				return;
			}
		}
	}

	private void itemClassChanged(PropertyChangedArgs e) {
		
		// The row index of the changed cell, so only that row's item is cleared.
		int index = getRowIndex(e);
		this.setValue("item", null, index);
		
		reSet4Itemchanged(index);
		
	}



	private void itemChanged(PropertyChangedArgs e) {
		int index = getRowIndex(e);
		this.setValue("itemclass", null, index);
		
		reSet4Itemchanged(index);
	}
	
	private void reSet4Itemchanged(int index) {
		this.setValue("unit",null,index);
		this.setValue("attrvalue",null,index);
	}
	

	/**
	 * The whole items entry is deleted, not just its values, because existing rows may not fit the
	 * new customer.
	 */
	private void customerChanged(PropertyChangedArgs e) {
		reSetEntry();
	}

	private void reSetEntry() {
		getModel().deleteEntryData("items");
	}

	private void ownerChanged(PropertyChangedArgs e) {
		// The customer is cleared before the entry, and its change also triggers customerChanged
		// through propertyChanged.
		this.setValue("customer",null);
		reSetEntry();
	}

	@Override
	public void beforeF7Select(BeforeF7SelectEvent e) {
		String key = e.getProperty().getName();
		switch (key) {
		case "owner":
			BeForeF7Template.beforeOwnerF7(this,e);
			break;
		case "customer":
			BeForeF7Template.beforeCustomerF7(this,e);
			break;
		case "attrvalue":
			BeForeF7Template.beforAttrValueF7(this,e,"items");
			break;
		case "item":
			BeForeF7Template.beforeItemF7(this, e,"items");
			break;
		case "unit":
			BeForeF7Template.beforeUnitF7(this,e,"items");
			break;
		default:
			break;
		}
	}

}
