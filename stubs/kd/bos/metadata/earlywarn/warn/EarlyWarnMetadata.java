// Stand-in for the host platform.
package kd.bos.metadata.earlywarn.warn;

import kd.bos.dataentity.entity.LocaleString;

public class EarlyWarnMetadata {
    private String id;
    private String masterId;
    private String number;
    private LocaleString name;
    private String bizappId;
    private String dataSourceId;

    public EarlyWarnMetadata() {
    }

    public EarlyWarnMetadata(String id, String masterId, String number, String name, String bizappId, String dataSourceId) {
        this.id = id;
        this.masterId = masterId;
        this.number = number;
        this.name = new LocaleString(name);
        this.bizappId = bizappId;
        this.dataSourceId = dataSourceId;
    }

    public String getId() {
        return id;
    }

    public String getMasterId() {
        return masterId;
    }

    public String getNumber() {
        return number;
    }

    public LocaleString getName() {
        return name;
    }

    public String getBizappId() {
        return bizappId;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }
}
