// Stand-in for the host platform: a mobile card entry; tap(row) is the user's tap on a row.
package kd.bos.form.cardentry;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;

public class CardEntry extends Control {
    private final List<RowClickEventListener> rowClickListeners = new ArrayList<>();

    public CardEntry(String key) {
        super(key);
    }

    public void addRowClickListener(RowClickEventListener listener) {
        rowClickListeners.add(listener);
    }

    public void tap(int row) {
        rowClickListeners.forEach(l -> l.entryRowClick(new RowClickEvent(this, row)));
    }
}
