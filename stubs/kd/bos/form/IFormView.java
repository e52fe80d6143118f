// Stand-in for the host platform: an open form, and what the user sees of it (the public fields).
package kd.bos.form;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;

/**
 * A class with public fields here, where the platform's IFormView is an interface; tips and
 * messages are only collected in lists, not shown to a user.
 */
public class IFormView {
    public final List<String> tips = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public final List<FormShowParameter> shownForms = new ArrayList<>();
    public final Map<String, Boolean> visible = new HashMap<>();
    public final Map<String, Boolean> enabled = new HashMap<>();
    public String cancelMessage;
    public Object returnedData;
    public boolean closed;
    protected final AbstractFormPlugin plugin;
    private final String formId;
    private final FormShowParameter formShowParameter;
    private final Properties metadata;
    private final IDataModel model;
    private final Map<String, Control> controls = new HashMap<>();

    public IFormView(String formId, FormShowParameter formShowParameter, AbstractFormPlugin plugin, Properties metadata) {
        this.formId = formId;
        this.formShowParameter = formShowParameter;
        this.plugin = plugin;
        this.metadata = metadata;
        this.model = new IDataModel(formId, metadata, plugin);
        plugin.setView(this);
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public IDataModel getModel() {
        return model;
    }

    /** The control by key, of the kind the form metadata gives it. */
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.computeIfAbsent(key, k -> metadata.containsKey(formId + ".cardentry." + k) ? new CardEntry(k)
                : metadata.containsKey(formId + ".billlist." + k) ? new BillList(k)
                : model.isBasedata(k) ? new BasedataEdit(k) : new Control(k));
    }

    public void showTipNotification(String tip) {
        tips.add(tip);
    }

    public void showMessage(String message) {
        messages.add(message);
    }

    /**
     * Only records the parameter; unlike the platform, no child form opens and none of its events
     * run.
     */
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public void setVisible(Boolean value, String... keys) {
        for (String key : keys) {
            visible.put(key, value);
        }
    }

    public void setEnable(Boolean value, String... keys) {
        for (String key : keys) {
            enabled.put(key, value);
        }
    }

    public void returnDataToParent(Object data) {
        returnedData = data;
    }

    public void close() {
        closed = true;
    }

    /** Host side: the events after preOpenForm, new data then binding. */
    public void show() {
        plugin.afterCreateNewData(new EventObject(this));
        plugin.afterBindData(new EventObject(this));
    }
}
