/*
 * Builds the modal show parameter for the run-cycle dialog. The current period values go in as
 * JSON under the key "period", and the dialog's answer comes back through the given close
 * callback.
 */
package kd.bos.designer.earlywarn.schedule;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.designer.earlywarn.schedule.bo.WSPeriodBo;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 监控周期对话框
 */
public class WarnSchedulePeriodDialogPlugin extends AbstractFormPlugin {
    private static final String FORM_NUMBER = "bos_warnschedule_period";
    private static final String PARAM_PERIOD = "period";

    /**
     * 以当前监控周期打开对话框，关闭时返回运行周期字段值的 map
     */
    public static FormShowParameter show(WSPeriodBo period, CloseCallBack callback) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(FORM_NUMBER);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCloseCallBack(callback);
        // WSPeriodBo is a map, so it serializes as a JSON object keyed by field id, for example
        // "period_type":"day" for a new schedule.
        parameter.setCustomParam(PARAM_PERIOD, SerializationUtils.toJsonString(period));
        return parameter;
    }
}
