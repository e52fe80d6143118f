/*
 * Shows account detail rows either as a standalone list opened from the menu or as a drill-down
 * from another page. From the menu, rows are limited to the owners the user is authorized for.
 * From an account or a rebate bill, the frompage and related custom params set by the opener pick
 * a fixed filter. Clicking a source bill number opens that source document read-only.
 */
package kd.drp.drm.formplugin.account;

import java.util.List;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.drp.drm.formplugin.RebateBaseList;
import kd.drp.mdr.common.f7.F7Utils;
import kd.drp.mdr.common.util.UserUtil;
import kd.drp.mdr.formplugin.template.BeForeF7Template;

public class AccountDetailList extends RebateBaseList {
    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);

    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs e) {
        super.filterContainerInit(e);
        //主授权单位货主过滤下拉
        if (isFromMenu()) {
            // Drill-down opens skip this owner combo and are limited by getFilter instead.
            initAuthoriedOwnerFilterComboItem(e, "account.owner.name");
        }

    }

    //判断是否是从菜单打开的列表
    private boolean isFromMenu() {
        // The menu opens this list under bill form drm_account_detail too; only the pages that open
        // it set frompage.
        return this.getView().getFormShowParameter().getCustomParam("frompage") == null;
    }

    @Override
    public void setFilter(SetFilterEvent e) {
        // Lookup (F7) opens get no extra filter here.
        if (!isLookup()) {
            if (isFromMenu()) {
                //获取当前过滤条件
                List<QFilter> fs = e.getQFilters();
                Map<String, QFilter> fsMap = filter2Map(fs);
                //修改当前货主过滤
                String fieldName = "account.owner.id";
                // filter2Map keys the current filters by field name, so an owner filter already
                // chosen in the filter panel is kept. Only when none is present are rows limited
                // to the authorized owner ids.
                if (!fsMap.containsKey(fieldName)) {
                    fs.add(new QFilter(fieldName, QCP.in, UserUtil.getAuthorizedOwnerIDs()));
                }
            } else {
                e.addCustomQFilter(this.getFilter());
            }
        }

    }

    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent e) {
        String key = e.getFieldName();
        switch (key) {
            case "account.owner.id":
                // Owner F7 in the filter panel goes through the shared authorized-owner template;
                // customer and all other fields are left unchanged.
                BeForeF7Template.beforeListAuthorizedOwnerF7(e, this);
                break;
            case "account.customer.id":
                break;
            default:
        }

    }

    /**
     * Returns null for menu opens; setFilter only calls it for other opens. From drm_account (set
     * by AccountList.toDetail) rows match the passed account id, with a missing id becoming 0.
     * From drm_rebatebill rows match sourcebillid. Any other frompage gets a 1 = 2 condition,
     * which no row meets, so the list comes up empty.
     */
    private QFilter getFilter() {
        if (isFromMenu()) {
            return null;
        } else {
            FormShowParameter p = this.getView().getFormShowParameter();
            String fromPage = (String) p.getCustomParam("frompage");
            if ("drm_account".equals(fromPage)) {//如果是从账户过来的
                Long accountId = (Long) p.getCustomParam("account");
                accountId = accountId == null ? 0L : accountId;
                return new QFilter("account", QCP.equals, accountId);
            } else if ("drm_rebatebill".equals(fromPage)) {//如果是从返利单过来的
                Object sourceBillId = p.getCustomParam("sourcebillid");
                if (sourceBillId == null) {
                    // With no source bill id, the 1 = 2 condition returns no rows instead of every
                    // detail row.
                    return new QFilter("1", QCP.equals, 2);
                }
                // Parsing the string form accepts the id whether it was passed as a Long or a
                // String; a non-numeric value throws NumberFormatException.
                Long sourceBillIdV = Long.parseLong(sourceBillId.toString());
                return new QFilter("sourcebillid", QCP.equals, sourceBillIdV);
            } else {
                return new QFilter("1", QCP.equals, 2);
            }
        }
    }

    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs e) {
        String key = e.getHyperLinkClickEvent().getFieldName();
        switch (key) {
            case "sourcebillno":
                showSourceBill(e);
                // Cancelling keeps the default hyperlink action from also running after the source
                // bill is opened.
                e.setCancel(true);
            default:
        }
    }

    /**
     * 显示来源单据
     *
     * @param e
     */
    private void showSourceBill(HyperLinkClickArgs e) {
        // Reads the source bill id and type again by the focused row's primary key.
        Object rowId = this.getListView().getFocusRowPkId();
        QFilter fs = new QFilter("id", "=", rowId);
        String cols = F7Utils.getSelectCols("sourcebillid", "sourcebilltype");
        DynamicObject data = QueryServiceHelper.queryOne("drm_account_detail", cols,
                fs.toArray());

        // queryOne gives null when no row has that id, for example one deleted after the list was
        // loaded.
        if (data == null) {
            this.getListView().showTipNotification(ResManager.loadKDString("所选记录不存在，请刷新检查一下",
                    "AccountDetailList_0", "drp-drm-formplugin", new Object[0]));
            return;
        }
        String type = data.getString("sourcebilltype");
        String dataId = data.getString("sourcebillid");
        // sourcebillid must hold a numeric string; for example "1001" becomes 1001L.
        Long id = Long.valueOf(dataId);
        // Type codes 1, 2 and 3 each map to one bill form; any other code shows a tip and opens
        // nothing.
        if ("1".equals(type)) {
            //返利单
            showBill(id, "drm_rebatebill");
        } else if ("2".equals(type)) {
            //销售订单
            showBill(id, "bbc_saleorder");
        } else if ("3".equals(type)) {
            //退货单
            showBill(id, "mdr_returnorder");
        } else {
            String tip = ResManager.loadKDString("来源单据类型为:%s，未知类型，请反馈开发",
                    "AccountDetailList_1", "drp-drm-formplugin", new Object[0]);
            // The loaded text holds a %s that is filled here with the unknown code; for example,
            // type "4" is shown inside the message.
            this.getListView().showTipNotification(String.format(tip, type));
            return;
        }
    }

    /**
     * Opens the given form on the given primary key in a new main tab, in VIEW status, so it is
     * read-only.
     */
    private void showBill(Object dataId, String billName) {
        BillShowParameter bs = new BillShowParameter();
        bs.setPkId(dataId);
        bs.setFormId(billName);
        bs.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        bs.setStatus(OperationStatus.VIEW);
        this.getListView().showForm(bs);
    }
}
