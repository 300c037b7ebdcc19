// Stand-in for the host platform: calls a method of a service by name; the one service here is the early-warn engine's stand-in.
package kd.bos.servicehelper;

import java.lang.reflect.Method;
import java.util.Map;

import kd.bos.service.earlywarn.EarlyWarnService;

public class DispatchServiceHelper {
    private static final Map<String, Object> SERVICES = Map.of("EarlyWarnService", new EarlyWarnService());

    public static Object invokeBOSService(String appNumber, String serviceName, String methodName, Object... args) {
        Object service = SERVICES.get(serviceName);
        try {
            for (Method method : service.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    return method.invoke(service, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(serviceName + " has no method " + methodName);
    }
}
