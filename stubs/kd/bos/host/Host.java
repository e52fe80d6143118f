// Stand-in for the host platform's own part: it opens forms and lists as the host does, with the plug-in and
// layout from the form metadata resource, holds the data rows and says who the user is.
package kd.bos.host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.EventObject;
import java.util.Properties;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.servicehelper.QueryServiceHelper;

public final class Host {
    private static final Properties METADATA = new Properties();

    static {
        try (Reader reader = new InputStreamReader(Host.class.getResourceAsStream("/forms.properties"), StandardCharsets.UTF_8)) {
            METADATA.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Host() {
    }

    /**
     * Opens a form, or a list for a ListShowParameter (its plug-in by bill form id, else by form id): initialize,
     * registerListener, preOpenForm, and, unless that cancels, the events that show it. The view is returned either
     * way, so a caller can take it through the later events.
     */
    public static IFormView open(FormShowParameter parameter) {
        boolean list = parameter instanceof ListShowParameter;
        String billFormId = list ? ((ListShowParameter) parameter).getBillFormId() : null;
        String formId = billFormId != null ? billFormId : parameter.getFormId();
        String pluginClass = METADATA.getProperty(formId + (list ? ".listplugin" : ".plugin"));
        if (pluginClass == null) {
            throw new IllegalArgumentException("no " + (list ? "list " : "form ") + formId + " in the form metadata");
        }
        AbstractFormPlugin plugin;
        try {
            plugin = (AbstractFormPlugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        IFormView view = list ? new IListView(formId, (ListShowParameter) parameter, (AbstractListPlugin) plugin, METADATA)
                : new IFormView(formId, parameter, plugin, METADATA);
        plugin.initialize();
        plugin.registerListener(new EventObject(view));
        PreOpenFormEventArgs e = new PreOpenFormEventArgs(parameter);
        plugin.preOpenForm(e);
        if (e.isCancel()) {
            view.cancelMessage = e.getCancelMessage();
        } else {
            view.show();
        }
        return view;
    }

    public static boolean hasForm(String formId) {
        return METADATA.containsKey(formId + ".plugin");
    }

    public static void setUser(long userId) {
        RequestContext.get().setCurrUserId(userId);
    }

    /** Stores a row of the entity, given as field, value, field, value ... */
    public static DynamicObject store(String entity, Object... fieldValues) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < fieldValues.length; i += 2) {
            row.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        QueryServiceHelper.rows(entity).add(row);
        return row;
    }
}
