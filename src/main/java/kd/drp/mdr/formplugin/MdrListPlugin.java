/*
 * Helpers for list plug-ins: casting the view to a list view, reading lookup mode and selected
 * keys, indexing filters by property, and filling an owner combo on the filter panel. Both public
 * owner-combo methods query mdr_customer and differ only in the filter they pass. The combo
 * therefore lists either the current user's authorised owners or every row.
 */
package kd.drp.mdr.formplugin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.drp.mdr.common.util.UserUtil;

/**
 * List base of the application: selection, filter and owner filter-panel helpers.
 */
public class MdrListPlugin extends AbstractListPlugin {

    public IListView getListView() {
        return (IListView) getView();
    }

    public boolean isLookup() {
        // Throws ClassCastException when the show parameter is not a ListShowParameter.
        return ((ListShowParameter) getView().getFormShowParameter()).isLookUp();
    }

    public Map<String, QFilter> filter2Map(List<QFilter> filters) {
        Map<String, QFilter> map = new HashMap<>();
        for (QFilter filter : filters) {
            // A later filter on the same property replaces an earlier one in the map.
            map.put(filter.getProperty(), filter);
        }
        return map;
    }

    public Object[] getSelectIds() {
        return getListView().getSelectedRows().getPrimaryKeyValues();
    }

    protected boolean isNeedCahceOwner() {
        return false;
    }

    //货主过滤下拉：当前用户的授权货主
    public void initAuthoriedOwnerFilterComboItem(FilterContainerInitArgs e, String fieldName) {
        initOwnerFilterComboItem(e, fieldName, new QFilter("id", QCP.in, UserUtil.getAuthorizedOwnerIDs()).toArray());
    }

    //货主过滤下拉：全部货主
    public void initOwnerFilterComboItem(FilterContainerInitArgs e, String fieldName) {
        initOwnerFilterComboItem(e, fieldName, new QFilter[0]);
    }

    private void initOwnerFilterComboItem(FilterContainerInitArgs e, String fieldName, QFilter[] filters) {
        // LinkedHashMap keeps query order, so the combo lists owners as the query returns them,
        // e.g. {1=A, 2=B}.
        Map<Object, String> items = new LinkedHashMap<>();
        for (DynamicObject owner : QueryServiceHelper.query("mdr_customer", "id,name", filters)) {
            items.put(owner.get("id"), owner.getString("name"));
        }
        e.setComboItems(fieldName, items);
    }
}
