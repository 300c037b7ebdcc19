// Stand-in for the host platform: system parameters; none is set unless the host sets it.
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;

public class SystemParamServiceHelper {
    private static final Map<String, Object> PARAMETERS = new HashMap<>();

    public static Object getParameter(String key) {
        return PARAMETERS.get(key);
    }

    /** Host side: sets a system parameter. */
    public static void setParameter(String key, Object value) {
        PARAMETERS.put(key, value);
    }
}
