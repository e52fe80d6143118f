// Stand-in for the host platform: the edit control of a basedata field; openF7(row) is the user opening its F7.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.orm.query.QFilter;

public class BasedataEdit extends Control {
    private final List<BeforeF7SelectListener> f7Listeners = new ArrayList<>();

    public BasedataEdit(String key) {
        super(key);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        f7Listeners.add(listener);
    }

    /** The filters the F7 then shows its rows under. */
    public List<QFilter> openF7(int row) {
        BeforeF7SelectEvent e = new BeforeF7SelectEvent(this, this::getKey, row);
        f7Listeners.forEach(l -> l.beforeF7Select(e));
        return e.getCustomQFilters();
    }
}
