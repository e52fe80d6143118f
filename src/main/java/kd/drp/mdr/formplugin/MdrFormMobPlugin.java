/*
 * Thin helpers for mobile form plug-ins that read show-parameter custom params, control keys and
 * entry rows, and write model values.
 */
package kd.drp.mdr.formplugin;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractMobFormPlugin;

/**
 * Mobile-form base of the application: parameter, event and entry-row helpers.
 */
public class MdrFormMobPlugin extends AbstractMobFormPlugin {

    public Object getParameter(String name) {
        return getView().getFormShowParameter().getCustomParam(name);
    }

    public String getKeyFromEvent(EventObject evt) {
        // Assumes the event source is a Control; any other source throws ClassCastException.
        return ((Control) evt.getSource()).getKey();
    }

    public DynamicObject getRowInfo(String entry, int row) {
        return getModel().getEntryRowEntity(entry, row);
    }

    public void setValue(String key, Object value) {
        getModel().setValue(key, value);
    }

    public void setValue(String key, Object value, int row) {
        // The row argument picks the entry row, while the two-argument form sets a header field.
        getModel().setValue(key, value, row);
    }
}
