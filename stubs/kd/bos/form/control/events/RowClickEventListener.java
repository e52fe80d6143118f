// Stand-in for the host platform: told when an entry row is tapped.
package kd.bos.form.control.events;

public interface RowClickEventListener {
    void entryRowClick(RowClickEvent evt);
}
