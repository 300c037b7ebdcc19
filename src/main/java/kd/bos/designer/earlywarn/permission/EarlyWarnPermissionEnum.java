/*
 * Function permission items of a monitoring scheme, each mapped to the item id string that the
 * permission check passes on.
 */
package kd.bos.designer.earlywarn.permission;

/**
 * 监控方案的功能权限项
 */
public enum EarlyWarnPermissionEnum {
    SAVE("save"),
    NEW("new"),
    COPY("copy"),
    MANUAL("manual");

    private final String permItemId;

    EarlyWarnPermissionEnum(String permItemId) {
        this.permItemId = permItemId;
    }

    public String getPermItemId() {
        return permItemId;
    }
}
