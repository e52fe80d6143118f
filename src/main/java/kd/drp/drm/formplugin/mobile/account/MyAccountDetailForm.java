/*
 * Shows one account's detail records in three bill lists: every record, only records with a
 * negative rebateamount, and only records with a positive one. initialize attaches a filter
 * listener to each list. Each listener is built by getSetFilterListener, created once per plugin
 * instance and kept in a field. When a list queries, its listener gets the account id from the
 * form's "account" show parameter through getParams, which caches it, and filters on that id.
 * Without that parameter, every list gets a condition that can never hold, so all three stay
 * empty.
 */
package kd.drp.drm.formplugin.mobile.account;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.drp.mdr.formplugin.MdrFormMobPlugin;

public class MyAccountDetailForm extends MdrFormMobPlugin {

    private static final String TB_allDetail = "alldetail";
    private static final String TB_inDetail = "indetail";
    private static final String TB_outDetail = "outdetail";

    private SetFilterListener allDetailFilterListener;
    private SetFilterListener inDetailFilterListener;
    private SetFilterListener outDetailFilterListener;

    @Override
    public void initialize() {
        super.initialize();
        addListFilterListener();
    }

    private void addListFilterListener() {
        //添加列表过滤(帐户)
        BillList allDetail = getControl(TB_allDetail);
        if(allDetailFilterListener == null){
            allDetailFilterListener = getSetFilterListener(0);
        }
        allDetail.addSetFilterListener(allDetailFilterListener);

        BillList outDetail = getControl(TB_outDetail);
        if(outDetailFilterListener == null){
            outDetailFilterListener = getSetFilterListener(1);
        }
        outDetail.addSetFilterListener(outDetailFilterListener);

        BillList inDetail = getControl(TB_inDetail);
        if(inDetailFilterListener == null){
            inDetailFilterListener = getSetFilterListener(2);
        }
        inDetail.addSetFilterListener(inDetailFilterListener);
    }

    /**
     * type picks the sign test: 0 adds none, 1 keeps rebateamount < 0 and 2 keeps rebateamount >
     * 0. A record of -50 therefore shows in the all and outdetail lists, one of 30 in all and
     * indetail, and one of 0 only in all.
     */
    private SetFilterListener getSetFilterListener(final int type){
        return new SetFilterListener() {
            @Override
            public void setFilter(SetFilterEvent e) {
                Object accountId = getParams();
                QFilter fs = null;
                if(accountId != null){
                    fs = new QFilter("account", "=", accountId);
                    if(type == 1){
                        //只考虑支出的记录
                        fs
                           .and("rebateamount", "<", 0);
                    }else if(type == 2){
                        //只考虑收入的记录
                        fs
                           .and("rebateamount", ">", 0);
                    }
                }else{
                    fs = new QFilter("1", "=", "2"); //不成立的条件，不显示任何数据
                }
                e.addCustomQFilter(fs);
            }
        };
    }

    private Object accountId = null;

    /**
     * Returns the cached Long id, or else parses the "account" parameter. When the parameter is
     * absent, the tip is shown and null is returned without caching, so each later call, one per
     * list filter, repeats the lookup and the tip. A non-numeric value makes Long.valueOf throw
     * NumberFormatException.
     */
    private Object getParams() {
        if (accountId == null) {
            FormShowParameter fsp = getView().getFormShowParameter();
            Object accountId = fsp.getCustomParam("account");
            if (accountId == null) {
                getView().showTipNotification(ResManager.loadKDString("没有指定账户", "MyAccountDetailForm_0", "drp-drm-formplugin", new Object[0]));
                return accountId;
            }
            accountId = Long.valueOf(accountId.toString());
            this.accountId = accountId;
        }
        return accountId;
    }
}
