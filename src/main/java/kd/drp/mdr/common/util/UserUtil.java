/*
 * Looks up the owners mapped to the current user in mdr_user_owner.
 */
package kd.drp.mdr.common.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class UserUtil {

    /** The owners the current user may act for. */
    public static List<Object> getAuthorizedOwnerIDs() {
        QFilter fs = new QFilter("user", QCP.equals, RequestContext.get().getCurrUserId());
        // Gives one entry per mapping row, in query order, so a user with no rows gets an empty
        // list and duplicate rows give duplicate ids.
        return QueryServiceHelper.query("mdr_user_owner", "owner", fs.toArray()).stream()
                .map(row -> row.get("owner")).collect(Collectors.toList());
    }
}
