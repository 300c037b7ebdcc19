/*
 * Binds the basic schedule fields (number, name, business app and early warn object) between the
 * metadata and the edit form. init loads the metadata into the model and stores the schedule id in
 * the page cache, because no form field holds the id. assemble writes the fields back and takes
 * the id from that cache, so init must run first on the same page. The base data fields hold
 * DynamicObject rows, and the getters read a key from the selected row, returning null when
 * nothing is selected. The class also moves the WSPeriodBo run-cycle fields out of the model for
 * the period dialog and back into it afterwards.
 */
package kd.bos.designer.earlywarn.schedule.widget;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.designer.earlywarn.kit.StringKit;
import kd.bos.designer.earlywarn.schedule.bo.WSPeriodBo;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.earlywarn.warnschedule.WarnSchedule;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 监控方案基本信息：编码、名称、业务应用、业务预警对象，方案id存于页面缓存
 */
public class WSEditDetailViewHolder {
    private static final String BOS_EARLYWARN = "bos-earlywarn";
    private static final String CACHE_ID = "warnScheduleId";
    private static final String NUMBER = "number";
    private static final String NAME = "name";
    private static final String BIZ_APP = "biz_app";
    private static final String EARLY_WARN = "early_warn";

    private final IFormView view;
    private final IDataModel model;
    private final IPageCache pageCache;

    public WSEditDetailViewHolder(IFormView view, IDataModel model, IPageCache pageCache) {
        this.view = view;
        this.model = model;
        this.pageCache = pageCache;
    }

    public void init(WarnScheduleMetadata warnSchedule) {
        WarnSchedule schedule = warnSchedule.getWarnSchedule();
        // getId and assemble read the id back from the cache, so it survives between requests of
        // the same page.
        pageCache.put(CACHE_ID, warnSchedule.getId());
        model.setValue(NUMBER, warnSchedule.getNumber());
        model.setValue(NAME, warnSchedule.getName().getLocaleValue());
        // Stored ids are turned back into base data rows, because these fields hold rows rather
        // than ids.
        model.setValue(BIZ_APP, BusinessDataServiceHelper.loadSingle(schedule.getBizAppId(), BusinessDataServiceHelper.BIZ_APP));
        model.setValue(EARLY_WARN, BusinessDataServiceHelper.loadSingle(schedule.getEarlyWarnId(), BusinessDataServiceHelper.EARLY_WARN));
    }

    public void assemble(WarnScheduleMetadata warnSchedule) {
        warnSchedule.setId(getId());
        warnSchedule.setNumber((String) model.getValue(NUMBER));
        // Reuses the metadata's existing LocaleString, so only the current locale's text is
        // replaced and the other languages are kept.
        LocaleString name = warnSchedule.getName();
        name.setLocaleValue((String) model.getValue(NAME));
        warnSchedule.setName(name);
        warnSchedule.getWarnSchedule().setBizAppId(getBizAppId());
        warnSchedule.getWarnSchedule().setEarlyWarnId(getEarlyWarn());
    }

    /**
     * 编码、名称、业务应用、业务预警对象必填，提示第一个未填的
     */
    public boolean checkData() {
        String msg = null;
        // Fields are checked in form order and the first blank one wins; for example, when both
        // number and name are blank, only the number is reported.
        if (StringKit.isBlank((String) model.getValue(NUMBER))) {
            msg = ResManager.loadKDString("请填写编码。", "WSEditDetailViewHolder_0", BOS_EARLYWARN);
        } else if (StringKit.isBlank((String) model.getValue(NAME))) {
            msg = ResManager.loadKDString("请填写名称。", "WSEditDetailViewHolder_1", BOS_EARLYWARN);
        } else if (StringKit.isBlank(getBizAppId())) {
            msg = ResManager.loadKDString("请选择业务应用。", "WSEditDetailViewHolder_2", BOS_EARLYWARN);
        } else if (StringKit.isBlank(getEarlyWarn())) {
            msg = ResManager.loadKDString("请选择业务预警对象。", "WSEditDetailViewHolder_3", BOS_EARLYWARN);
        }
        if (msg != null) {
            view.showTipNotification(msg);
        }
        return msg == null;
    }

    /**
     * 未选业务应用时选了预警对象，应用取该对象所属的应用
     */
    public void changeEarlyWarn(DynamicObject earlyWarn) {
        // Fills the app only while it is empty; an app already chosen is left alone, even if the
        // early warn object belongs to a different app.
        if (earlyWarn != null && getBizAppId() == null) {
            model.setValue(BIZ_APP, BusinessDataServiceHelper.loadSingle(earlyWarn.getString("biz_app_id"), BusinessDataServiceHelper.BIZ_APP));
        }
    }

    public String getId() {
        // Null until init has stored an id on this page.
        return pageCache.get(CACHE_ID);
    }

    public String getBizAppId() {
        return getRowValue(BIZ_APP, "id");
    }

    public String getEarlyWarn() {
        return getRowValue(EARLY_WARN, "id");
    }

    public String getDataSource() {
        return getRowValue(EARLY_WARN, "data_source_id");
    }

    private String getRowValue(String field, String key) {
        DynamicObject row = (DynamicObject) model.getValue(field);
        // With no selected row this returns null instead of throwing.
        return row == null ? null : row.getString(key);
    }

    public WSPeriodBo getMonitorPeriod() {
        WSPeriodBo period = new WSPeriodBo();
        // Copies every run-cycle field in FIELDS order; the LinkedHashMap keeps that order when
        // the map is serialized for the dialog.
        for (String field : WSPeriodBo.FIELDS) {
            period.put(field, model.getValue(field));
        }
        return period;
    }

    /**
     * 把监控周期对话框返回的字段值写回表单
     */
    public void changeMonitorPeriod(Map<String, Object> period) {
        for (String field : WSPeriodBo.FIELDS) {
            // Fields missing from the returned map keep their current values, while a key present
            // with a null value clears its field. Values are applied in FIELDS order, so
            // period_type is set before period_repeat. For example, a result of only month and 3
            // leaves the dates unchanged.
            if (period.containsKey(field)) {
                model.setValue(field, period.get(field));
            }
        }
    }
}
