/*
 * Builds the modal show parameter for choosing message receivers. The data source id passes as a
 * string and the receiver types already chosen pass as a JSON array, so the dialog can preselect
 * them. The new selection returns through the close callback.
 */
package kd.bos.designer.earlywarn.schedule;

import java.util.List;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.earlywarn.warnschedule.messageconfig.WarnMessageReceiverType;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 消息接收人对话框
 */
public class WarnSchemeReceiverPlugin extends AbstractFormPlugin {
    private static final String FORM_NUMBER = "bos_warnscheme_receiver";

    /**
     * 以数据源和已选接收人打开对话框，关闭时返回选中的接收人列表
     */
    public static FormShowParameter getFormShowParameter(String dataSource, List<WarnMessageReceiverType> selectedItems, CloseCallBack callback) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(FORM_NUMBER);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCloseCallBack(callback);
        parameter.setCustomParam("dataSource", dataSource);
        // Receiver types serialize by name: Creator and Auditor become ["Creator","Auditor"].
        parameter.setCustomParam("selectedItems", SerializationUtils.toJsonString(selectedItems));
        return parameter;
    }
}
