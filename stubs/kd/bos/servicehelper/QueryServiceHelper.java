// Stand-in for the host platform's query service: rows are held in memory per entity.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

    /** The rows of the entity that meet every filter, each with the select fields only. */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (DynamicObject row : rows(entity)) {
            if (Arrays.stream(filters).allMatch(f -> f.test(row))) {
                DynamicObject selected = new DynamicObject();
                for (String field : selectFields.split(",")) {
                    selected.set(field.trim(), row.get(field.trim()));
                }
                result.add(selected);
            }
        }
        return result;
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Host side: the stored rows of an entity, to add to or clear. */
    public static List<DynamicObject> rows(String entity) {
        return STORE.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    /** Host side: forgets every stored row. */
    public static void clear() {
        STORE.clear();
    }
}
