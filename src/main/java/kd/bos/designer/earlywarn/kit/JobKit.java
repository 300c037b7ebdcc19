/*
 * Pushes a saved schedule's job to the scheduling center. The metadata id and number identify the
 * job, and the cron expression and the start and end dates come from the schedule's run cycle.
 */
package kd.bos.designer.earlywarn.kit;

import kd.bos.entity.earlywarn.warnschedule.runcycle.RunCycle;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

/**
 * 监控方案与调度中心作业的同步
 */
public class JobKit {

    /**
     * 把监控方案的作业(id、编码、cron、起止日期)同步至调度中心
     * @param meta 监控方案元数据
     */
    public static void sync(WarnScheduleMetadata meta) {
        // Assumes the metadata carries a warn schedule with a run cycle; if either is null, this
        // line throws a NullPointerException.
        RunCycle runCycle = meta.getWarnSchedule().getRunCycle();
        ScheduleServiceHelper.syncJob(meta.getId(), meta.getNumber(), runCycle.getCron(), runCycle.getStartDate(), runCycle.getEndDate());
    }
}
