// Stand-in for the host platform.
package kd.bos.entity.earlywarn.warnschedule;

public class MessageContent {
    private String text;

    public MessageContent(String text) {
        this.text = text;
    }
}
