/*
 * Limits a bill statistics card to records whose owner equals the current user's default owner.
 * The owner handler is created on first use and reused by later calls on the same instance.
 */
package kd.drp.drm.formplugin.card;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.plugin.BillStatsCardCustomFilter;
import kd.drp.mdr.formplugin.formhandler.UserOwnerHandler;

public class RebateIndexCardFilter extends BillStatsCardCustomFilter {
    private UserOwnerHandler userOwnerHandler;

    private UserOwnerHandler getUserOwnerHandler() {
        if (userOwnerHandler == null) {
            userOwnerHandler = new UserOwnerHandler();
        }
        return userOwnerHandler;
    }

    @Override
    public QFilter getCustomFilter() {
        Object defaultOwnerId = getUserOwnerHandler().getDefaultOwner();
        return new QFilter("owner", QCP.equals, defaultOwnerId);
    }
}
