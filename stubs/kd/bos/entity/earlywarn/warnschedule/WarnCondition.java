// Stand-in for the host platform.
package kd.bos.entity.earlywarn.warnschedule;

import kd.bos.entity.filter.FilterCondition;

public class WarnCondition {
    private FilterCondition filterCondition = new FilterCondition();

    public FilterCondition getFilterCondition() {
        return filterCondition;
    }

    public void setFilterCondition(FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }
}
