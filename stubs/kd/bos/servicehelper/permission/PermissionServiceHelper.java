// Stand-in for the host platform: function permissions; none is held unless the host grants it.
package kd.bos.servicehelper.permission;

import java.util.HashSet;
import java.util.Set;

public class PermissionServiceHelper {
    private static final Set<String> GRANTS = new HashSet<>();

    public static boolean checkFunctionPermission(long userId, String appId, String entityNum, String permItemId) {
        return GRANTS.contains(userId + "/" + appId + "/" + entityNum + "/" + permItemId);
    }

    /** Host side: grants (or, with false, takes back) a function permission. */
    public static void grant(long userId, String appId, String entityNum, String permItemId, boolean granted) {
        String grant = userId + "/" + appId + "/" + entityNum + "/" + permItemId;
        if (granted) {
            GRANTS.add(grant);
        } else {
            GRANTS.remove(grant);
        }
    }
}
