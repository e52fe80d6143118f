/*
 * Lists rebate accounts limited to the user's authorized owners, and drills from one selected
 * account into its detail rows. The todetail operation is checked in beforeDoOperation, where
 * anything but exactly one selected row cancels it. It is then carried out in afterDoOperation,
 * which opens the drm_account_detail list with the account id and frompage set to drm_account.
 * AccountDetailList reads those params to filter its rows.
 */
package kd.drp.drm.formplugin.account;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.drp.drm.formplugin.RebateBaseList;
import kd.drp.mdr.common.util.UserUtil;

public class AccountList extends RebateBaseList {
    private static final String OP_todetail = "todetail";

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        // Single select, together with the row count check in beforeToDetail, keeps toDetail's
        // ids[0] on exactly one account.
        ListShowParameter fs = (ListShowParameter) e.getFormShowParameter();
        //单选
        fs.setMultiSelect(false);
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs e) {
        super.filterContainerInit(e);
        //主授权单位货主过滤下拉
        initAuthoriedOwnerFilterComboItem(e, "owner.name");

    }

    @Override
    public void setFilter(SetFilterEvent e) {
        if (!isLookup()) {
            //获取当前过滤条件
            List<QFilter> fs = e.getQFilters();
            Map<String, QFilter> fsMap = filter2Map(fs);
            //修改当前货主过滤
            String fieldName = "owner.id";
            // An owner filter already chosen in the panel is kept; only when none is present are
            // rows limited to the authorized owner ids. Lookup opens skip all of this.
            if (!fsMap.containsKey(fieldName)) {
                fs.add(new QFilter(fieldName, QCP.in, UserUtil.getAuthorizedOwnerIDs()));
            }
        }

    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs e) {
        super.beforeDoOperation(e);
        String key = ((AbstractOperate) e.getSource()).getOperateKey();
        switch (key) {
            case OP_todetail:
                beforeToDetail(e);
                break;
            default:

        }
    }

    private void beforeToDetail(BeforeDoOperationEventArgs e) {
        ListSelectedRowCollection rows = e.getListSelectedData();
        // Zero rows and several rows both cancel todetail, so the drill-down does not proceed for
        // them.
        if (rows.size() != 1) {
            //请选中一行数据
            e.setCancel(true);
            this.getListView().showTipNotification(ResManager.loadKDString("请选中一行数据",
                    "AccountList_0", "drp-drm-formplugin", new Object[0]));
            return;
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs e) {
        String key = e.getOperateKey();
        switch (key) {
            case OP_todetail:
                toDetail(e);
                break;
            default:

        }
    }

    private void toDetail(AfterDoOperationEventArgs e) {
        ListShowParameter parameter = new ListShowParameter();

        // bos_list is the generic list form; setBillFormId makes it show the drm_account_detail
        // bill list in a new main tab.
        parameter.setFormId("bos_list");
        parameter.setBillFormId("drm_account_detail");
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        //获取选中的单据
        ListSelectedRowCollection rows = this.getListView().getSelectedRows();
        //单选
        Object[] ids = rows.getPrimaryKeyValues();
        // frompage drm_account makes AccountDetailList.getFilter match detail rows on this account
        // id.
        parameter.setCustomParam("account", ids[0]);
        parameter.setCustomParam("frompage", "drm_account");
        this.getView().showForm(parameter);
    }
}
