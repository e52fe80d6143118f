// Stand-in for the host platform: a query condition, "property cp value" joined by and; it can test a stored row.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        ands.add(new QFilter(property, cp, value));
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    /** Whether a stored row meets this condition; "x.id" reads the id that reference field x holds. */
    public boolean test(DynamicObject row) {
        Object field = row.get(property.endsWith(".id") ? property.substring(0, property.length() - 3) : property);
        boolean ok;
        if (QCP.in.equals(cp)) {
            ok = ((Collection<?>) value).stream().anyMatch(v -> Integer.valueOf(0).equals(compare(field, v)));
        } else {
            Integer order = compare(field, value);
            ok = order != null && ("<".equals(cp) ? order < 0 : ">".equals(cp) ? order > 0 : order == 0);
        }
        return ok && ands.stream().allMatch(f -> f.test(row));
    }

    /** Orders two values, numbers by value whatever their type; null where they cannot be compared. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Integer compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : null;
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (a.equals(b)) {
            return 0;
        }
        return a instanceof Comparable && a.getClass() == b.getClass() ? ((Comparable) a).compareTo(b) : null;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        ands.forEach(f -> text.append(" and ").append(f));
        return text.toString();
    }
}
