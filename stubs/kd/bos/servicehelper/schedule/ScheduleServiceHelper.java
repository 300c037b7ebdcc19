// Stand-in for the host platform: the schedule centre's jobs, in memory.
package kd.bos.servicehelper.schedule;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleServiceHelper {
    private static final Map<String, Map<String, Object>> JOBS = new HashMap<>();

    public static void syncJob(String id, String number, String cron, Date startTime, Date endTime) {
        Map<String, Object> job = new HashMap<>();
        job.put("number", number);
        job.put("cron", cron);
        job.put("startTime", startTime);
        job.put("endTime", endTime);
        JOBS.put(id, job);
        System.out.println("schedule centre: job " + id + " " + job);
    }

    public static Map<String, Object> getJob(String id) {
        return JOBS.get(id);
    }
}
