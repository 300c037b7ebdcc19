package kd.bos.designer.earlywarn.schedule.bo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 监控周期：运行周期各字段的值，以字段标识为键
 */
public class WSPeriodBo extends LinkedHashMap<String, Object> {
    /** 运行周期字段，按回填顺序 */
    public static final List<String> FIELDS = List.of("period_type", "period_repeat", "period_cron", "range_type",
            "monitor_start_time", "start_date", "end_date");
}
