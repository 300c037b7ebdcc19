/*
 * Checks whether a user holds one of the schedule's function permissions in an app and entity, by
 * forwarding the enum's permission item id to the platform permission service.
 */
package kd.bos.designer.earlywarn.permission;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 功能权限校验
 */
public class EarlyWarnPermission {

    public static boolean permissionVerification(EarlyWarnPermissionEnum permission, long userId, String appId, String entityNumber) {
        return PermissionServiceHelper.checkFunctionPermission(userId, appId, entityNumber, permission.getPermItemId());
    }
}
