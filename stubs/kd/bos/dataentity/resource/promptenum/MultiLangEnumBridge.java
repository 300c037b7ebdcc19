// Stand-in for the host platform.
package kd.bos.dataentity.resource.promptenum;

public class MultiLangEnumBridge {
    private final String text;
    private final String key;
    private final String project;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
        this.key = key;
        this.project = project;
    }

    @Override
    public String toString() {
        return text + " (" + project + ":" + key + ")";
    }
}
