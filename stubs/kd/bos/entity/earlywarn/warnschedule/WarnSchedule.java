// Stand-in for the host platform.
package kd.bos.entity.earlywarn.warnschedule;

import kd.bos.entity.earlywarn.warnschedule.messageconfig.MessageConfig;
import kd.bos.entity.earlywarn.warnschedule.runcycle.RunCycle;

public class WarnSchedule {
    private String bizAppId;
    private String earlyWarnId;
    private WarnCondition warnCondition = new WarnCondition();
    private MessageConfig messageConfig = new MessageConfig();
    private RunCycle runCycle = new RunCycle();

    public String getBizAppId() {
        return bizAppId;
    }

    public void setBizAppId(String bizAppId) {
        this.bizAppId = bizAppId;
    }

    public String getEarlyWarnId() {
        return earlyWarnId;
    }

    public void setEarlyWarnId(String earlyWarnId) {
        this.earlyWarnId = earlyWarnId;
    }

    public WarnCondition getWarnCondition() {
        return warnCondition;
    }

    public MessageConfig getMessageConfig() {
        return messageConfig;
    }

    public RunCycle getRunCycle() {
        return runCycle;
    }
}
