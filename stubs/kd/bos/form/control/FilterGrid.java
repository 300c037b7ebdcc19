// Stand-in for the host platform: a filter grid; the user edits its condition.
package kd.bos.form.control;

import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.IFormView;

public class FilterGrid extends Control {
    private FilterCondition filterCondition = new FilterCondition();

    public FilterGrid(String key, IFormView view) {
        super(key, view);
    }

    public FilterCondition getFilterCondition() {
        return filterCondition;
    }

    public void setFilterCondition(FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }
}
