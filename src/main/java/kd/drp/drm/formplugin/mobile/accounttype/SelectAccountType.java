/*
 * Mobile picker that lists every enabled account type, each with the balance returned for the
 * owner, customer and currency passed as form parameters, and hands the tapped choice back to the
 * caller. registerListener subscribes this class to row clicks on the accounttypelist card entry,
 * and afterCreateNewData fills the rows. A click on a row returns its account type id and amount
 * to the parent view and closes the picker.
 */
package kd.drp.drm.formplugin.mobile.accounttype;

import java.math.BigDecimal;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.drp.drm.business.handle.RebateACTHandle;
import kd.drp.mdr.formplugin.MdrFormMobPlugin;

public class SelectAccountType extends MdrFormMobPlugin implements RowClickEventListener {
	
	@Override
    public void registerListener(EventObject e){
    	super.registerListener(e);
    	CardEntry cardEntry = this.getControl("accounttypelist");
    	cardEntry.addRowClickListener(this);
    }

	public void afterCreateNewData(EventObject e) {
		//是否从提供数据中传来数据
		Object isProvideData = getParameter("isProvideData");
		// Both branches end up in fillDataByParamter, since fillDataFromProvideData only delegates
		// to it. An isProvideData value that is not a Boolean makes the cast throw
		// ClassCastException.
		if(null != isProvideData && (boolean)isProvideData) fillDataFromProvideData();
		else fillDataByParamter();
	}
	
	//如果从提供数据中传来数据，则走正常的逻辑加载数据
	protected void fillDataFromProvideData(){
		fillDataByParamter();
	}
	
	//根据传参数加载数据数据
	protected void fillDataByParamter(){
		Object ownerId = getParameter("ownerid");//销售渠道
		Object customerId = getParameter("customerid");//订货渠道
		Object currencyId = getParameter("currencyId");//币别
		// The balance map is looked up by the string form of each account type id, so a type with
		// no entry gets a null amount.
		Map<String, BigDecimal> result = RebateACTHandle.getAllAccountBalance4Order(ownerId, customerId, currencyId);
		
		QFilter fs = new QFilter("enable", "=", "1");
		DynamicObjectCollection accountTypies = QueryServiceHelper.query("drm_account_type", "id,name", fs.toArray());
		
		// Existing rows are deleted before one row per enabled type is created, so row i matches
		// the i-th query result; with no enabled types the list stays empty.
		getModel().deleteEntryData("accounttypelist");
		getModel().batchCreateNewEntryRow("accounttypelist", accountTypies.size());
		for (int i = 0; i < accountTypies.size(); i++) {
			DynamicObject accountType = accountTypies.get(i);
			Object accountTypeId = accountType.get("id");
			setValue("accounttype", accountTypeId, i);
			setValue("amount", result.get(accountTypeId.toString()), i);
			
		}
		
	}

	public void entryRowClick(RowClickEvent evt) {
    	String key = getKeyFromEvent(evt);
    	int index = evt.getRow();
    	switch(key){
    	case "accounttypelist":
        	acountTypeListRowClick(index);
        	break;
    	}
    }

	protected void acountTypeListRowClick(int index) {
		DynamicObject object = getRowInfo("accounttypelist", index);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("accounttype", object.getDynamicObject("accounttype").getPkValue());
		result.put("amount", object.get("amount"));
		getView().returnDataToParent(result);
		getView().close();
	}

}
