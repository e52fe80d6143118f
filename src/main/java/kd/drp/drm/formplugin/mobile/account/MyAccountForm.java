/*
 * Mobile page that lists the accounts matching an owner and customer passed as show parameters,
 * and fills in the balance, order-used amount and unused amount after new data is created.
 * initialize attaches a filter listener to the accounts list, and afterCreateNewData loads the
 * three amounts from RebateACTHandle. A click on the showdetail bar item opens drm_myaccountdetail
 * as a floating form for the selected account. getParams parses the owner and customer ids once
 * and caches them in params, which the list filter and the amount load share.
 */
package kd.drp.drm.formplugin.mobile.account;

import java.math.BigDecimal;
import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.drp.drm.business.handle.RebateACTHandle;
import kd.drp.mdr.formplugin.MdrFormMobPlugin;

/**
 * 我的账户
 */
public class MyAccountForm extends MdrFormMobPlugin {

    private static final String BAR_showdetail = "showdetail"; //查看明细
    private static final String TB_accounts = "accounts"; //帐户列表

    private SetFilterListener setFilterListener;

    @Override
    public void initialize() {
        super.initialize();
        addListFilterListener();
    }

    public void registerListener(EventObject e) {
        addClickListeners(new String[]{BAR_showdetail});
    }

    //添加列表过滤(帐户)
    private void addListFilterListener() {
        BillList billList = getControl(TB_accounts);
        if(setFilterListener == null){
            // Built once and reused; on each query of the accounts list it restricts rows to the
            // owner and customer ids from getParams.
            setFilterListener = new SetFilterListener() {
                public void setFilter(SetFilterEvent e) {
                    long[] filterParams = getParams();
                    QFilter fs = new QFilter("owner", "=", filterParams[0]).and("customer", "=", filterParams[1]);
                    e.addCustomQFilter(fs);
                }
            };
        }
        billList.addSetFilterListener(setFilterListener);
    }

    public void click(EventObject e) {
        Control click = (Control)e.getSource();
        String key = click.getKey();
        switch (key) {
            case BAR_showdetail:
                showDetailList(e);
                break;
            default:
                break;
        }
    }

    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        initAmounts();
    }

    private long[] params = null;

    /**
     * Caches the owner and customer ids parsed from the "ownerid" and "customerid" show
     * parameters. If either is missing, a tip is shown and {0, 0} is returned without caching,
     * even when ownerid was present, because both ids are written only after both checks pass. The
     * filter and the balance query then run with 0 ids. Non-numeric values make Long.parseLong
     * throw NumberFormatException.
     */
    private long[] getParams() {
        if (params == null) {
            long[] params = {0L, 0L};
            FormShowParameter fsp = getView().getFormShowParameter();
            Object ownerId = fsp.getCustomParam("ownerid");
            if (ownerId == null) {
                getView().showTipNotification(ResManager.loadKDString("没有销售渠道", "MyAccountForm_0", "drp-drm-formplugin", new Object[0]));
                return params;
            }
            Object customerId = fsp.getCustomParam("customerid");
            if (customerId == null) {
                getView().showTipNotification(ResManager.loadKDString("没有订货渠道", "MyAccountForm_1", "drp-drm-formplugin", new Object[0]));
                return params;
            }

            params[0] = Long.parseLong(ownerId.toString());
            params[1] = Long.parseLong(customerId.toString());

            this.params = params;

        }
        return params;

    }

    /*
     * 初始化金额
     */
    private void initAmounts() {
        long[] params = getParams();
        // Each of the three amounts is read by key from the balance map; a key missing from the
        // map sets that field to null.
        Map<String, BigDecimal> amounts = RebateACTHandle.getAccountBalance4MyAccount(params[0], params[1]);
        setValue("balance", amounts.get("balance"));
        setValue("orderusedamount", amounts.get("orderusedamount"));
        setValue("unusedamount", amounts.get("unusedamount"));
    }

    //显示账户明细列表
    protected void showDetailList(EventObject e) {
        BillList list = getControl(TB_accounts);
        // The selected row's primary key becomes the "account" parameter, which
        // MyAccountDetailForm parses to a Long for its filters.
        Object accountId = list.getCurrentSelectedRowInfo().getPrimaryKeyValue();
        MobileFormShowParameter parameter = new MobileFormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Floating);
        parameter.setFormId("drm_myaccountdetail");
        parameter.setCustomParam("account", accountId);
        getView().showForm(parameter);
    }

}
