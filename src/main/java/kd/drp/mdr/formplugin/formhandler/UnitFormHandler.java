/*
 * Reads an item's sale unit from mdr_item by id.
 */
package kd.drp.mdr.formplugin.formhandler;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class UnitFormHandler {

    /** The item's sale unit, or null. */
    public Object getSaleUnitId(Object itemId) {
        DynamicObject item = QueryServiceHelper.queryOne("mdr_item", "saleunit", new QFilter("id", QCP.equals, itemId).toArray());
        // An unknown item gives null rather than throwing; the saleunit column itself may also be
        // null.
        return item == null ? null : item.get("saleunit");
    }
}
