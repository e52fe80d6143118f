/*
 * Edit form plugin for entering rebate bills, with owner, customer and rebate type fields and a
 * "detail" entry of rows. initialize registers this class as the F7 select listener for seven
 * fields, and beforeF7Select hands each field to a shared template. New bills that are not
 * imported get a default owner and account type. After binding, the toolbar buttons follow
 * billstatus and the entry columns follow rebatetype. propertyChanged routes field edits: owner,
 * customer and rebatetype changes reset the detail rows, item and amount clear each other within a
 * row, and date edits that put todate before fromdate are reverted.
 */
package kd.drp.drm.formplugin.rebatebill;

import java.util.Date;
import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IFormView;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.drp.drm.formplugin.RebateBaseEdit;
import kd.drp.mdr.formplugin.template.BeForeF7Template;
import kd.drp.mdr.formplugin.template.FormTemplate;

/**
 * 返利录入
 */
public class RebateBillEdit extends RebateBaseEdit implements BeforeF7SelectListener {

    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
    }

    /**
     * Defaults for owner and account type are set only for bills not created by import.
     */
    public void afterCreateNewData(EventObject e) {
        if (!isFromImport())
            initPageDefaultValues();
    }

    private void initPageDefaultValues() {
        FormTemplate.initDefaultOwner(this);
        FormTemplate.initAccountType(this, "accounttype");
    }

    public void afterBindData(EventObject e) {
        reSetBtnVisable();
        reSetColsVisable();
    }

    /**
     * Only statuses "D" and "E" change the toolbar, and both hide the editing buttons. "E" also
     * hides toaccount, which "D" shows. Any other status keeps the current visibility.
     */
    private void reSetBtnVisable() {
        String status = getStringValue("billstatus");
        if ("D".equals(status)) {
            setDisVisible(new String[]{"bar_del", "bar_save", "bar_modify", "bar_submit", "bar_audit", "saveandnew", "bar_more"});
            setVisible(new String[]{"bar_new", "toaccount", "bar_close"});

        } else if ("E".equals(status)) {
            setDisVisible(new String[]{"bar_del", "bar_save", "bar_modify", "bar_submit", "bar_audit", "saveandnew", "bar_more", "toaccount"});
            setVisible(new String[]{"bar_new", "bar_close"});
        }
    }

    public void initialize() {
        addF7Listener(this, new String[]{"owner", "customer", "item", "attrvalue", "unit", "saler", "accounttype"});
    }

    /**
     * index comes from the change event and is passed to the row-level handlers; fields without a
     * case set the inherited triggerChangeEvent flag to true.
     */
    public void propertyChanged(PropertyChangedArgs e, String key) {
        int index = getRowIndex(e);
        switch (key) {
            case "owner":
                ownerChanged(e);
                break;
            case "customer":
                customerChanged(e);
                break;
            case "item":
                itemChanged(e, index);
                break;
            case "amount":
                amountChanged(e, index);
                break;
            case "rebatetype":
                rebateTypeChanged(e);
                break;
            case "fromdate":
                fromDateChanged(e);
                break;
            case "todate":
                toDateChanged(e);
                break;
            default:
                triggerChangeEvent = true;
        }
    }

    /**
     * Reverts todate to its previous value, with a tip, when both dates are set and todate is
     * strictly earlier than fromdate. For example, fromdate on day 10 with a new todate of day 5
     * is reverted. Equal dates pass because Date.before is strict.
     */
    private void toDateChanged(PropertyChangedArgs e) {
        int index = getRowIndex(e);
        DynamicObject row = getModel().getEntryRowEntity("detail", index);
        Date toDate = row.getDate("todate");
        if (toDate != null) {
            Date fromDate = row.getDate("fromdate");
            if (fromDate != null) {
                if (toDate.before(fromDate)) {
                    setValue("todate", e.getChangeSet()[0].getOldValue(), index);
                    getView().showTipNotification(ResManager.loadKDString("失效日期不能早于生效日期", "RebateBillEdit_0", "drp-drm-formplugin", new Object[0]));
                    return;
                }
            }
        }
    }

    /**
     * Mirror of toDateChanged: a fromdate later than the row's todate is reverted to its old value
     * with a tip.
     */
    private void fromDateChanged(PropertyChangedArgs e) {
        int index = getRowIndex(e);
        DynamicObject row = getModel().getEntryRowEntity("detail", index);
        Date fromDate = row.getDate("fromdate");
        if (fromDate != null) {
            Date toDate = row.getDate("todate");
            if (toDate != null) {
                if (toDate.before(fromDate)) {
                    setValue("fromdate", e.getChangeSet()[0].getOldValue(), index);
                    getView().showTipNotification(ResManager.loadKDString("生效日期不能晚于失效日期", "RebateBillEdit_1", "drp-drm-formplugin", new Object[0]));
                    return;
                }
            }
        }
    }

    /**
     * Changing the rebate type discards all detail rows, leaving one empty row, and then switches
     * which columns are shown.
     */
    private void rebateTypeChanged(PropertyChangedArgs e) {
        reSetEntryRow();
        reSetColsVisable();
    }

    //设置分录列的可见性
    private void reSetColsVisable() {
        // Rebate type "1" shows only the amount column. Any other value, including empty, hides
        // amount and shows the item, unit, attrvalue, qty, outqty and itemmodel columns.
        boolean isRebateAmount = "1".equals(getStringValue("rebatetype"));
        IFormView view = getView();
        view.setVisible(isRebateAmount, "amount");
        view.setVisible(!isRebateAmount, "item");
        view.setVisible(!isRebateAmount, "unit");
        view.setVisible(!isRebateAmount, "attrvalue");
        view.setVisible(!isRebateAmount, "qty");
        view.setVisible(!isRebateAmount, "outqty");
        view.setVisible(!isRebateAmount, "itemmodel");
    }

    /**
     * Entering an amount clears the row's item and its dependent fields, and itemChanged sets
     * amount to 0, so a row carries either an amount or an item, not both.
     */
    private void amountChanged(PropertyChangedArgs e, int index) {
        setValue("item", null, index);
        reset4ItemChanged(index);
    }

    //物料改变后，重置单位、属性值、数量等数据
    protected void reset4ItemChanged(int index) {
        setValue("unit", null, index);
        setValue("attrvalue", null, index);
        setValue("qty", 0, index);
        setValue("outqty", 0, index);
    }

    private void itemChanged(PropertyChangedArgs e, int index) {
        Object itemId = e.getChangeSet()[0].getNewValue();
        if (itemId == null) {
            reset4ItemChanged(index);
        } else {
            load4ItemChanged(index);
        }
        setValue("amount", 0, index);

    }

    /**
     * The unit is filled with the item's sale unit as returned by the unit handler.
     */
    private void load4ItemChanged(int index) {
        Object itemPK = getEntryF7PKValue("detail", "item", index);
        //获取该物料的单位
        Object unit = getUnitFormHandler().getSaleUnitId(itemPK);
        setValue("unit", unit, index);
    }

    private void customerChanged(PropertyChangedArgs e) {
        reSetEntryRow();
    }

    private void reSetEntryRow() {
        getModel().deleteEntryData("detail");
        getModel().createNewEntryRow("detail");
    }

    /**
     * A new owner clears the customer and resets the detail entry to one blank row.
     */
    private void ownerChanged(PropertyChangedArgs e) {
        setCustomerF7Value(null);
        reSetEntryRow();
    }

    /**
     * Each of the seven fields registered in initialize is routed to its BeForeF7Template helper;
     * item, attrvalue and unit also pass the "detail" entry key.
     */
    public void beforeF7Select(BeforeF7SelectEvent e) {
        String key = e.getProperty().getName();
        switch (key) {
            case "owner":
                BeForeF7Template.beforeOwnerF7(this, e);
                break;
            case "customer":
                BeForeF7Template.beforeCustomerF7(this, e);
                break;
            case "item":
                BeForeF7Template.beforeItemF7(this, e, "detail");
                break;
            case "attrvalue":
                BeForeF7Template.beforAttrValueF7(this, e, "detail");
                break;
            case "unit":
                BeForeF7Template.beforeUnitF7(this, e, "detail");
                break;
            case "saler":
                BeForeF7Template.beforeSalerF7(this, e);
                break;
            case "accounttype":
                BeForeF7Template.beforeAccountTypeF7(this, e);
                break;
        }
    }

}
