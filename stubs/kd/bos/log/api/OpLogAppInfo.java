// Stand-in for the host platform.
package kd.bos.log.api;

import java.util.Date;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

public class OpLogAppInfo {
    private Long userID;
    private Date opTime;
    private String clientType;
    private String clientIP;
    private String opName;
    private MultiLangEnumBridge opDesc;
    private String bizObjID;

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Date getOpTime() {
        return opTime;
    }

    public void setOpTime(Date opTime) {
        this.opTime = opTime;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setOpName(String opName, MultiLangEnumBridge opNameBridge) {
        this.opName = opName;
    }

    public MultiLangEnumBridge getOpDesc() {
        return opDesc;
    }

    public void setOpDesc(MultiLangEnumBridge opDesc, String... params) {
        this.opDesc = opDesc;
    }

    public void setBizObjID(String bizObjID) {
        this.bizObjID = bizObjID;
    }

    @Override
    public String toString() {
        return opName + " " + bizObjID + ": " + opDesc + " by " + userID + " from " + clientType + " " + clientIP;
    }
}
