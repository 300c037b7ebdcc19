/*
 * Thin string helpers. The blank checks and equality delegate to the platform StringUtils, and
 * toSafeString turns null into an empty string so callers can write text fields without passing
 * null.
 */
package kd.bos.designer.earlywarn.kit;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 字符串工具
 */
public class StringKit {

    public static boolean isBlank(String value) {
        return StringUtils.isBlank(value);
    }

    public static boolean isNotBlank(String value) {
        return StringUtils.isNotBlank(value);
    }

    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }

    /**
     * null 转为空串，其余取 toString
     */
    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }
}
