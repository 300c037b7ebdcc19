/*
 * Null-safe emptiness check for arrays: a null array and a zero-length array both count as empty.
 */
package kd.bos.designer.earlywarn.kit;

/**
 * 集合工具
 */
public class CollectionKit {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
