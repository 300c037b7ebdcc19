// Stand-in for the host platform: the request's user, client, login IP, language and trace id.
package kd.bos.context;

import java.util.UUID;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();
    private final String traceId = UUID.randomUUID().toString();

    public static RequestContext get() {
        return CURRENT;
    }

    public String getUserId() {
        return "10001";
    }

    public String getClient() {
        return "web";
    }

    public String getLoginIP() {
        return "localhost";
    }

    public String getLang() {
        return "zh_CN";
    }

    public String getTraceId() {
        return traceId;
    }
}
