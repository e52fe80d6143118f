/*
 * Joins column names with commas into one select-field list.
 */
package kd.drp.mdr.common.f7;

public class F7Utils {

    public static String getSelectCols(String... cols) {
        return String.join(",", cols);
    }
}
