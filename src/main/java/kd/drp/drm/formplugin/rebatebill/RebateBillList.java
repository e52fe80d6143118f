/*
 * Rebate bill list behaviour: outside lookup mode, rows are limited to the user's authorized
 * owners, and the owner filter and its F7 offer only authorized owners. beforeDoOperation checks
 * the selection for each operation key before it runs, and afterDoOperation refreshes the list
 * after successful conversions. Down-view relies on that order: beforeDownView lets the operation
 * through only with exactly one selected row, and afterDownView then reads that row's settlement
 * type to choose which detail list to open in a new tab.
 */
package kd.drp.drm.formplugin.rebatebill;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.drp.drm.formplugin.RebateBaseList;
import kd.drp.mdr.common.f7.F7Utils;
import kd.drp.mdr.common.util.UserUtil;
import kd.drp.mdr.formplugin.template.BeForeF7Template;

public class RebateBillList extends RebateBaseList {

	/**
	 * 转为待结算返利
	 */
	private static final String OP_TO_ADVANCE_ACT = "toadvanceact";
	
	/**
	 * 转为实时返利
	 */
	private static final String OP_TO_REBATE_ACT = "torebateact";
	
	/**
	 * 转为出库单
	 */
	private static final String OP_TO_OUT = "toout";
	
	/**
	 * 下查
	 */
	private static final String OP_DOWN_VIEW = "downview";
	
	@Override
	public void preOpenForm(PreOpenFormEventArgs e) {
		super.preOpenForm(e);
	}

	@Override
	public void filterContainerInit(FilterContainerInitArgs e) {
		super.filterContainerInit(e);
		initAuthoriedOwnerFilterComboItem(e, "owner.name");
	}
	
	/**
	 * Skipped in lookup mode. A user-chosen filter on owner.id is kept as is; only when none
	 * exists is an "in authorized owners" condition added, so the list never shows every owner by
	 * default.
	 */
	@Override
	public void setFilter(SetFilterEvent e) {
		if(!isLookup()) {
			List<QFilter> fs = e.getQFilters();
			Map<String,QFilter> fsMap = filter2Map(fs);
			String fieldName = "owner.id";
			if(!fsMap.containsKey(fieldName)) {
				fs.add(new QFilter(fieldName, "in",UserUtil.getAuthorizedOwnerIDs()));
			}
		}
	}

	@Override
	public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent e) {
		
		String key = e.getFieldName();
		
		switch(key) {
		case "owner.id":
			BeForeF7Template.beforeListAuthorizedOwnerF7(e, this);
			break;
		}
	}

	@Override
	protected boolean isNeedCahceOwner() {
		return true;
	}
	
	@Override
	public void afterDoOperation(AfterDoOperationEventArgs e) {
		
		String key = e.getOperateKey();
		
		// The three conversion keys share one branch. The list is refreshed only when the
		// operation succeeded, so a failed conversion leaves the current rows untouched.
		switch(key) {
		case OP_TO_ADVANCE_ACT: //转为待结算返利
		case OP_TO_REBATE_ACT: //转为实时返利
		case OP_TO_OUT: //转为出库单
			OperationResult re = e.getOperationResult();
			if(re.isSuccess()) {
				this.getListView().refresh();
			}
			break;
		case OP_DOWN_VIEW: //下查
			afterDownView(e);
			break;
		}
	}

	/**
	 * Takes ids[0] without a length check because beforeDownView has already cancelled any
	 * selection other than exactly one row. The bill is read again from drm_rebatebill, so a bill
	 * deleted after the list was loaded yields null and a tip instead of opening a list.
	 */
	private void afterDownView(AfterDoOperationEventArgs e) {
		Object[] ids = getSelectIds();
		QFilter fs = new QFilter("id","=",ids[0]);
		String cols = F7Utils.getSelectCols("settmenttype","id");
		DynamicObject bill = QueryServiceHelper.queryOne("drm_rebatebill", cols, fs.toArray());
		if(bill == null) {
			this.getView().showTipNotification(ResManager.loadKDString("单据已不存在，请刷新试试", "RebateBillList_0", "drp-drm-formplugin", new Object[0]));
			return;
		}
		
		Object billId = bill.get("id");
		String type = bill.getString("settmenttype");
		
		// Dispatch on settmenttype: "1" has nothing to show, "3" opens the pending-settlement
		// list, "2" opens account details, and any value outside 1–4 (including null or empty) is
		// reported with the raw value in the message.
		if("1".equals(type)) {
			this.getView().showTipNotification(ResManager.loadKDString("待兑付的单据没有下查数据", "RebateBillList_1", "drp-drm-formplugin", new Object[0]));
		}else if("3".equals(type)) {
			showAdvanceDetailList(billId); //待结算，到表体
		}else if("4".equals(type)) {
			this.getView().showMessage(ResManager.loadKDString("下查出库单功能暂未实现，请关注后续更新", "RebateBillList_2", "drp-drm-formplugin", new Object[0]));//出库单
		}else if("2".equals(type)) {
			showRebateDetailList(billId); //实时兑付
		}else {
			this.getView().showTipNotification(String.format(ResManager.loadKDString("数据异常：非法的兑付方式【%s】", "RebateBillList_3", "drp-drm-formplugin", new Object[0]), type));
		}
		
	}

	//显示实时兑付的账户明细列表
	private void showRebateDetailList(Object sourceBillId) {
		
		ListShowParameter parameter = new ListShowParameter();
		parameter.setFormId("bos_list");
		parameter.setBillFormId("drm_account_detail");
		parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		parameter.setCustomParam("sourcebillid", sourceBillId.toString());
		parameter.setCustomParam("frompage", "drm_rebatebill");
		getView().showForm(parameter);
	}

	// 显示待结算返利列表
	private void showAdvanceDetailList(Object sourceBillId) {

		ListShowParameter parameter = new ListShowParameter();
		parameter.setFormId("bos_list");
		parameter.setBillFormId("bbc_recevingbill4rebate");
		parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		parameter.setCustomParam("orderid", sourceBillId.toString());
		getView().showForm(parameter);
	}
	
	
	@Override
	public void beforeDoOperation(BeforeDoOperationEventArgs e) {
		super.beforeDoOperation(e);
		
		// The operation key comes from the operate source here, whereas afterDoOperation reads it
		// from the event arguments.
		String key = ((AbstractOperate) e.getSource()).getOperateKey();
		
		switch(key) {
		case OP_TO_ADVANCE_ACT: //转为待结算返利
			beforeToAdvanceACT(e);
			break;
		case OP_TO_REBATE_ACT: //转为实时返利
			beforeToRebateACT(e);
			break;
		case OP_TO_OUT: //转为出库单
			beforeToOut(e);
			break;
		case OP_DOWN_VIEW: //下查
			beforeDownView(e);
			break;
		}
	}

	private void beforeDownView(BeforeDoOperationEventArgs e) {
		
		ListSelectedRowCollection rows = e.getListSelectedData();
		
		// Zero rows and multiple rows are both cancelled; for example, a selection of 3 rows stops
		// the operation before afterDownView can run.
		if(rows.size() != 1) {
			e.setCancel(true);
			this.getListView().showTipNotification(ResManager.loadKDString("只能选择一条数据进行操作", "RebateBillList_4", "drp-drm-formplugin", new Object[0]));
			return;
		}
		
	}

	private void beforeToOut(BeforeDoOperationEventArgs e) {
		e.setCancel(true);
		this.getListView().showTipNotification(ResManager.loadKDString("功能暂未实现", "RebateBillList_5", "drp-drm-formplugin", new Object[0]));
	}

	//验证只选择了一条数据，不支持批量结算
	private void checkSingleSelect(BeforeDoOperationEventArgs e) {
		
		ListSelectedRowCollection rows = e.getListSelectedData();
		
		if(rows.size() != 1) {
			e.setCancel(true);
			this.getListView().showTipNotification(ResManager.loadKDString("暂不支持批量结算", "RebateBillList_6", "drp-drm-formplugin", new Object[0]));
			return;
		}
	}
	
	private void beforeToRebateACT(BeforeDoOperationEventArgs e) {
	}

	private void beforeToAdvanceACT(BeforeDoOperationEventArgs e) {
		checkSingleSelect(e);
	}
}
