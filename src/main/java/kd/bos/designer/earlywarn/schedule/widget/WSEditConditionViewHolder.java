/*
 * Holds the monitoring-condition part of the schedule editor and works on the filter grid control,
 * which it looks up by key on the view. It starts the grid with an empty condition and validates
 * that every row names both a field and a comparison. On assemble it copies the grid's condition
 * into the schedule metadata. checkData reports the first incomplete row; assemble does no
 * checking of its own.
 */
package kd.bos.designer.earlywarn.schedule.widget;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.designer.earlywarn.kit.StringKit;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.FilterGrid;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;

/**
 * 监控条件：过滤表格中的条件
 */
public class WSEditConditionViewHolder {
    private static final String BOS_EARLYWARN = "bos-earlywarn";
    private static final String FILTER_GRID = "filtergridap";

    private final IFormView view;

    public WSEditConditionViewHolder(IFormView view, IPageCache pageCache) {
        this.view = view;
    }

    public void init(WarnScheduleMetadata warnSchedule, CloseCallBack callback) {
        initFilterGridData(new FilterCondition());
    }

    /**
     * 换了预警对象，条件重新开始
     */
    public void changeEarlyWarn(String earlyWarnNumber, CloseCallBack callback) {
        initFilterGridData(new FilterCondition());
    }

    public void initFilterGridData(FilterCondition filterCondition) {
        // A null condition is replaced by an empty one, so the grid always holds a condition
        // object that checkData and assemble can read.
        getFilterGrid().setFilterCondition(filterCondition == null ? new FilterCondition() : filterCondition);
    }

    /**
     * 每行条件都要有字段和比较符
     */
    public boolean checkData(String bizAppId) {
        List<SimpleFilterRow> rows = getFilterGrid().getFilterCondition().getFilterRow();
        for (int i = 0; i < rows.size(); i++) {
            if (StringKit.isBlank(rows.get(i).getFieldName()) || StringKit.isBlank(rows.get(i).getCompareType())) {
                // Row numbers are shown one-based, so the row at index 2 is reported as row 3.
                view.showTipNotification(String.format(ResManager.loadKDString("监控条件第%s行未设置完整。", "WSEditConditionViewHolder_0", BOS_EARLYWARN), i + 1));
                // Stops at the first incomplete row, so at most one tip is shown per check.
                return false;
            }
        }
        return true;
    }

    public void assemble(WarnScheduleMetadata warnSchedule) {
        warnSchedule.getWarnSchedule().getWarnCondition().setFilterCondition(getFilterGrid().getFilterCondition());
    }

    private FilterGrid getFilterGrid() {
        // Looks the control up on every call instead of keeping it in a field.
        return (FilterGrid) view.getControl(FILTER_GRID);
    }
}
