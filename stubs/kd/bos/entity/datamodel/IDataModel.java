// Stand-in for the host platform: a form's data, header fields and entry rows as the form metadata lays them out.
// Every setValue that changes a value fires propertyChanged to the plug-in, whoever calls it.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * A class here, where the platform's IDataModel is an interface; the fields and entries come only
 * from the metadata properties read below.
 */
public class IDataModel {
    private final DynamicObject dataEntity = new DynamicObject();
    private final Map<String, String> entryOf = new HashMap<>();
    private final Map<String, String> basedataOf = new HashMap<>();
    private final AbstractFormPlugin plugin;

    /** Reads "form.fields" and "form.entry.name" / "form.cardentry.name": fields, "field:entity" for basedata. */
    public IDataModel(String formId, Properties metadata, AbstractFormPlugin plugin) {
        this.plugin = plugin;
        for (String name : metadata.stringPropertyNames()) {
            String[] kind = name.substring(name.indexOf('.') + 1).split("\\.");
            if (!name.startsWith(formId + ".") || !kind[0].equals("fields") && !kind[0].endsWith("entry")) {
                continue;
            }
            String entry = kind.length > 1 ? kind[1] : null;
            if (entry != null) {
                dataEntity.set(entry, new DynamicObjectCollection());
            }
            for (String field : metadata.getProperty(name).split(",")) {
                String[] parts = field.split(":");
                entryOf.put(parts[0], entry);
                if (parts.length > 1) {
                    basedataOf.put(parts[0], parts[1]);
                }
            }
        }
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public boolean isBasedata(String key) {
        return basedataOf.containsKey(key);
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public void setValue(String key, Object value) {
        setValue(key, value, 0);
    }

    /** A basedata field takes a pk and holds the stored row it points at (the pk alone where none is stored). */
    public void setValue(String key, Object value, int row) {
        String entry = entryOf.get(key);
        DynamicObject target = entry == null ? dataEntity : getEntryRowEntity(entry, row);
        Object newValue = value;
        if (isBasedata(key) && value != null && !(value instanceof DynamicObject)) {
            newValue = QueryServiceHelper.rows(basedataOf.get(key)).stream()
                    .filter(r -> Integer.valueOf(0).equals(QFilter.compare(r.getPkValue(), value))).findFirst()
                    .orElseGet(() -> pkOnly(value));
        }
        Object oldValue = target.get(key);
        if (Integer.valueOf(0).equals(QFilter.compare(pk(oldValue), pk(newValue)))) {
            return;
        }
        target.set(key, newValue);
        ChangeData change = new ChangeData(row, oldValue, newValue);
        plugin.propertyChanged(new PropertyChangedArgs(() -> key, new ChangeData[]{change}));
    }

    private static DynamicObject pkOnly(Object pk) {
        DynamicObject row = new DynamicObject();
        row.set("id", pk);
        return row;
    }

    private static Object pk(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    public DynamicObjectCollection getEntryEntity(String entry) {
        return (DynamicObjectCollection) dataEntity.get(entry);
    }

    public DynamicObject getEntryRowEntity(String entry, int row) {
        return getEntryEntity(entry).get(row);
    }

    public void deleteEntryData(String entry) {
        getEntryEntity(entry).clear();
    }

    public int createNewEntryRow(String entry) {
        getEntryEntity(entry).add(new DynamicObject());
        return getEntryEntity(entry).size() - 1;
    }

    public void batchCreateNewEntryRow(String entry, int count) {
        for (int i = 0; i < count; i++) {
            createNewEntryRow(entry);
        }
    }
}
