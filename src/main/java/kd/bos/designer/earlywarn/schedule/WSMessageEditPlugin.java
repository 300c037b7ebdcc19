/*
 * Builds the show parameter for the modal message editor; the caller opens it and handles the
 * edited text in its close callback. The current text goes in as a plain custom parameter, and the
 * insertable field tree is serialized to JSON so it travels as a string.
 */
package kd.bos.designer.earlywarn.schedule;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 消息内容编辑器
 */
public class WSMessageEditPlugin extends AbstractFormPlugin {
    private static final String FORM_NUMBER = "bos_ws_message";

    /**
     * 以当前文本和可插入的字段树打开编辑器，关闭时返回 text 等
     */
    public static FormShowParameter show(String message, TreeNode treeRoot, CloseCallBack callback) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(FORM_NUMBER);
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setCloseCallBack(callback);
        parameter.setCustomParam("message", message);
        // A null tree serializes to the string "null", which is what the editor receives when the
        // early warn object has no field information.
        parameter.setCustomParam("treeRoot", SerializationUtils.toJsonString(treeRoot));
        return parameter;
    }
}
