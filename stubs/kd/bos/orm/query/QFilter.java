// Stand-in for the host platform: a query filter; and() joins another filter to this one.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.List;

public class QFilter {
    private final String property;
    private final String compareType;
    private final Object value;
    private final List<QFilter> andFilters = new ArrayList<>();

    public QFilter(String property, String compareType, Object value) {
        this.property = property;
        this.compareType = compareType;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        andFilters.add(filter);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + compareType + " " + value);
        for (QFilter filter : andFilters) {
            text.append(" and ").append(filter);
        }
        return text.toString();
    }
}
