// Stand-in for the host platform: raised when a list's filter panel is set up; it takes each column's combo items.
package kd.bos.form.events;

import java.util.Map;

public class FilterContainerInitArgs {
    private final Map<String, Map<Object, String>> comboItems;

    public FilterContainerInitArgs(Map<String, Map<Object, String>> comboItems) {
        this.comboItems = comboItems;
    }

    /** The items, value to caption, that the filter column offers. */
    public void setComboItems(String fieldName, Map<Object, String> items) {
        comboItems.put(fieldName, items);
    }
}
