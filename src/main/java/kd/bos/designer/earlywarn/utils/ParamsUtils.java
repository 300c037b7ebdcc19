/*
 * Reads the system parameter that switches on the new monitoring scheme. Only a Boolean TRUE
 * counts, so a missing value, null or the string "true" all give false.
 */
package kd.bos.designer.earlywarn.utils;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * 系统参数
 */
public class ParamsUtils {
    private static final String USE_NEW_WARN_SCHEME = "isUserNewWarnScheme";

    /**
     * 是否启用新版监控方案，未设置时为否
     */
    public static boolean isUserNewWarnScheme() {
        return Boolean.TRUE.equals(SystemParamServiceHelper.getParameter(USE_NEW_WARN_SCHEME));
    }
}
