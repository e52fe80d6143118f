/*
 * Sets default values on edit forms from the current user's default owner and the default account
 * type.
 */
package kd.drp.mdr.formplugin.template;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.drp.mdr.formplugin.MdrBillPlugin;
import kd.drp.mdr.formplugin.formhandler.UserOwnerHandler;

/**
 * Default values shared by the edit forms.
 */
public class FormTemplate {

    public static void initDefaultOwner(MdrBillPlugin plugin) {
        plugin.setValue("owner", new UserOwnerHandler().getDefaultOwner());
    }

    //默认账户类型：启用且标为默认的
    public static void initAccountType(MdrBillPlugin plugin, String field) {
        // Both enable "1" and isdefault true are required: with type 10 disabled and type 11
        // enabled, both marked default, the field gets 11.
        QFilter fs = new QFilter("enable", QCP.equals, "1").and("isdefault", QCP.equals, true);
        DynamicObject type = QueryServiceHelper.queryOne("drm_account_type", "id", fs.toArray());
        plugin.setValue(field, type == null ? null : type.get("id"));
    }
}
