package kd.drp.mdr.formplugin;

import java.util.Date;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.drp.mdr.formplugin.formhandler.UnitFormHandler;

/**
 * Edit-form base of the application: hands each value change to propertyChanged(e, key) and offers
 * the value, visibility and F7 helpers the edit plug-ins share.
 */
public class MdrBillPlugin extends AbstractBillPlugIn {
    /**
     * Whether a change is handed on. It is off while a handler runs, so the handler's own setValue
     * calls do not re-enter the handlers, and on again for the user's next change.
     */
    protected boolean triggerChangeEvent = true;

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        if (!triggerChangeEvent) {
            return;
        }
        triggerChangeEvent = false;
        try {
            propertyChanged(e, e.getProperty().getName());
        } finally {
            triggerChangeEvent = true;
        }
    }

    public void propertyChanged(PropertyChangedArgs e, String key) {
    }

    protected boolean isFromImport() {
        return "true".equals(String.valueOf(getView().getFormShowParameter().getCustomParam("isfromimport")));
    }

    public String getStringValue(String key) {
        Object value = getModel().getValue(key);
        return value == null ? null : value.toString();
    }

    public Date getDateFieldValue(String key) {
        return (Date) getModel().getValue(key);
    }

    public void setValue(String key, Object value) {
        getModel().setValue(key, value);
    }

    public void setValue(String key, Object value, int row) {
        getModel().setValue(key, value, row);
    }

    public void setVisible(String[] keys) {
        getView().setVisible(true, keys);
    }

    public void setDisVisible(String[] keys) {
        getView().setVisible(false, keys);
    }

    public void setEnable(String[] keys) {
        getView().setEnable(true, keys);
    }

    public void setUnEnable(String[] keys) {
        getView().setEnable(false, keys);
    }

    public void addF7Listener(BeforeF7SelectListener listener, String[] keys) {
        for (String key : keys) {
            BasedataEdit edit = getControl(key);
            edit.addBeforeF7SelectListener(listener);
        }
    }

    public int getRowIndex(PropertyChangedArgs e) {
        return e.getChangeSet()[0].getRowIndex();
    }

    public Object getEntryF7PKValue(String entry, String field, int row) {
        DynamicObject value = getModel().getEntryRowEntity(entry, row).getDynamicObject(field);
        return value == null ? null : value.getPkValue();
    }

    public UnitFormHandler getUnitFormHandler() {
        return new UnitFormHandler();
    }

    public void setCustomerF7Value(Object value) {
        setValue("customer", value);
    }
}
