// Stand-in for the host platform: resource texts; the stand-in holds no translations and returns the text given.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
