// Stand-in for the host platform: the operation log, in memory.
package kd.bos.servicehelper.log;

import java.util.ArrayList;
import java.util.List;

import kd.bos.log.api.OpLogAppInfo;

public class LogServiceHelper {
    private static final List<OpLogAppInfo> LOGS = new ArrayList<>();

    public static void addLog(OpLogAppInfo info) {
        LOGS.add(info);
        System.out.println("operation log: " + info);
    }

    public static List<OpLogAppInfo> getLogs() {
        return LOGS;
    }
}
