/*
 * Finds the current user's default owner in mdr_user_owner.
 */
package kd.drp.mdr.formplugin.formhandler;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class UserOwnerHandler {

    /** The current user's default owner, or null. */
    public Object getDefaultOwner() {
        // Both conditions must hold, so a user whose mappings all have isdefault false gets null.
        QFilter fs = new QFilter("user", QCP.equals, RequestContext.get().getCurrUserId()).and("isdefault", QCP.equals, true);
        DynamicObject row = QueryServiceHelper.queryOne("mdr_user_owner", "owner", fs.toArray());
        return row == null ? null : row.get("owner");
    }
}
