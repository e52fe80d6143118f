// Stand-in for the host platform: told when a bill list loads.
package kd.bos.form.events;

public interface SetFilterListener {
    void setFilter(SetFilterEvent e);
}
