// Stand-in for the host platform.
package kd.bos.dataentity.entity;

import java.util.HashMap;

import kd.bos.context.RequestContext;

public class LocaleString extends HashMap<String, String> {
    public LocaleString() {
    }

    public LocaleString(String value) {
        setLocaleValue(value);
    }

    public String getLocaleValue() {
        return get(RequestContext.get().getLang());
    }

    public void setLocaleValue(String value) {
        put(RequestContext.get().getLang(), value);
    }
}
