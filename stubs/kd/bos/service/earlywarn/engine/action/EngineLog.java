// Stand-in for the host platform: the engine's run log, in memory.
package kd.bos.service.earlywarn.engine.action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.earlywarn.log.WarnScheduleOperationType;
import kd.bos.entity.earlywarn.log.WarnScheduleStatus;
import kd.bos.servicehelper.DBServiceHelper;

public class EngineLog {
    private static final List<EngineLog> LOGS = new ArrayList<>();
    private final String earlyWarnLogId = String.valueOf(DBServiceHelper.genGlobalLongId());
    private final List<String> lines = new ArrayList<>();
    private WarnScheduleStatus status;

    public static EngineLog getInstance(String warnScheduleId, WarnScheduleOperationType type) {
        EngineLog log = new EngineLog();
        log.lines.add(type + " " + warnScheduleId);
        LOGS.add(log);
        return log;
    }

    public static String toMultiLangJson(String key, String project) {
        return SerializationUtils.toJsonString(new TreeMap<>(Map.of("key", key, "project", project)));
    }

    public String getEarlyWarnLogId() {
        return earlyWarnLogId;
    }

    public void logNow(String title, String content) {
        lines.add(title + " " + content);
    }

    public void end(WarnScheduleStatus status) {
        this.status = status;
        System.out.println("engine log " + earlyWarnLogId + ": " + lines + " " + status);
    }

    public static List<EngineLog> getLogs() {
        return LOGS;
    }

    public WarnScheduleStatus getStatus() {
        return status;
    }
}
