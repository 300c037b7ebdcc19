// Stand-in for the host platform.
package kd.bos.entity.earlywarn.warnschedule.messageconfig;

import java.util.ArrayList;
import java.util.List;

import kd.bos.designer.earlywarn.utils.MulilangConfig;

public class MessageConfig {
    private List<MulilangConfig> mulilangConfigs = new ArrayList<>();
    private List<WarnMessageReceiverType> receiverTypes = new ArrayList<>();
    private String messageType;
    private boolean quickProcessing;

    public List<MulilangConfig> getMulilangConfigs() {
        return mulilangConfigs;
    }

    public void setMulilangConfigs(List<MulilangConfig> mulilangConfigs) {
        this.mulilangConfigs = mulilangConfigs;
    }

    public List<WarnMessageReceiverType> getReceiverTypes() {
        return receiverTypes;
    }

    public void setReceiverTypes(List<WarnMessageReceiverType> receiverTypes) {
        this.receiverTypes = receiverTypes;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public boolean isQuickProcessing() {
        return quickProcessing;
    }

    public void setQuickProcessing(boolean quickProcessing) {
        this.quickProcessing = quickProcessing;
    }
}
