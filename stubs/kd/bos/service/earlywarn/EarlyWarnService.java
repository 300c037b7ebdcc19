// Stand-in for the host platform: the early-warn engine's service. The engine itself (querying data, sending
// messages) is not rebuilt; this answers from what the repository holds.
package kd.bos.service.earlywarn;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.field.ComboItem;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.earlywarn.warn.EarlyWarnMetadata;
import kd.bos.metadata.earlywarn.warn.EarlyWarnReader;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;
import kd.bos.servicehelper.earlywarn.WarnScheduleMetaServiceHelper;

public class EarlyWarnService {
    public EarlyWarnServiceResult execute(String warnScheduleId, String operationType, String earlyWarnLogId) {
        WarnScheduleMetadata schedule = WarnScheduleMetaServiceHelper.loadMetaById(warnScheduleId, false);
        if (schedule == null) {
            return new EarlyWarnServiceResult(EarlyWarnServiceResult.Status.FAILURE, "监控方案不存在：" + warnScheduleId);
        }
        String earlyWarnId = schedule.getWarnSchedule().getEarlyWarnId();
        if (!EarlyWarnReader.idExists(earlyWarnId)) {
            return new EarlyWarnServiceResult(EarlyWarnServiceResult.Status.FAILURE, "业务预警对象不存在：" + earlyWarnId);
        }
        return new EarlyWarnServiceResult(EarlyWarnServiceResult.Status.SUCCESS, null);
    }

    public String getTitleFieldTree(String earlyWarnId, String dataSourceId) {
        return fieldTree(earlyWarnId);
    }

    public String getSingleMessageFieldTree(String earlyWarnId, String dataSourceId) {
        return fieldTree(earlyWarnId);
    }

    public String getMergeMessageFieldTree(String earlyWarnId, String dataSourceId) {
        return fieldTree(earlyWarnId);
    }

    /** The message channels a data source can send through. */
    public List<ComboItem> getMessageTypes(String dataSourceId) {
        return List.of(new ComboItem(new LocaleString("系统消息"), "sys"), new ComboItem(new LocaleString("邮件"), "email"));
    }

    private String fieldTree(String earlyWarnId) {
        EarlyWarnMetadata meta = MetadataDao.load(earlyWarnId, EarlyWarnMetadata.class);
        return meta == null ? null : SerializationUtils.toJsonString(new TreeNode(meta.getNumber(), meta.getName().getLocaleValue()));
    }
}
