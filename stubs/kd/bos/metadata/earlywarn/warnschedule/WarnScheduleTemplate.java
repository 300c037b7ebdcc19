// Stand-in for the host platform: a blank warn schedule with a new global id, run daily from today.
package kd.bos.metadata.earlywarn.warnschedule;

import java.util.Date;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.earlywarn.warnschedule.runcycle.RunCycle;
import kd.bos.servicehelper.DBServiceHelper;

public class WarnScheduleTemplate {
    public static WarnScheduleMetadata createBlankMeta() {
        WarnScheduleMetadata meta = new WarnScheduleMetadata();
        meta.setId(String.valueOf(DBServiceHelper.genGlobalLongId()));
        meta.setNumber("");
        meta.setName(new LocaleString(""));
        RunCycle runCycle = meta.getWarnSchedule().getRunCycle();
        runCycle.setPeriodType("day");
        runCycle.setRepeat(1);
        runCycle.setCron("0 0 0 1/1 * ?");
        runCycle.setRangeType("from_start_date");
        runCycle.setStartDate(new Date());
        runCycle.setEndDate(runCycle.getStartDate());
        return meta;
    }
}
