// Stand-in for the host platform: a portal card that counts bills under the filter its plug-in gives.
package kd.bos.portal.plugin;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public abstract class BillStatsCardCustomFilter {
    public abstract QFilter getCustomFilter();

    /** Host side: the number the card shows for that entity's bills. */
    public int count(String entity) {
        return QueryServiceHelper.query(entity, "id", getCustomFilter().toArray()).size();
    }
}
