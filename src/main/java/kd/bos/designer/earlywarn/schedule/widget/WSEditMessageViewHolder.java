/*
 * Binds the message part of the schedule editor: the title, single content and merged content for
 * the language chosen in langcombo, plus the message type, receivers and the quick processing
 * flag. The texts live in model fields. Receivers and the quick processing flag have no field and
 * are kept as strings in the page cache. init shows the texts for the current request language and
 * primes the cache. assemble builds the message config from the per-language list in the cache,
 * the message type in the model and the cached receivers and flag. This class reads the
 * mulilangConfigList cache key but never writes it, so the editor must store that list before
 * assemble runs.
 */
package kd.bos.designer.earlywarn.schedule.widget;

import java.util.Arrays;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.designer.earlywarn.kit.StringKit;
import kd.bos.designer.earlywarn.utils.MulilangConfig;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.earlywarn.warnschedule.messageconfig.MessageConfig;
import kd.bos.entity.earlywarn.warnschedule.messageconfig.WarnMessageReceiverType;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 预警消息：标题、单条与合并消息内容、消息类型、接收人、快速处理。接收人与快速处理存于页面缓存
 */
public class WSEditMessageViewHolder {
    private static final String BOS_EARLYWARN = "bos-earlywarn";
    private static final String LANG_COMBO = "langcombo";
    private static final String MSG_TITLE = "msg_title";
    private static final String MSG_SINGLE_CONTENT = "msg_single_content";
    private static final String MSG_MERGE_CONTENT = "msg_merge_content";
    private static final String MSG_TYPE = "msg_type";
    /** 保存时插件放入页面缓存的多语配置列表 */
    private static final String CACHE_MULILANG_CONFIG_LIST = "mulilangConfigList";
    private static final String CACHE_RECEIVER_TYPES = "receiverTypes";
    private static final String CACHE_QUICK_PROCESSING = "isQuickProcessing";

    private final IFormView view;
    private final IDataModel model;
    private final IPageCache pageCache;

    public WSEditMessageViewHolder(IFormView view, IDataModel model, IPageCache pageCache) {
        this.view = view;
        this.model = model;
        this.pageCache = pageCache;
    }

    /**
     * 显示当前语言的消息内容，以及消息类型、接收人和快速处理
     */
    public void init(WarnScheduleMetadata warnSchedule) {
        MessageConfig config = warnSchedule.getWarnSchedule().getMessageConfig();
        String lang = RequestContext.get().getLang();
        model.setValue(LANG_COMBO, lang);
        // Starts from an empty config, so a language with no saved messages shows empty texts,
        // because toSafeString turns its null fields into "".
        MulilangConfig current = new MulilangConfig();
        // Scans the whole list, so if a language appears more than once, the last entry wins.
        for (MulilangConfig mulilangConfig : config.getMulilangConfigs()) {
            if (lang.equals(mulilangConfig.getLangType())) {
                current = mulilangConfig;
            }
        }
        setTitle(current.getTitle());
        setSingleContent(current.getSingleContent());
        setMergeContent(current.getMergeContent());
        // The message type is one string of channel values joined by commas; a null type becomes
        // "".
        model.setValue(MSG_TYPE, StringKit.toSafeString(config.getMessageType()));
        // Goes to the page cache, so getSelectedReceiverTypes can return the receivers later even
        // though no form field holds them.
        setSelectedReceiverTypes(config.getReceiverTypes());
        setQuickProcessing(config.isQuickProcessing());
    }

    public void assemble(WarnScheduleMetadata warnSchedule) {
        MessageConfig config = warnSchedule.getWarnSchedule().getMessageConfig();
        // Texts are taken from the cached per-language list, not from the three text fields, so a
        // text that is only in the model is not saved by this call.
        MulilangConfig[] mulilangConfigs = SerializationUtils.fromJsonString(pageCache.get(CACHE_MULILANG_CONFIG_LIST), MulilangConfig[].class);
        // Arrays.asList gives a fixed-size list backed by the array.
        config.setMulilangConfigs(Arrays.asList(mulilangConfigs));
        config.setMessageType((String) model.getValue(MSG_TYPE));
        config.setReceiverTypes(getSelectedReceiverTypes());
        config.setQuickProcessing(isQuickProcessing());
    }

    /**
     * 标题和单条消息内容必填
     */
    public boolean checkData() {
        String msg = null;
        // Checks the title before the single content and reports only the first one missing;
        // merged content is optional.
        if (StringKit.isBlank(getTitle())) {
            msg = ResManager.loadKDString("请设置预警标题。", "WSEditMessageViewHolder_0", BOS_EARLYWARN);
        } else if (StringKit.isBlank(getSingleContent())) {
            msg = ResManager.loadKDString("请设置单条消息内容。", "WSEditMessageViewHolder_1", BOS_EARLYWARN);
        }
        if (msg != null) {
            view.showTipNotification(msg);
        }
        return msg == null;
    }

    /**
     * 换了预警对象，消息内容重新设置
     */
    public void changeEarlyWarn() {
        // Clears only the three texts in the model; receivers, the quick processing flag and the
        // cached per-language list stay as they are.
        setTitle("");
        setSingleContent("");
        setMergeContent("");
    }

    public void setMessageType(List<String> messageTypes) {
        // For example, ["a", "b"] becomes "a,b", and an empty list gives "".
        model.setValue(MSG_TYPE, String.join(",", messageTypes));
    }

    /**
     * 消息类型的可选项取数据源支持的消息渠道
     */
    @SuppressWarnings("unchecked")
    public void setComboItems(String dataSourceId) {
        DynamicObject bizApp = (DynamicObject) model.getValue("biz_app");
        // With no app selected, null is passed as the app number to the service call.
        String appNumber = (bizApp == null) ? null : bizApp.getString("number");
        // Asks the app's EarlyWarnService for the message channels of the given data source and
        // uses them as the combo items.
        List<ComboItem> items = (List<ComboItem>) DispatchServiceHelper.invokeBOSService(appNumber, "EarlyWarnService", "getMessageTypes", new Object[]{dataSourceId});
        ((ComboEdit) view.getControl(MSG_TYPE)).setComboItems(items);
    }

    public List<WarnMessageReceiverType> getSelectedReceiverTypes() {
        // Receiver types make a round trip through JSON in the page cache; the returned list has a
        // fixed size.
        return Arrays.asList(SerializationUtils.fromJsonString(pageCache.get(CACHE_RECEIVER_TYPES), WarnMessageReceiverType[].class));
    }

    public void setSelectedReceiverTypes(List<WarnMessageReceiverType> receiverTypes) {
        pageCache.put(CACHE_RECEIVER_TYPES, SerializationUtils.toJsonString(receiverTypes));
    }

    public boolean isQuickProcessing() {
        // A missing cache entry reads as false, because Boolean.parseBoolean(null) is false.
        return Boolean.parseBoolean(pageCache.get(CACHE_QUICK_PROCESSING));
    }

    public void setQuickProcessing(boolean quickProcessing) {
        pageCache.put(CACHE_QUICK_PROCESSING, String.valueOf(quickProcessing));
    }

    public String getTitle() {
        return (String) model.getValue(MSG_TITLE);
    }

    public void setTitle(String title) {
        // A null title is stored as "", so checkData's blank test and callers comparing text both
        // see an empty string.
        model.setValue(MSG_TITLE, StringKit.toSafeString(title));
    }

    public String getSingleContent() {
        return (String) model.getValue(MSG_SINGLE_CONTENT);
    }

    public void setSingleContent(String singleContent) {
        model.setValue(MSG_SINGLE_CONTENT, StringKit.toSafeString(singleContent));
    }

    public String getMergeContent() {
        return (String) model.getValue(MSG_MERGE_CONTENT);
    }

    public void setMergeContent(String mergeContent) {
        model.setValue(MSG_MERGE_CONTENT, StringKit.toSafeString(mergeContent));
    }
}
