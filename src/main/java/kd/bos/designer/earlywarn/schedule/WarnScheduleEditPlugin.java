/*
 * Drives the edit page for one warning monitoring schedule, wiring four view holders (detail,
 * condition, message, period) to a single form. afterCreateNewData loads or creates the metadata
 * and hands it to each holder, and doSave reverses that path: the holders check their data,
 * assemble it back into metadata, and the result is saved and synced as a job. Toolbar buttons all
 * go through doSave and then either stop, reload a blank or copied schedule, or run the schedule
 * remotely. Per-language title and message texts are kept in a map that is mirrored as JSON in the
 * page cache under MULTILINGUAL_CONFIG, and the language combo swaps them in and out of the
 * message fields. Each pop-up dialog is opened with a CloseCallBack whose action id matches the
 * control key, and closedCallBack routes the returned data to the matching holder.
 */
package kd.bos.designer.earlywarn.schedule;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.designer.earlywarn.kit.CollectionKit;
import kd.bos.designer.earlywarn.kit.JobKit;
import kd.bos.designer.earlywarn.kit.StringKit;
import kd.bos.designer.earlywarn.permission.EarlyWarnPermission;
import kd.bos.designer.earlywarn.permission.EarlyWarnPermissionEnum;
import kd.bos.designer.earlywarn.schedule.bo.WSPeriodBo;
import kd.bos.designer.earlywarn.schedule.widget.WSEditConditionViewHolder;
import kd.bos.designer.earlywarn.schedule.widget.WSEditDetailViewHolder;
import kd.bos.designer.earlywarn.schedule.widget.WSEditMessageViewHolder;
import kd.bos.designer.earlywarn.schedule.widget.WSPeriodDialogViewHolder;
import kd.bos.designer.earlywarn.utils.LogUtils;
import kd.bos.designer.earlywarn.utils.MulilangConfig;
import kd.bos.designer.earlywarn.utils.ParamsUtils;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.earlywarn.log.WarnScheduleOperationType;
import kd.bos.entity.earlywarn.log.WarnScheduleStatus;
import kd.bos.entity.earlywarn.warnschedule.MessageContent;
import kd.bos.entity.earlywarn.warnschedule.WarnCondition;
import kd.bos.entity.earlywarn.warnschedule.messageconfig.WarnMessageReceiverType;
import kd.bos.entity.earlywarn.warnschedule.runcycle.RunCyclePeriodType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.log.api.OpLogAppInfo;
import kd.bos.metadata.earlywarn.warn.EarlyWarnReader;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleReader;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleTemplate;
import kd.bos.orm.query.QFilter;
import kd.bos.service.earlywarn.EarlyWarnServiceResult;
import kd.bos.service.earlywarn.engine.action.EngineLog;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.earlywarn.WarnScheduleMetaServiceHelper;

/**
 * Also listens for F7 selection so that the warning-object lookup can be limited to the chosen
 * business application.
 */
public class WarnScheduleEditPlugin extends FormulaConditionPlugin implements BeforeF7SelectListener {
    /**
     * Used both as the form id opened by show and as the business object id written into the save
     * operation log.
     */
    private static final String FORM_NUMBER = "bos_warnschedule_detail";
    /**
     * The three custom parameter keys are written by show and read back in afterCreateNewData and
     * beforeClosed, so both sides must use the same strings.
     */
    private static final String PARAM_BIZ_APP_ID = "bizAppId";
    private static final String PARAM_WARN_SCHEDULE_ID = "warnScheduleId";
    private static final String PARAM_COPY = "copy";

    /**
     * Key of the toolbar whose item clicks are dispatched in itemClick to the button keys below.
     */
    private static final String TOOL_BAR = "toolbarap";
    /** 等于保存按钮 */
    private static final String BTN_SAVE = "btn_save";
    /** 等于保存并新增按钮 */
    private static final String BTN_SAVE_AND_NEW = "btn_save_and_new";
    /** 等于保存并复制按钮 */
    private static final String BTN_SAVE_AND_COPY = "btn_save_and_copy";
    /** 等于同步按钮 */
    private static final String BTN_SYNC = "btn_sync";
    /** 等于手动执行按钮 */
    private static final String BTN_EXECUTE = "btn_run";
    private static final String BOS_EARLYWARN = "bos-earlywarn";
    /**
     * Resource key for the localized save-failure text; the save-and-new path passes the same key
     * as a literal instead of this constant.
     */
    private static final String WARN_SCHEDULE_EDIT_PLUGIN_0 = "WarnScheduleEditPlugin_0";
    private static final String EARLY_WARN_SERVICE = "EarlyWarnService";
    private static final String WARN_SCHEDULE_EDIT_PLUGIN_8 = "WarnScheduleEditPlugin_8";
    /**
     * APPID and ENTITY_NAME are the fixed application and entity passed to every permission check,
     * together with the current user id.
     */
    private static final String APPID = "cts";
    private static final String ENTITY_NAME = "bos_warnschedule";
    /**
     * DATE_RANGE and FROM_START_DATE are the two range_type values that
     * cycleConfigurationPropertyChange handles; any other value leaves visibility and dates
     * unchanged.
     */
    private static final String DATE_RANGE = "date_range";
    private static final String FROM_START_DATE = "from_start_date";
    private static final String MONITOR_START_TIME = "monitor_start_time";
    private static final String MONITOR_TIME_RANGE = "monitor_time_range";
    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";
    private static final String RANGE_TYPE = "range_type";
    private static final String PERIOD_REPEAT = "period_repeat";
    private static final String PERIOD_TYPE = "period_type";
    private static final String PERIOD_CRON = "period_cron";
    private static final String LANG_COMBO = "langcombo";
    /** 多语配置的页面缓存键 */
    public static final String MULTILINGUAL_CONFIG = "mulilangConfig";
    /** 用于存储不同语言配置内容，key为语言类型，value为map(langType:语言类型,title:当前语言为标题,singleContent:当前语言单条消息,mergeContent:当前语言合并消息) */
    private Map<String,Map<String,String>> mulilangConfigMap = new HashMap<String,Map<String,String>>(16);
    /**
     * Keys inside each per-language map; buildMulilangConfigMap writes them and
     * buildMulilangConfigs and the language switch read them back.
     */
    private static final String LANG_TYPE = "langType";
    private static final String TITLE = "title";
    private static final String SINGLE_CONTENT = "singleContent";
    private static final String MERGE_CONTENT = "mergeContent";

    /**
     * Created in initialize and shared by every handler; each holder wraps the same view, and all
     * but the condition holder wrap the same model.
     */
    private WSEditDetailViewHolder detailViewHolder;
    private WSEditConditionViewHolder conditionViewHolder;
    private WSEditMessageViewHolder messageViewHolder;
    private WSPeriodDialogViewHolder periodViewHolder;

    /**
     * Holds the loaded filter condition between afterCreateNewData and afterBindData, because the
     * filter grid is filled only after data binding.
     */
    private FilterCondition filterCondition;

    /**
     * Builds the view holders before any other event, since every later handler assumes they are
     * non-null.
     */
    @Override
    public void initialize() {
        super.initialize();
        detailViewHolder = new WSEditDetailViewHolder(this.getView(), this.getModel(), this.getPageCache());
        conditionViewHolder = new WSEditConditionViewHolder(this.getView(), this.getPageCache());
        messageViewHolder = new WSEditMessageViewHolder(this.getView(), this.getModel(), this.getPageCache());
        periodViewHolder = new WSPeriodDialogViewHolder(this.getView(), this.getModel());
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners("monitor_period",
                "msg_receiver",
                "msg_title",
                "msg_single_content",
                "msg_merge_content");
        BasedataEdit bdEarlyWarn = (BasedataEdit) getView().getControl("early_warn");
        if (bdEarlyWarn != null) {
            bdEarlyWarn.addBeforeF7SelectListener(this);
        }

        this.addItemClickListeners(TOOL_BAR);
    }

    @Override
    public void itemClick(ItemClickEvent e) {
        super.itemClick(e);
        String key = e.getItemKey();
        switch (key) {
            case BTN_SAVE:
                doSaveOption();
                break;
            case BTN_SAVE_AND_NEW:
                doSaveAndNewOption();
                break;
            case BTN_SAVE_AND_COPY:
                doSaveAndCopyOption();
                break;
            case BTN_EXECUTE:
                doExecute();
                break;
            case BTN_SYNC:
                doSync();
                break;
            default:
        }
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent e) {
        // 业务应用.
        Object bizapp =  this.getModel().getValue("biz_app");
        if(bizapp!=null){
            String appid =  (String) ((DynamicObject)bizapp).get("id");
            String fieldName = e.getProperty().getName();
            if ("early_warn".equals(fieldName)) {
                ListShowParameter parameter = (ListShowParameter) e.getFormShowParameter();
                ListFilterParameter filterParam = parameter.getListFilterParameter();
                List<QFilter> qfilters = filterParam.getQFilters();
                QFilter qfilter = new QFilter("biz_app_id", "=",appid);
                // If the lookup already carries filters, the new condition is joined to the first
                // one with and; otherwise it becomes the only filter.
                if (!qfilters.isEmpty()) {
                    qfilters.get(0).and(qfilter);
                } else
                    qfilters.add(qfilter);
                //页面标识,区分是明细自定义页面
                parameter.setCustomParam("pagetype","extend");
                //传入应用id参数,判断当前应用下是否有元数据
                parameter.setCustomParam("refappid",appid);
            }
        }
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        if(this.getPageCache().get("close")==null ){
            if(this.getModel().getDataChanged()){
                // Cancelling here keeps the page open until the user answers the confirm box tied
                // to the continue_close callback id.
                e.setCancel(true);

                Map<Integer, String> btnNameMaps = new HashMap<>();
                btnNameMaps.put(MessageBoxResult.No.getValue(), ResManager.loadKDString("返回编辑","WarnScheduleEditPlugin_15", BOS_EARLYWARN));
                btnNameMaps.put(MessageBoxResult.Yes.getValue(), ResManager.loadKDString("直接退出","WarnScheduleEditPlugin_16", BOS_EARLYWARN));
                String msg = ResManager.loadKDString("检测到您有更改内容，是否不保存直接退出？","WarnScheduleEditPlugin_17", BOS_EARLYWARN);
                // The change description from the model is passed as the detail text of the
                // confirm box, and the two buttons get localized labels through btnNameMaps.
                this.getView().showConfirm(msg, String.valueOf(this.getModel().getChangeDesc()), MessageBoxOptions.YesNo,ConfirmTypes.Save, new ConfirmCallBackListener("continue_close",this),btnNameMaps);

            } else {
                //关闭删除主界面该方案的缓存
                if(getView().getParentView() != null){
                    // The parent view caches data keyed by the schedule id passed at open time;
                    // removing that entry on close means the parent no longer treats this schedule
                    // as open.
                    getView().getParentView().getPageCache().remove((String)getView().getFormShowParameter().getCustomParam(PARAM_WARN_SCHEDULE_ID));
                }
            }
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent){
        super.confirmCallBack(messageBoxClosedEvent);
        String callBackId = messageBoxClosedEvent.getCallBackId();
        if("continue_close".equals(callBackId) && messageBoxClosedEvent.getResult()== MessageBoxResult.Yes) {
            // The presence of the close key, whatever its value, is what beforeClosed checks, so
            // an empty string is enough to let close proceed.
            this.getPageCache().put("close", "");
            //关闭删除主界面该方案的缓存
            if(getView().getParentView() != null){
                getView().getParentView().getPageCache().remove((String)getView().getFormShowParameter().getCustomParam(PARAM_WARN_SCHEDULE_ID));
            }
            this.getView().close();
        }
    }

    /**
     * Runs the schedule once on demand: checks the manual permission, saves, reloads the saved
     * metadata, then calls the remote early-warning service and records start, finish and outcome
     * in an engine log.
     */
    private void doExecute() {
        if (!EarlyWarnPermission.permissionVerification(EarlyWarnPermissionEnum.MANUAL, Long.parseLong(RequestContext.get().getUserId()), APPID,ENTITY_NAME)) {
            showNoPermissionErrorNotification(ResManager.loadKDString("手工执行","WarnScheduleEditPlugin_1", BOS_EARLYWARN));
            return;
        }

        // Execution always works on the saved state; if the save fails its own message has already
        // been shown, so this returns silently.
        if (!doSave())
            return;

        String warnScheduleId = detailViewHolder.getId();
        String bizAppId = detailViewHolder.getBizAppId();
        WarnScheduleMetadata warnSchedule = getWarnSchedule(bizAppId, warnScheduleId, false);
        // The log is created before the remote call so its id can be passed to the service and the
        // service can write into the same log record.
        EngineLog log = EngineLog.getInstance(warnScheduleId, WarnScheduleOperationType.Manual);
        log.logNow(EngineLog.toMultiLangJson("WarnScheduleEditPlugin_1", BOS_EARLYWARN), EngineLog.toMultiLangJson("WarnScheduleEditPlugin_2", BOS_EARLYWARN));

        // The service is dispatched to the application that owns the schedule, resolved from its
        // business application id.
        String appNumber = BizAppServiceHelp.getAppNumByAppId(warnSchedule.getBizappId());
        EarlyWarnServiceResult result = (EarlyWarnServiceResult) DispatchServiceHelper.invokeBOSService(appNumber, EARLY_WARN_SERVICE, "execute", new Object[]{warnScheduleId, WarnScheduleOperationType.Manual.toString(), log.getEarlyWarnLogId()});

        log.logNow(EngineLog.toMultiLangJson("WarnScheduleEditPlugin_1", BOS_EARLYWARN), EngineLog.toMultiLangJson("WarnScheduleEditPlugin_3", BOS_EARLYWARN));
        EarlyWarnServiceResult.Status status = result.getStatus();
        // Only a SUCCESS status counts as success; any other status shows the service message and
        // ends the log as Failure.
        if (EarlyWarnServiceResult.Status.SUCCESS == status) {
            this.getView().showSuccessNotification(ResManager.loadKDString("手动执行成功。","WarnScheduleEditPlugin_4", BOS_EARLYWARN));
            log.end(WarnScheduleStatus.Success);

        } else {
            String msg = String.format(ResManager.loadKDString("手动执行失败，原因为：%s","WarnScheduleEditPlugin_5", BOS_EARLYWARN), result.getMessage());
            this.getView().showErrorNotification(msg);
            log.end(WarnScheduleStatus.Failure);
        }
    }

    /**
     * Syncing has no separate step here: doSave already saves and syncs the job, so this only maps
     * its result to a success or failure notice.
     */
    private void doSync() {
        if (!doSave()) {
            this.getView().showErrorNotification(ResManager.loadKDString("同步至调度中心失败。","WarnScheduleEditPlugin_6", BOS_EARLYWARN));
            return;
        }

        this.getView().showSuccessNotification(ResManager.loadKDString("成功同步至调度中心。","WarnScheduleEditPlugin_7", BOS_EARLYWARN));
    }

    /**
     * Saves, then reloads the just-saved schedule with copyFlag true so the form shows a copy with
     * a new id, a number ending in _copy and a renamed title.
     */
    private void doSaveAndCopyOption() {
        if (!doSave()) {
            this.getView().showErrorNotification(ResManager.loadKDString("保存失败。",WARN_SCHEDULE_EDIT_PLUGIN_0, BOS_EARLYWARN));
            return;
        }
        this.getView().showSuccessNotification(ResManager.loadKDString("保存成功。",WARN_SCHEDULE_EDIT_PLUGIN_8, BOS_EARLYWARN));
        // The copy permission is checked only after the save has succeeded, so a user without it
        // still gets the save and only the copy is refused.
        if (!EarlyWarnPermission.permissionVerification(EarlyWarnPermissionEnum.COPY, Long.parseLong(RequestContext.get().getUserId()), APPID,ENTITY_NAME)) {
            showNoPermissionErrorNotification(ResManager.loadKDString("复制","WarnScheduleEditPlugin_20", BOS_EARLYWARN));
            return;
        }

        String warnScheduleId = detailViewHolder.getId();
        String bizAppId = detailViewHolder.getBizAppId();

        // Because the reloaded copy gets a fresh generated id, the next save writes a new schedule
        // instead of overwriting the original.
        WarnScheduleMetadata warnSchedule = getWarnSchedule(bizAppId, warnScheduleId, true);

        detailViewHolder.init(warnSchedule);
        // Each holder is re-initialized from the new metadata, and the filter grid is refilled at
        // once, since no afterBindData follows this reload.
        conditionViewHolder.init(warnSchedule, new CloseCallBack(this, "container_custom_form"));
        conditionViewHolder.initFilterGridData(warnSchedule.getWarnSchedule().getWarnCondition().getFilterCondition());
        messageViewHolder.init(warnSchedule);
    }

    /**
     * Saves, then resets all holders to a blank template so the user can enter a new schedule on
     * the same page; the new-permission check comes after the save.
     */
    private void doSaveAndNewOption() {
        if (!doSave()) {
            this.getView().showErrorNotification(ResManager.loadKDString("保存失败。","WarnScheduleEditPlugin_0", BOS_EARLYWARN));
            return;
        }
        this.getView().showSuccessNotification(ResManager.loadKDString("保存成功。","WarnScheduleEditPlugin_8", BOS_EARLYWARN));
        if (!EarlyWarnPermission.permissionVerification(EarlyWarnPermissionEnum.NEW, Long.parseLong(RequestContext.get().getUserId()), APPID,ENTITY_NAME)) {
            showNoPermissionErrorNotification(ResManager.loadKDString("新增","WarnScheduleEditPlugin_21", BOS_EARLYWARN));
            return;
        }

        WarnScheduleMetadata warnSchedule = WarnScheduleTemplate.createBlankMeta();

        detailViewHolder.init(warnSchedule);
        conditionViewHolder.init(warnSchedule, new CloseCallBack(this, "container_custom_form"));
        // A blank schedule starts with an empty filter condition in the grid.
        conditionViewHolder.initFilterGridData(new FilterCondition());
        messageViewHolder.init(warnSchedule);
    }

    /**
     * Plain save; failures have already been reported inside doSave, so only success is shown
     * here.
     */
    private void doSaveOption() {
        if (!doSave()) {
            return;
        }

        this.getView().showSuccessNotification(ResManager.loadKDString("保存成功。","WarnScheduleEditPlugin_8", BOS_EARLYWARN));
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        FormShowParameter formShowParam = this.getView().getFormShowParameter();
        String warnScheduleId = (String) formShowParam.getCustomParam(PARAM_WARN_SCHEDULE_ID);
        String bizAppId = (String) formShowParam.getCustomParam(PARAM_BIZ_APP_ID);
        Boolean copyFlag = (Boolean) formShowParam.getCustomParam(PARAM_COPY);
        copyFlag = (copyFlag == null) ? false : copyFlag;

        WarnScheduleMetadata warnSchedule = getWarnSchedule(bizAppId, warnScheduleId, copyFlag);
        // The per-language texts are loaded into the map and page cache before the holders are
        // initialized, so the language switch can find them later.
        loadMulilangConfigByMeta(warnSchedule);
        WarnCondition condition = warnSchedule.getWarnSchedule().getWarnCondition();
        // Kept in a field because the filter grid can only be filled in afterBindData.
        this.filterCondition = condition.getFilterCondition();
        detailViewHolder.init(warnSchedule);
        conditionViewHolder.init(warnSchedule, new CloseCallBack(this, "container_custom_form"));
        messageViewHolder.init(warnSchedule);
        periodViewHolder.init(warnSchedule);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        conditionViewHolder.initFilterGridData(filterCondition);
    }

    /**
     * Starts from a blank template carrying bizAppId, and replaces it with the stored metadata
     * only when the id is non-blank and exists; for example a null id or an unknown id both yield
     * the blank template.
     */
    private WarnScheduleMetadata getWarnSchedule(String bizAppId, String warnScheduleId, boolean copyFlag) {
        WarnScheduleMetadata warnSchedule = WarnScheduleTemplate.createBlankMeta();
        warnSchedule.getWarnSchedule().setBizAppId(bizAppId);
        if (StringKit.isNotBlank(warnScheduleId) && WarnScheduleReader.idExists(warnScheduleId)) {
            warnSchedule = WarnScheduleMetaServiceHelper.loadMetaById(warnScheduleId, false);
            // For a copy the stored metadata is given a fresh global long id, its number gets
            // _copy appended and its name is wrapped in the localized copy pattern.
            if (copyFlag) {
                String newId = StringKit.toSafeString(DBServiceHelper.genGlobalLongId());
                warnSchedule.setId(newId);
                warnSchedule.setNumber(warnSchedule.getNumber() + "_copy");
                LocaleString name = warnSchedule.getName();
                name.setLocaleValue(String.format(ResManager.loadKDString("%s_复制","WarnScheduleEditPlugin_9", BOS_EARLYWARN), name.getLocaleValue()));
                warnSchedule.setName(name);
            }

            // A missing warning object only triggers an error notice; the metadata is still
            // returned and the form still opens.
            String earlyWarnId = warnSchedule.getWarnSchedule().getEarlyWarnId();
            if (!EarlyWarnReader.idExists(earlyWarnId)) {
                String msg = !copyFlag ? ResManager.loadKDString("业务预警对象已不存在，该方案已失效。","WarnScheduleEditPlugin_10", BOS_EARLYWARN) : ResManager.loadKDString("复制监控方案引用业务对象已不存在。","WarnScheduleEditPlugin_11", BOS_EARLYWARN);
                this.getView().showErrorNotification(msg);
            }
        }
        return warnSchedule;
    }

    @Override
    public void click(EventObject e) {
        super.click(e);
        Control control = (Control) e.getSource();
        String key = control.getKey();
        switch (key) {
            case "monitor_period":
                showPeriodDialog();
                break;
            case "msg_receiver":
                showMsgReceiverDialog();
                break;
            case "msg_title":
                showMsgTitleDialog();
                break;
            case "msg_single_content":
                showSingleMsgDialog();
                break;
            case "msg_merge_content":
                showMergeMsgDialog();
                break;
            default:
        }
    }

    /**
     * Opens the receiver chooser with the current data source and the receiver types already
     * selected, so the dialog can preselect them.
     */
    private void showMsgReceiverDialog() {
        String dataSource = detailViewHolder.getDataSource();
        List<WarnMessageReceiverType> selectedItems = messageViewHolder.getSelectedReceiverTypes();
        CloseCallBack callback = new CloseCallBack(this, "msg_receiver");
        FormShowParameter param = WarnSchemeReceiverPlugin.getFormShowParameter(dataSource, selectedItems, callback);
        this.getView().showForm(param);
    }

    /**
     * Opens the merged-message editor with a field tree fetched from the warning object's
     * application; a warning object must be chosen first.
     */
    private void showMergeMsgDialog() {

        String message = messageViewHolder.getMergeContent();
        String earlyWarnId = detailViewHolder.getEarlyWarn();
        String dataSourceNumber = detailViewHolder.getDataSource();
        if (StringKit.isBlank(earlyWarnId)) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择监控方案对应的业务预警对象。","WarnScheduleEditPlugin_13", BOS_EARLYWARN));
            return;
        }

        String bizAppId = detailViewHolder.getBizAppId();
        String appNumber = BizAppServiceHelp.getAppNumByAppId(bizAppId);
        // The remote service returns the field tree as JSON; a blank result gives a null tree.
        String result = (String) DispatchServiceHelper.invokeBOSService(appNumber, EARLY_WARN_SERVICE, "getMergeMessageFieldTree", new Object[]{earlyWarnId, dataSourceNumber});
        TreeNode treeRoot = StringKit.isBlank(result) ? null : SerializationUtils.fromJsonString(result, TreeNode.class);
        // A null tree only triggers a tip; the editor is still opened, with no field tree.
        if(null == treeRoot){
            this.getView().showTipNotification(ResManager.loadKDString("没有获取到预警对象字段信息，请检查预警对象数据源插件。","WarnScheduleEditPlugin_23", BOS_EARLYWARN));
        }
        CloseCallBack callback = new CloseCallBack(this, "msg_merge_content");
        FormShowParameter param = WSMessageEditPlugin.show(message, treeRoot, callback);
        // When the new warning scheme is in use, the editor form id is replaced with
        // bos_ws_message_edit.
        if(ParamsUtils.isUserNewWarnScheme()) {
            param.setFormId("bos_ws_message_edit");
        }
        // Merged messages never use quick processing, so that flag is always false for this
        // dialog.
        param.setCustomParam("param_isQuickProcessing",false);
        param.setCustomParam("param_isMergeSendMessage", true);
        this.getView().showForm(param);
    }

    /**
     * Opens the single-message editor in the same way as the merged one, but asks the service for
     * the single-message field tree.
     */
    private void showSingleMsgDialog() {
        String message = messageViewHolder.getSingleContent();
        String earlyWarnId = detailViewHolder.getEarlyWarn();
        String dataSourceNumber = detailViewHolder.getDataSource();
        String bizAppId = detailViewHolder.getBizAppId();
        if (StringKit.isBlank(earlyWarnId)) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择监控方案对应的业务预警对象。","WarnScheduleEditPlugin_13", BOS_EARLYWARN));
            return;
        }

        String appNumber = BizAppServiceHelp.getAppNumByAppId(bizAppId);
        String result = (String) DispatchServiceHelper.invokeBOSService(appNumber, EARLY_WARN_SERVICE, "getSingleMessageFieldTree", new Object[]{earlyWarnId, dataSourceNumber});
        TreeNode treeRoot = StringKit.isBlank(result) ? null : SerializationUtils.fromJsonString(result, TreeNode.class);
        if(null == treeRoot){
            this.getView().showTipNotification(ResManager.loadKDString("没有获取到预警对象字段信息，请检查预警对象数据源插件。","WarnScheduleEditPlugin_23", BOS_EARLYWARN));
        }
        CloseCallBack callback = new CloseCallBack(this, "msg_single_content");
        FormShowParameter param = WSMessageEditPlugin.show(message, treeRoot, callback);
        //是否快速处理
        param.setCustomParam("param_isQuickProcessing",messageViewHolder.isQuickProcessing());
        param.setCustomParam("param_isMergeSendMessage",false);
        this.getView().showForm(param);
    }

    /**
     * Opens the editor for the message title with the title field tree and its own caption.
     */
    private void showMsgTitleDialog() {
        String title = messageViewHolder.getTitle();
        String earlyWarnId = detailViewHolder.getEarlyWarn();
        String dataSourceNumber = detailViewHolder.getDataSource();
        String bizAppId = detailViewHolder.getBizAppId();
        if (StringKit.isBlank(earlyWarnId)) {
            this.getView().showTipNotification(ResManager.loadKDString("请选择监控方案对应的业务预警对象。","WarnScheduleEditPlugin_13", BOS_EARLYWARN));
            return;
        }

        String appNumber = BizAppServiceHelp.getAppNumByAppId(bizAppId);
        String result = (String) DispatchServiceHelper.invokeBOSService(appNumber, EARLY_WARN_SERVICE, "getTitleFieldTree", new Object[]{earlyWarnId, dataSourceNumber});
        TreeNode treeRoot = StringKit.isBlank(result) ? null : SerializationUtils.fromJsonString(result, TreeNode.class);
        if(null == treeRoot){
            this.getView().showTipNotification(ResManager.loadKDString("没有获取到预警对象字段信息，请检查预警对象数据源插件。","WarnScheduleEditPlugin_23", BOS_EARLYWARN));
        }
        CloseCallBack callback = new CloseCallBack(this, "msg_title");
        FormShowParameter param = WSMessageEditPlugin.show(title, treeRoot, callback);
        param.setCaption(ResManager.loadKDString("监控方案预警标题编辑","WarnScheduleEditPlugin_24", BOS_EARLYWARN));
        param.setCustomParam("param_isQuickProcessing",false);
        param.setCustomParam("param_isMergeSendMessage",true);
        this.getView().showForm(param);
    }

    /**
     * Saves the form: permission check, holder validation, storing the current language's texts,
     * assembling metadata from all four holders, saving, job sync, clearing the dirty flag and
     * writing an operation log. Returns false if the permission check or validation fails.
     */
    private boolean doSave() {
        if (!EarlyWarnPermission.permissionVerification(EarlyWarnPermissionEnum.SAVE, Long.parseLong(RequestContext.get().getUserId()), APPID,ENTITY_NAME)) {
            showNoPermissionErrorNotification(ResManager.loadKDString("保存","WarnScheduleEditPlugin_18", BOS_EARLYWARN));
            return false;
        }

        String bizAppId = detailViewHolder.getBizAppId();
        // checkData stops at the first holder whose check fails, so later holders are not
        // validated once one has failed.
        if (!checkData(bizAppId)) return false;

        //在保存之前，把当前的国际化相关语言数据也一并保存
        //组装当前的语言选择和对应的配置相关
        String langValue = this.getModel().getValue(LANG_COMBO).toString();
        //国际化的标题
        String title = this.getModel().getValue("msg_title").toString();
        //国际化的单条的消息内容
        String singleContent = this.getModel().getValue("msg_single_content").toString();
        //国际化的合并的消息内容
        String mergeContent = this.getModel().getValue("msg_merge_content").toString();
        Map<String,String> configMap = buildMulilangConfigMap(langValue,title,singleContent,mergeContent);
        //将该配置一同保存
        setMulilangConfigMapByCache();
        mulilangConfigMap.put(langValue,configMap);
        //缓存到PageCache
        this.getPageCache().put("mulilangConfigList",SerializationUtils.toJsonString(buildMulilangConfigs(mulilangConfigMap)));

        String id = detailViewHolder.getId();
        // An existing schedule is reloaded so that assembling updates it; an unknown id starts
        // from a blank template instead.
        WarnScheduleMetadata metadata = WarnScheduleMetaServiceHelper.idExists(id) ? WarnScheduleMetaServiceHelper.loadMetaById(id, false) : WarnScheduleTemplate.createBlankMeta();

        // Every holder writes its part into the same metadata object before the single save call.
        detailViewHolder.assemble(metadata);
        conditionViewHolder.assemble(metadata);
        messageViewHolder.assemble(metadata);
        periodViewHolder.assemble(metadata);
        WarnScheduleMetaServiceHelper.save(metadata);
        // The scheduled job is synced right after the metadata save, so the job follows the saved
        // schedule.
        JobKit.sync(metadata);
        //清除变更标识
        this.getModel().setDataChanged(false);

        //记录操作日志
        OpLogAppInfo logInfo = new OpLogAppInfo();
        MultiLangEnumBridge opNameBridge = new MultiLangEnumBridge("保存", "EarlyWarnCommon_Save", BOS_EARLYWARN);
        logInfo.setOpName("save", opNameBridge);
        MultiLangEnumBridge opDescBridge = new MultiLangEnumBridge("保存成功。", "WarnScheduleEditPlugin_8", BOS_EARLYWARN);
        logInfo.setOpDesc(opDescBridge);
        logInfo.setBizObjID(FORM_NUMBER);
        LogUtils.addLog(getView(), logInfo);
        return true;
    }

    /**
     * Validates all four holders, using the business application id for the condition check.
     */
    private boolean checkData(String bizAppId) {
        return detailViewHolder.checkData() &&
               conditionViewHolder.checkData(bizAppId) &&
               messageViewHolder.checkData() &&
               periodViewHolder.checkData();
    }

    /**
     * Opens the period dialog on the current monitoring period; the result comes back through the
     * monitor_period callback.
     */
    private void showPeriodDialog() {
        WSPeriodBo period = detailViewHolder.getMonitorPeriod();
        FormShowParameter parameter = WarnSchedulePeriodDialogPlugin.show(period, new CloseCallBack(this, "monitor_period"));
        this.getView().showForm(parameter);
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);

        ChangeData[] changeDataArr = e.getChangeSet();
        if (CollectionKit.isEmpty(changeDataArr)) {
            return;
        }

        ChangeData data = changeDataArr[0];
        IDataEntityProperty property = e.getProperty();

        String newVal = StringKit.toSafeString(data.getNewValue());
        String oldVal = StringKit.toSafeString(data.getOldValue());
        // Both values go through toSafeString before comparing, so a change between values that
        // give the same string is ignored.
        if (newVal.equals(oldVal)) return;

        String name = property.getName();
        // Changing the warning object resets the detail, condition and message parts that depend
        // on it and clears the message type.
        if ("early_warn".equals(name)) {
            DynamicObject oldEarlyWarn = (DynamicObject) data.getOldValue();
            DynamicObject earlyWarn = (DynamicObject) data.getNewValue();
            detailViewHolder.changeEarlyWarn(earlyWarn);
            //切换预警对象时，对应的业务规则和消息内容重新指定
            String earlyWarnNumber = (earlyWarn == null) ? "" : earlyWarn.getString("number");
            CloseCallBack callback = new CloseCallBack(this, "container_custom_form");
            conditionViewHolder.changeEarlyWarn(earlyWarnNumber, callback);
            String oldEarlyWarnNumber = (oldEarlyWarn == null) ? "" : oldEarlyWarn.getString("number");
            messageViewHolder.setMessageType(new ArrayList<>());
            if(earlyWarn != null) {
                // The message type options are rebuilt from the new warning object's data source;
                // with no object selected they stay empty.
                messageViewHolder.setComboItems(earlyWarn.getString("data_source_id"));
            }
            this.getModel().setValue("msg_type","");
            // The message content is reset only when the warning object's number actually differs,
            // and the tip is shown only if an object was chosen before.
            if (!StringKit.equals(oldEarlyWarnNumber, earlyWarnNumber)) {
                messageViewHolder.changeEarlyWarn();
                if (StringKit.isNotBlank(oldEarlyWarnNumber)) {
                    String msg = ResManager.loadKDString("预警对象已修改，请重新设置预警内容。","WarnScheduleEditPlugin_12", BOS_EARLYWARN);
                    this.getView().showTipNotification(msg);
                }
            }
        } else if ("biz_app".equals(name)) {
            // Changing the business application clears the warning object, except on the first
            // choice when no old value exists, because the lookup is filtered by application.
            Object oldValue = e.getChangeSet()[0].getOldValue();
            if(oldValue != null){
                this.getModel().setValue("early_warn",null);
            }
        } else if(LANG_COMBO.equals(name)){
            //切换语言类型，将当前编辑选择的语言-》mulilangConfigMap,将切换的语言的内容从map中取出 重新setValue
            //国际化的标题
            String title = this.getModel().getValue("msg_title").toString();
            //国际化的单条的消息内容
            String singleContent = this.getModel().getValue("msg_single_content").toString();
            //国际化的合并的消息内容
            String mergeContent = this.getModel().getValue("msg_merge_content").toString();
            Map<String,String> configMap = buildMulilangConfigMap(oldVal,title,singleContent,mergeContent);
            // Reloading from the cache first ensures entries saved under other languages are not
            // lost before the old language's entry is added.
            setMulilangConfigMapByCache();
            mulilangConfigMap.put(oldVal,configMap);
            //从待切换语言中获取对应的语言内容
            //如果该已切换的语言，需要保存的国际化内容
            if(mulilangConfigMap.containsKey(newVal)){
                Map<String,String> curMulilangConfig = mulilangConfigMap.get(newVal);
                this.getModel().setValue("msg_title",curMulilangConfig.get(TITLE));
                this.getModel().setValue("msg_single_content",curMulilangConfig.get(SINGLE_CONTENT));
                this.getModel().setValue("msg_merge_content",curMulilangConfig.get(MERGE_CONTENT));
            }
            else {
                this.getModel().setValue("msg_merge_content","");
                this.getModel().setValue("msg_single_content","");
                this.getModel().setValue("msg_title","");
            }
            // The updated map is written back to the page cache, which is where the entries are
            // kept from one event to the next.
            this.getPageCache().put(MULTILINGUAL_CONFIG,SerializationUtils.toJsonString(mulilangConfigMap));
        }
        // Period and range handling runs after every change that passes the equal-value check, not
        // only after period fields.
        cycleConfigurationPropertyChange(changeDataArr, property);
    }

    /**
     * Forwards the change to the period holder, clamps the repeat value when the repeat count or
     * period type changes, checks cron edits, and switches the monitoring-time fields by range
     * type.
     */
    private void cycleConfigurationPropertyChange(ChangeData[] changeDataArr, IDataEntityProperty property){
        periodViewHolder.propertyChange(property,changeDataArr[0]);

        if(StringUtils.equals(PERIOD_REPEAT,property.getName()) || StringUtils.equals(PERIOD_TYPE,property.getName())){
            // The repeat value is read from the changed row's data entity, so a change of period
            // type also rechecks the current count.
            int periodValue = changeDataArr[0].getDataEntity().getInt(PERIOD_REPEAT);
            checkPeriodData(periodValue);
        }
        if(StringUtils.equals(PERIOD_CRON,property.getName())){
            periodViewHolder.checkCron(changeDataArr[0].getDataEntity().getString(property));
        }

        String newValue = (String) changeDataArr[0].getDataEntity().get(RANGE_TYPE);

        // 监控时间
        if(DATE_RANGE.equals(newValue)){
            this.getView().setVisible(false,MONITOR_START_TIME);
            this.getView().setVisible(true,MONITOR_TIME_RANGE);
            this.getModel().getDataEntity().set(MONITOR_START_TIME, changeDataArr[0].getDataEntity().get(START_DATE));
        }else if(FROM_START_DATE.equals(newValue)){
            this.getView().setVisible(false,MONITOR_TIME_RANGE);
            this.getView().setVisible(true,MONITOR_START_TIME);
            this.getModel().getDataEntity().set(START_DATE, changeDataArr[0].getDataEntity().get(MONITOR_START_TIME));
            this.getModel().getDataEntity().set(END_DATE, changeDataArr[0].getDataEntity().get(MONITOR_START_TIME));
        }

    }

    /**
     * Clamps the repeat count to the largest value allowed for the period type and tells the user.
     * For example with Hour and 30 the value becomes 23; with Week any value other than 1,
     * including 0, becomes 1; with Year only values above 1 become 1.
     */
    private void checkPeriodData(int periodValue) {
        String typeValue = (String) this.getModel().getValue(PERIOD_TYPE);
        RunCyclePeriodType periodType = RunCyclePeriodType.getByValue(typeValue);
        // Setting the value here fires propertyChanged again, but then the value is within range
        // and no further change is made.
        if (RunCyclePeriodType.Minute == periodType && periodValue > 59) {
            this.getModel().setValue(PERIOD_REPEAT, 59);
            this.getView().showTipNotification(ResManager.loadKDString("重复时间单位为分钟，最多只能每59分钟重复执行。","WarnSchedulePeriodDialogPlugin_0", BOS_EARLYWARN));
        }
        else if (RunCyclePeriodType.Hour == periodType && periodValue > 23) {
            this.getModel().setValue(PERIOD_REPEAT, 23);
            this.getView().showTipNotification(ResManager.loadKDString("重复时间单位为小时，最多只能每23小时重复执行。","WarnSchedulePeriodDialogPlugin_1", BOS_EARLYWARN));
        }
        else if (RunCyclePeriodType.Day == periodType && periodValue > 31) {
            this.getModel().setValue(PERIOD_REPEAT, 31);
            this.getView().showTipNotification(ResManager.loadKDString("重复时间单位为天，最多只能每31天重复执行。","WarnSchedulePeriodDialogPlugin_2", BOS_EARLYWARN));
        }
        else if (RunCyclePeriodType.Week == periodType && periodValue != 1) {
            this.getModel().setValue(PERIOD_REPEAT, 1);
            this.getView().showTipNotification(ResManager.loadKDString("重复时间单位为周，暂只支持每周重复执行。","WarnSchedulePeriodDialogPlugin_7", BOS_EARLYWARN));
        }
        else if (RunCyclePeriodType.Month == periodType && periodValue > 12) {
            this.getModel().setValue(PERIOD_REPEAT, 12);
            this.getView().showTipNotification(ResManager.loadKDString("重复时间单位为月，最多只能每12月重复执行。","WarnSchedulePeriodDialogPlugin_3", BOS_EARLYWARN));
        }
        else if (RunCyclePeriodType.Year == periodType && periodValue > 1) {
            this.getModel().setValue(PERIOD_REPEAT, 1);
            this.getView().showTipNotification(ResManager.loadKDString("重复时间单位为年，暂只支持每年重复执行。","WarnSchedulePeriodDialogPlugin_4", BOS_EARLYWARN));
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        super.closedCallBack(e);
        String actionId = e.getActionId();
        Object returnData = e.getReturnData();

        if (StringKit.isBlank(actionId) || null == returnData) return;

        switch (actionId) {
            case "monitor_period":
                // The period dialog returns a map that the detail holder turns into the new
                // monitoring period.
                detailViewHolder.changeMonitorPeriod((Map<String, Object>) returnData);
                break;
            case "msg_receiver":
                messageViewHolder.setSelectedReceiverTypes((List<WarnMessageReceiverType>) returnData);
                break;
            case "msg_title":
                Object title = ((Map<String, Object>) returnData).get("text");
                messageViewHolder.setTitle((String) title);
                break;
            case "msg_single_content":
                Object text = ((Map<String, Object>) returnData).get("text");
                boolean isQuickProcessing = false;
                // Quick processing is applied only when the dialog returns a Boolean under
                // isQuickProcessing; anything else counts as false.
                if(((Map<String, Object>) returnData).get("isQuickProcessing") instanceof Boolean){
                    isQuickProcessing = (boolean)((Map<String, Object>) returnData).get("isQuickProcessing");
                }
                messageViewHolder.setSingleContent((String)text);
                messageViewHolder.setQuickProcessing(isQuickProcessing);
                break;
            case "msg_merge_content":
                // The merged-message editor may return a MessageContent, which is stored as JSON,
                // or a map with the text under the text key.
                if(returnData instanceof MessageContent){
                    messageViewHolder.setMergeContent(SerializationUtils.toJsonString(returnData));
                } else {
                    Object mergetext = ((Map<String, Object>) returnData).get("text");
                    messageViewHolder.setMergeContent((String)mergetext);
                }
                // Quick processing is always turned off after editing the merged message, matching
                // the false flag the dialog was opened with.
                messageViewHolder.setQuickProcessing(false);
                break;
            default:
        }
    }

    /**
     * Builds the open parameters for this form in a new main tab; afterCreateNewData reads the
     * three custom params back, and a copy flag of true opens a copy of the given schedule.
     */
    public static FormShowParameter show(String bizAppId, String warnScheduleId, boolean copy, CloseCallBack callback) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(FORM_NUMBER);
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.setCloseCallBack(callback);
        parameter.setCustomParam(PARAM_BIZ_APP_ID, bizAppId);
        parameter.setCustomParam(PARAM_WARN_SCHEDULE_ID, warnScheduleId);
        parameter.setCustomParam(PARAM_COPY, copy);

        return parameter;
    }

    /**
     * Fills the operation name into the localized no-permission message and shows it as an error.
     */
    private void showNoPermissionErrorNotification(String opName) {
        this.getView().showErrorNotification(String.format(ResManager.loadKDString("您没有“预警监控方案”的“%s”功能操作权限。","WarnScheduleEditPlugin_22", BOS_EARLYWARN), opName));
    }

    /**
     * 从元数据中加载多语配置
     * @param warnSchedule 监控元数据
     */
    private void loadMulilangConfigByMeta(WarnScheduleMetadata warnSchedule) {
        // Each stored language config becomes one map entry keyed by its language type, so a later
        // config with the same type replaces an earlier one.
        List<MulilangConfig> mulilangConfigs = warnSchedule.getWarnSchedule().getMessageConfig().getMulilangConfigs();
        for (MulilangConfig mulilangConfig : mulilangConfigs) {
            Map<String, String> configMap = buildMulilangConfigMap(mulilangConfig.getLangType(), mulilangConfig.getTitle(), mulilangConfig.getSingleContent(), mulilangConfig.getMergeContent());
            mulilangConfigMap.put(mulilangConfig.getLangType(), configMap);
        }
        // The cache is written only when at least one language was loaded; with none,
        // setMulilangConfigMapByCache later finds nothing and keeps the in-memory map.
        if (!mulilangConfigMap.isEmpty()){
            this.getPageCache().put(MULTILINGUAL_CONFIG, SerializationUtils.toJsonString(mulilangConfigMap));
        }
    }

    private void setMulilangConfigMapByCache() {
        // When nothing has been cached yet, the in-memory map is kept as it is.
        String muliLangConfigStr = this.getPageCache().get(MULTILINGUAL_CONFIG);
        if(StringUtils.isNotBlank(muliLangConfigStr)){
            // The cached JSON replaces the whole in-memory map, so anything added to the field but
            // not yet cached is dropped here.
            mulilangConfigMap = SerializationUtils.fromJsonString(muliLangConfigStr, Map.class);
        }
    }

    /**
     * Builds one language entry holding its language type, title, single content and merged
     * content under the fixed keys.
     */
    private Map<String,String> buildMulilangConfigMap(String langValue,String title,String singleContent,String mergeContent){
        //存储单个语言的相关设置(标题，单条内容，合并内容)
        HashMap<String,String> configMap = new HashMap<>(16);
        configMap.put(LANG_TYPE,langValue);
        configMap.put(TITLE,title);
        configMap.put(SINGLE_CONTENT,singleContent);
        configMap.put(MERGE_CONTENT,mergeContent);
        return configMap;
    }

    /**
     * Turns the per-language maps into config objects, skipping any entry whose language type,
     * title or single content is blank; a blank merged content is still kept. For example an entry
     * with title and single text but empty merge text is included.
     */
    private List<MulilangConfig> buildMulilangConfigs(Map<String,Map<String,String>> mulilangConfigMap){
        List<MulilangConfig> mulilangConfigs = new ArrayList<>(mulilangConfigMap.size());
        for(Map<String,String> configMap : mulilangConfigMap.values()){
            String langType = configMap.get(LANG_TYPE);
            String title = configMap.get(TITLE);
            String single = configMap.get(SINGLE_CONTENT);
            String merge = configMap.get(MERGE_CONTENT);
            if(StringUtils.isBlank(langType) || StringUtils.isBlank(title) || StringUtils.isBlank(single)){
                continue;
            }
            MulilangConfig mulilangConfig = new MulilangConfig();
            mulilangConfig.setLangType(langType);
            mulilangConfig.setTitle(title);
            mulilangConfig.setSingleContent(single);
            mulilangConfig.setMergeContent(merge);
            mulilangConfigs.add(mulilangConfig);
        }
        return mulilangConfigs;
    }
}
