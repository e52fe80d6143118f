// Stand-in for the host platform: a bill list on a mobile form; select(pk) and load() are the user's.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.control.Control;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.orm.query.QFilter;

public class BillList extends Control {
    private final List<SetFilterListener> setFilterListeners = new ArrayList<>();
    private ListSelectedRow currentSelectedRow;

    public BillList(String key) {
        super(key);
    }

    public void addSetFilterListener(SetFilterListener listener) {
        setFilterListeners.add(listener);
    }

    public ListSelectedRow getCurrentSelectedRowInfo() {
        return currentSelectedRow;
    }

    public void select(Object pk) {
        currentSelectedRow = new ListSelectedRow(pk);
    }

    /** The filters the list loads its rows under. */
    public List<QFilter> load() {
        SetFilterEvent e = new SetFilterEvent(new ArrayList<>());
        setFilterListeners.forEach(l -> l.setFilter(e));
        return e.getCustomQFilters();
    }
}
