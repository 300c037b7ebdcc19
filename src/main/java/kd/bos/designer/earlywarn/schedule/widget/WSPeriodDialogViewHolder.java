/*
 * Binds a schedule's run cycle to the period dialog's model. init copies the period type, repeat
 * count, cron, range type and dates into form fields, and assemble reads them back from the data
 * entity. propertyChange keeps the cron in step with the period type and repeat count by
 * rebuilding it from a fixed pattern for each unit. checkCron validates the cron with Quartz, and
 * checkData applies that check to the cron currently in the data entity.
 */
package kd.bos.designer.earlywarn.schedule.widget;

import java.util.Date;

import org.quartz.CronExpression;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.designer.earlywarn.kit.StringKit;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.earlywarn.warnschedule.runcycle.RunCycle;
import kd.bos.entity.earlywarn.warnschedule.runcycle.RunCyclePeriodType;
import kd.bos.form.IFormView;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;

/**
 * 运行周期：重复单位与次数、cron、监控时间范围
 */
public class WSPeriodDialogViewHolder {
    private static final String BOS_EARLYWARN = "bos-earlywarn";
    private static final String PERIOD_TYPE = "period_type";
    private static final String PERIOD_REPEAT = "period_repeat";
    private static final String PERIOD_CRON = "period_cron";
    private static final String RANGE_TYPE = "range_type";
    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";
    private static final String MONITOR_START_TIME = "monitor_start_time";

    private final IFormView view;
    private final IDataModel model;

    public WSPeriodDialogViewHolder(IFormView view, IDataModel model) {
        this.view = view;
        this.model = model;
    }

    public void init(WarnScheduleMetadata warnSchedule) {
        RunCycle runCycle = warnSchedule.getWarnSchedule().getRunCycle();
        model.setValue(PERIOD_TYPE, runCycle.getPeriodType());
        model.setValue(PERIOD_REPEAT, runCycle.getRepeat());
        model.setValue(PERIOD_CRON, runCycle.getCron());
        model.setValue(RANGE_TYPE, runCycle.getRangeType());
        model.setValue(START_DATE, runCycle.getStartDate());
        model.setValue(END_DATE, runCycle.getEndDate());
        // monitor_start_time mirrors the start date on load; assemble reads back only start_date.
        model.setValue(MONITOR_START_TIME, runCycle.getStartDate());
    }

    public void assemble(WarnScheduleMetadata warnSchedule) {
        RunCycle runCycle = warnSchedule.getWarnSchedule().getRunCycle();
        DynamicObject data = model.getDataEntity();
        runCycle.setPeriodType(data.getString(PERIOD_TYPE));
        runCycle.setRepeat(data.getInt(PERIOD_REPEAT));
        runCycle.setCron(data.getString(PERIOD_CRON));
        runCycle.setRangeType(data.getString(RANGE_TYPE));
        runCycle.setStartDate((Date) data.get(START_DATE));
        runCycle.setEndDate((Date) data.get(END_DATE));
    }

    /**
     * 重复单位或次数变了，cron 随之重算；写在数据包上，不再触发值改变
     */
    public void propertyChange(IDataEntityProperty property, ChangeData changeData) {
        // Only the two inputs of the cron trigger a rebuild; an edit to the cron itself is left
        // for checkCron to judge.
        if (!PERIOD_TYPE.equals(property.getName()) && !PERIOD_REPEAT.equals(property.getName())) {
            return;
        }
        DynamicObject data = changeData.getDataEntity();
        RunCyclePeriodType periodType = RunCyclePeriodType.getByValue(data.getString(PERIOD_TYPE));
        // When the value maps to no period type, the cron keeps its current value.
        if (periodType != null) {
            data.set(PERIOD_CRON, toCron(periodType, data.getInt(PERIOD_REPEAT)));
        }
    }

    private static String toCron(RunCyclePeriodType periodType, int repeat) {
        // Quartz fields are second, minute, hour, day of month, month and day of week, and each
        // case uses repeat as the step of one field. For example, Minute with 5 gives "0 0/5 * * *
        // ?" (every 5 minutes from minute 0), and Month with 3 gives "0 0 0 1 1/3 ?" (midnight on
        // day 1 of every third month).
        switch (periodType) {
            case Minute:
                return "0 0/" + repeat + " * * * ?";
            case Hour:
                return "0 0 0/" + repeat + " * * ?";
            case Day:
                return "0 0 0 1/" + repeat + " * ?";
            // Week ignores repeat and fires at midnight on day-of-week 2, which Quartz counts as
            // Monday.
            case Week:
                return "0 0 0 ? * 2";
            case Month:
                return "0 0 0 1 1/" + repeat + " ?";
            // Any other period type fires at midnight on January 1 and ignores repeat.
            default:
                return "0 0 0 1 1 ?";
        }
    }

    /**
     * cron 表达式不合法时提示
     */
    public boolean checkCron(String cron) {
        // A blank cron is rejected before Quartz sees it; a null cron appears as "null" in the
        // tip.
        if (StringKit.isNotBlank(cron) && CronExpression.isValidExpression(cron)) {
            return true;
        }
        view.showTipNotification(String.format(ResManager.loadKDString("Cron表达式“%s”不正确。", "WSPeriodDialogViewHolder_0", BOS_EARLYWARN), cron));
        return false;
    }

    public boolean checkData() {
        // Validates whatever cron is in the data entity, whether it was rebuilt or typed in.
        return checkCron(model.getDataEntity().getString(PERIOD_CRON));
    }
}
