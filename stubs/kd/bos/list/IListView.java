// Stand-in for the host platform: an open list, what the user sees of it, and the user's acts on it.
package kd.bos.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;

public class IListView extends IFormView {
    /** Filter-panel column to its combo items, value to caption. */
    public final Map<String, Map<Object, String>> comboItems = new HashMap<>();
    public int refreshed;
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private Object focusRowPkId;

    public IListView(String formId, ListShowParameter parameter, AbstractListPlugin plugin, Properties metadata) {
        super(formId, parameter, plugin, metadata);
    }

    private AbstractListPlugin listPlugin() {
        return (AbstractListPlugin) plugin;
    }

    public String getBillFormId() {
        return ((ListShowParameter) getFormShowParameter()).getBillFormId();
    }

    public Object getFocusRowPkId() {
        return focusRowPkId;
    }

    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    public void refresh() {
        refreshed++;
    }

    /** Host side: the events after preOpenForm, filter panel then loading. */
    @Override
    public void show() {
        listPlugin().filterContainerInit(new FilterContainerInitArgs(comboItems));
        load();
    }

    /** Host side: loads the list under the user's filters; returns every filter it then loads under. */
    public List<QFilter> load(QFilter... userFilters) {
        SetFilterEvent e = new SetFilterEvent(new ArrayList<>(Arrays.asList(userFilters)));
        listPlugin().setFilter(e);
        List<QFilter> filters = new ArrayList<>(e.getQFilters());
        filters.addAll(e.getCustomQFilters());
        return filters;
    }

    public void select(Object... pks) {
        selectedRows.clear();
        for (Object pk : pks) {
            selectedRows.add(new ListSelectedRow(pk));
        }
    }

    /** Host side: runs an operation on the selected rows; false where the plug-in cancelled it. */
    public boolean operate(String key, boolean success) {
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(new AbstractOperate(key) {
        }, selectedRows);
        plugin.beforeDoOperation(before);
        if (before.isCancel()) {
            return false;
        }
        plugin.afterDoOperation(new AfterDoOperationEventArgs(key, new OperationResult(success)));
        return true;
    }

    public void clickHyperLink(String fieldName, Object rowPk) {
        focusRowPkId = rowPk;
        listPlugin().billListHyperLinkClick(new HyperLinkClickArgs(this, new HyperLinkClickEvent(fieldName)));
    }

    /** Host side: the filters that a filter-panel F7 then shows its rows under. */
    public List<QFilter> openFilterF7(String fieldName) {
        BeforeFilterF7SelectEvent e = new BeforeFilterF7SelectEvent(this, fieldName);
        listPlugin().filterContainerBeforeF7Select(e);
        return e.getCustomQFilters();
    }
}
