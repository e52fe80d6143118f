/*
 * Narrows F7 pickers by adding one custom QFilter to the select event. The filter is built from
 * the current user's authorised owners, the form's owner field, the entry row's item, or a fixed
 * enabled flag. Owner-based filters read the owner from the plug-in's model through getOwnerId,
 * and row-based ones read the item of the row the event reports.
 */
package kd.drp.mdr.formplugin.template;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.drp.mdr.common.util.UserUtil;
import kd.drp.mdr.formplugin.MdrBillPlugin;
import kd.drp.mdr.formplugin.MdrListPlugin;

/**
 * F7 filters shared by the forms: each adds one filter to the F7 the user opens.
 */
public class BeForeF7Template {

    //货主：当前用户的授权货主
    public static void beforeOwnerF7(MdrBillPlugin plugin, BeforeF7SelectEvent e) {
        e.addCustomQFilter(new QFilter("id", QCP.in, UserUtil.getAuthorizedOwnerIDs()));
    }

    //订货渠道：表单货主的客户
    public static void beforeCustomerF7(MdrBillPlugin plugin, BeforeF7SelectEvent e) {
        // With no owner chosen, the filter compares owner to null.
        e.addCustomQFilter(new QFilter("owner", QCP.equals, getOwnerId(plugin)));
    }

    //物料：表单货主的物料
    public static void beforeItemF7(MdrBillPlugin plugin, BeforeF7SelectEvent e, String entry) {
        e.addCustomQFilter(new QFilter("owner", QCP.equals, getOwnerId(plugin)));
    }

    //属性值：该行物料的属性值
    public static void beforAttrValueF7(MdrBillPlugin plugin, BeforeF7SelectEvent e, String entry) {
        // getEntryF7PKValue returns null when the row has no item, so the filter then asks for
        // item equal to null.
        e.addCustomQFilter(new QFilter("item", QCP.equals, plugin.getEntryF7PKValue(entry, "item", e.getRow())));
    }

    //单位：该行物料的基本单位和销售单位
    public static void beforeUnitF7(MdrBillPlugin plugin, BeforeF7SelectEvent e, String entry) {
        Object itemId = plugin.getEntryF7PKValue(entry, "item", e.getRow());
        DynamicObject item = QueryServiceHelper.queryOne("mdr_item", "baseunit,saleunit",
                new QFilter("id", QCP.equals, itemId).toArray());
        // Offers the base and sale unit: item 20 with units 31 and 32 gives id in [31, 32]. A
        // missing item leaves an empty in-list.
        Object[] units = item == null ? new Object[0] : new Object[]{item.get("baseunit"), item.get("saleunit")};
        e.addCustomQFilter(new QFilter("id", QCP.in, Arrays.asList(units)));
    }

    //业务员：表单货主的业务员
    public static void beforeSalerF7(MdrBillPlugin plugin, BeforeF7SelectEvent e) {
        e.addCustomQFilter(new QFilter("owner", QCP.equals, getOwnerId(plugin)));
    }

    //账户类型：启用的
    public static void beforeAccountTypeF7(MdrBillPlugin plugin, BeforeF7SelectEvent e) {
        e.addCustomQFilter(new QFilter("enable", QCP.equals, "1"));
    }

    //列表过滤面板的货主：当前用户的授权货主
    public static void beforeListAuthorizedOwnerF7(BeforeFilterF7SelectEvent e, MdrListPlugin listPlugin) {
        e.addCustomQFilter(new QFilter("id", QCP.in, UserUtil.getAuthorizedOwnerIDs()));
    }

    private static Object getOwnerId(MdrBillPlugin plugin) {
        // The cast assumes owner holds a DynamicObject or null.
        DynamicObject owner = (DynamicObject) plugin.getModel().getValue("owner");
        return owner == null ? null : owner.getPkValue();
    }
}
