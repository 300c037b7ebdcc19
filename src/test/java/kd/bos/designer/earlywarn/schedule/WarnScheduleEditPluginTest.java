/*
 * End-to-end tests of the schedule edit form, driven through an in-memory FormView. Each test
 * reseeds the example data, opens the editor for app "100", fills fields or clicks controls and
 * toolbar items, then checks notifications, model values, the page cache and the service helpers.
 * Notifications read as "kind: text" strings, and the last one is usually the outcome of the
 * action just taken. Saves are checked by reloading through WarnScheduleMetaServiceHelper or by
 * reopening the form, so the tests cover the path from form fields through the view holders into
 * metadata and back.
 */
package kd.bos.designer.earlywarn.schedule;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.earlywarn.log.WarnScheduleStatus;
import kd.bos.entity.earlywarn.warnschedule.MessageContent;
import kd.bos.entity.earlywarn.warnschedule.messageconfig.WarnMessageReceiverType;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.example.EarlyWarnDesignerExample;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleTemplate;
import kd.bos.orm.query.QFilter;
import kd.bos.service.earlywarn.engine.action.EngineLog;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.earlywarn.WarnScheduleMetaServiceHelper;
import kd.bos.servicehelper.log.LogServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

class WarnScheduleEditPluginTest {

    @BeforeEach
    void seed() {
        // Reseeding before every test restores data and permissions, so revoked items and saved
        // schedules do not carry over between tests; some tests also call it midway to restore a
        // revoked item.
        EarlyWarnDesignerExample.seed();
    }

    private static void revoke(String permItem) {
        // grant with false turns the given permission item off; the next seed turns it back on.
        PermissionServiceHelper.grant(10001L, "cts", "bos_warnschedule", permItem, false);
    }

    private static FormView open(String id, boolean copy) {
        // Opens the editor for app "100" with no parent view; a null id means a new schedule, and
        // copy true opens a copy of the given id.
        return FormView.open(WarnScheduleEditPlugin.show("100", id, copy, null), null);
    }

    private static FormView filled(String number) {
        // Fills exactly the fields the detail and message checks require, so a save from here
        // passes validation; the business app already comes from opening with app "100".
        FormView view = open(null, false);
        view.getModel().setValue("number", number);
        view.getModel().setValue("name", "名称");
        view.getModel().setValue("early_warn", earlyWarn("200"));
        view.getModel().setValue("msg_title", "标题");
        view.getModel().setValue("msg_single_content", "内容");
        return view;
    }

    private static DynamicObject earlyWarn(String id) {
        // Falls back to a bare row carrying only the id when the base data has none, for example
        // "999", so a test can select an early warn object that does not exist.
        DynamicObject row = BusinessDataServiceHelper.loadSingle(id, BusinessDataServiceHelper.EARLY_WARN);
        if (row == null) {
            row = new DynamicObject();
            row.set("id", id);
        }
        return row;
    }

    private static FormShowParameter click(FormView view, String key) {
        // Returns the latest form shown on this view so far, which may come from an earlier click
        // if this one showed nothing, or null if no form has been shown.
        view.getControl(key).click();
        return view.getShownForms().isEmpty() ? null : view.getShownForms().get(view.getShownForms().size() - 1);
    }

    private static String toolbar(FormView view, String itemKey) {
        view.getControl("toolbarap").itemClick(itemKey);
        // Returns the last notification, so the caller sees the outcome of that toolbar item.
        return last(view);
    }

    private static String last(FormView view) {
        // Throws IndexOutOfBoundsException while the view has no notifications yet.
        return view.getNotifications().get(view.getNotifications().size() - 1);
    }

    private static String id(FormView view) {
        // Reads the page cache key that WSEditDetailViewHolder fills on init.
        return view.getPageCache().get("warnScheduleId");
    }

    private static FilterGrid filterGrid(FormView view) {
        return (FilterGrid) view.getControl("filtergridap");
    }

    @Test
    void savesWhatTheFormShowsAndReopensIt() {
        FormView view = filled("ws_save");
        assertEquals("100", ((DynamicObject) view.getModel().getValue("biz_app")).get("id"));
        // Adds the row straight to the grid's condition object, which assemble then copies into
        // the metadata.
        filterGrid(view).getFilterCondition().getFilterRow().add(new SimpleFilterRow("amount", ">", "100"));
        view.getModel().setValue("period_type", "minute");
        // Changing the type and then the repeat count rebuilds period_cron to "0 0/5 * * * ?".
        view.getModel().setValue("period_repeat", 5);
        // The log count is taken before saving, so the assertion does not depend on earlier
        // entries.
        int logs = LogServiceHelper.getLogs().size();
        assertEquals("success: 保存成功。", toolbar(view, "btn_save"));
        assertEquals(logs + 1, LogServiceHelper.getLogs().size());
        assertFalse(view.getModel().getDataChanged());
        assertEquals("0 0/5 * * * ?", ScheduleServiceHelper.getJob(id(view)).get("cron"));

        FormView again = open(id(view), false);
        assertEquals("ws_save", again.getModel().getValue("number"));
        assertEquals("标题", again.getModel().getValue("msg_title"));
        assertEquals("0 0/5 * * * ?", again.getModel().getValue("period_cron"));
        assertTrue(SerializationUtils.toJsonString(filterGrid(again).getFilterCondition()).contains("amount"));
    }

    @Test
    void saveIsRefusedWithoutPermissionOrRequiredField() {
        FormView view = filled("ws_refused");
        revoke("save");
        assertEquals("error: 您没有“预警监控方案”的“保存”功能操作权限。", toolbar(view, "btn_save"));
        // Restores the save permission for the second half of the test.
        seed();
        // The number is still set, so the detail check stops at the name.
        view.getModel().setValue("name", "");
        assertEquals("tip: 请填写名称。", toolbar(view, "btn_save"));
        // The id sits in the cache even for a new schedule, but it must not exist in storage after
        // a refused save.
        assertFalse(WarnScheduleMetaServiceHelper.idExists(id(view)));
    }

    @Test
    void opensCopyAndWarnsWhenEarlyWarnObjectIsGone() {
        WarnScheduleMetadata meta = WarnScheduleTemplate.createBlankMeta();
        meta.setNumber("ws_gone");
        meta.setName(new LocaleString("失效"));
        // Points the stored schedule at early warn id 999, which does not exist in the seed data.
        meta.getWarnSchedule().setEarlyWarnId("999");
        WarnScheduleMetaServiceHelper.save(meta);
        assertEquals("error: 业务预警对象已不存在，该方案已失效。", last(open(meta.getId(), false)));

        // Opening as a copy also reports the missing reference, adds the _copy and _复制 suffixes to
        // number and name, and gives the copy its own id.
        FormView copy = open(meta.getId(), true);
        assertEquals("error: 复制监控方案引用业务对象已不存在。", last(copy));
        assertEquals("ws_gone_copy", copy.getModel().getValue("number"));
        assertEquals("失效_复制", copy.getModel().getValue("name"));
        assertNotEquals(meta.getId(), id(copy));
    }

    @Test
    void saveAndNewNeedsNewPermissionThenShowsBlankSchedule() {
        FormView view = filled("ws_new");
        revoke("new");
        assertEquals("error: 您没有“预警监控方案”的“新增”功能操作权限。", toolbar(view, "btn_save_and_new"));
        seed();
        toolbar(view, "btn_save_and_new");
        // Looks for the success message anywhere, since it need not be the last notification.
        assertTrue(view.getNotifications().contains("success: 保存成功。"));
        assertEquals("", view.getModel().getValue("number"));
    }

    @Test
    void saveAndCopyThenSavesASecondSchedule() {
        FormView view = filled("ws_src");
        // Captured before the copy, because the copy form puts its own id in the cache.
        String sourceId = id(view);
        filterGrid(view).getFilterCondition().getFilterRow().add(new SimpleFilterRow("amount", ">", "1"));
        toolbar(view, "btn_save_and_copy");
        assertEquals(1, filterGrid(view).getFilterCondition().getFilterRow().size());
        assertEquals("success: 保存成功。", toolbar(view, "btn_save"));
        assertEquals("ws_src", WarnScheduleMetaServiceHelper.loadMetaById(sourceId, false).getNumber());
        assertEquals("ws_src_copy", WarnScheduleMetaServiceHelper.loadMetaById(id(view), false).getNumber());
    }

    @Test
    void runNowReportsTheEngineOutcome() {
        FormView view = filled("ws_run");
        assertEquals("success: 手动执行成功。", toolbar(view, "btn_run"));
        assertEquals(WarnScheduleStatus.Success, EngineLog.getLogs().get(EngineLog.getLogs().size() - 1).getStatus());
        view.getModel().setValue("early_warn", earlyWarn("999"));
        // Title and content are set again, because changing the early warn object clears the
        // message texts.
        view.getModel().setValue("msg_title", "标题");
        view.getModel().setValue("msg_single_content", "内容");
        assertEquals("error: 手动执行失败，原因为：业务预警对象不存在：999", toolbar(view, "btn_run"));
        assertEquals(WarnScheduleStatus.Failure, EngineLog.getLogs().get(EngineLog.getLogs().size() - 1).getStatus());
    }

    @Test
    void syncReportsWhetherTheSaveWorked() {
        // Sync succeeds with valid data and reports failure once the number is blank.
        FormView view = filled("ws_sync");
        assertEquals("success: 成功同步至调度中心。", toolbar(view, "btn_sync"));
        view.getModel().setValue("number", "");
        assertEquals("error: 同步至调度中心失败。", toolbar(view, "btn_sync"));
    }

    @Test
    void closeAsksWhenDataChangedAndDropsParentCacheEntry() {
        FormView parent = FormView.open(new FormShowParameter(), null);
        for (boolean changed : new boolean[]{true, false}) {
            // The parent entry is refilled each round, so the second round checks the removal
            // again.
            parent.getPageCache().put("300", "cached");
            FormView view = FormView.open(WarnScheduleEditPlugin.show("100", "300", false, null), parent);
            if (changed) {
                view.getModel().setValue("number", "changed");
                view.close();
                assertFalse(view.isClosed());
                assertTrue(last(view).startsWith("confirm: 检测到您有更改内容"));
                view.answerConfirm(MessageBoxResult.Yes);
            } else {
                view.close();
            }
            assertTrue(view.isClosed());
            assertNull(parent.getPageCache().get("300"));
        }
    }

    @Test
    void earlyWarnF7IsFilteredByTheChosenApp() {
        FormView view = open(null, false);
        ListShowParameter list = ((BasedataEdit) view.getControl("early_warn")).showF7();
        assertEquals("[biz_app_id = 100]", list.getListFilterParameter().getQFilters().toString());
        assertEquals("100", list.getCustomParam("refappid"));
        assertEquals("extend", list.getCustomParam("pagetype"));

        list = new ListShowParameter();
        // A filter already on the list is kept, and the app filter is appended with "and".
        list.getListFilterParameter().getQFilters().add(new QFilter("enable", "=", "1"));
        ((WarnScheduleEditPlugin) view.getPlugin()).beforeF7Select(new BeforeF7SelectEvent(view, () -> "early_warn", list));
        assertEquals("[enable = 1 and biz_app_id = 100]", list.getListFilterParameter().getQFilters().toString());

        // With no app chosen, no filter is added at all.
        view.getModel().setValue("biz_app", null);
        assertTrue(((BasedataEdit) view.getControl("early_warn")).showF7().getListFilterParameter().getQFilters().isEmpty());
    }

    @Test
    void changingEarlyWarnObjectOrAppStartsAfresh() {
        FormView view = filled("ws_change");
        filterGrid(view).getFilterCondition().getFilterRow().add(new SimpleFilterRow("amount", ">", "1"));
        view.getModel().setValue("msg_type", "sys");
        view.getModel().setValue("early_warn", earlyWarn("201"));
        assertEquals("tip: 预警对象已修改，请重新设置预警内容。", last(view));
        assertEquals("", view.getModel().getValue("msg_title"));
        assertEquals("", view.getModel().getValue("msg_type"));
        assertTrue(filterGrid(view).getFilterCondition().getFilterRow().isEmpty());
        view.getModel().setValue("biz_app", null);
        assertNull(view.getModel().getValue("early_warn"));
    }

    @Test
    void eachLanguageKeepsItsMessagesAndOnlyFilledOnesAreSaved() {
        FormView view = filled("ws_lang");
        IDataModel model = view.getModel();
        model.setValue("langcombo", "en_US");
        assertEquals("", model.getValue("msg_title"));
        model.setValue("msg_title", "Title");
        model.setValue("msg_single_content", "Content");
        model.setValue("langcombo", "ja_JP");
        model.setValue("langcombo", "zh_CN");
        assertEquals("标题", model.getValue("msg_title"));
        toolbar(view, "btn_save");
        String saved = SerializationUtils.toJsonString(WarnScheduleMetaServiceHelper.loadMetaById(id(view), false));
        assertTrue(saved.contains("\"title\":\"Title\"") && saved.contains("\"title\":\"标题\"") && !saved.contains("ja_JP"));
    }

    @Test
    void runCycleRepeatIsClampedAndCronChecked() {
        FormView view = filled("ws_cron");
        // Each row holds a period type, the requested repeat and the expected clamped repeat; for
        // example, minute 70 becomes 59 and week 3 becomes 1.
        Object[][] table = {{"minute", 70, 59}, {"hour", 30, 23}, {"day", 40, 31}, {"week", 3, 1}, {"month", 13, 12}, {"year", 2, 1}};
        for (Object[] row : table) {
            view.getModel().setValue("period_type", row[0]);
            view.getModel().setValue("period_repeat", row[1]);
            // The period type is the assertion message, so a failure names its row.
            assertEquals(row[2], view.getModel().getValue("period_repeat"), (String) row[0]);
        }
        // A bad cron is reported as soon as it is set and again when saving, and it blocks the
        // save.
        view.getModel().setValue("period_cron", "bad");
        assertEquals("tip: Cron表达式“bad”不正确。", last(view));
        assertEquals("tip: Cron表达式“bad”不正确。", toolbar(view, "btn_save"));
        assertFalse(WarnScheduleMetaServiceHelper.idExists(id(view)));
    }

    @Test
    void rangeTypeSwitchesTheVisibleFieldAndSyncsDates() {
        FormView view = open(null, false);
        Date start = new Date(1_000_000L);
        view.getModel().setValue("range_type", "date_range");
        view.getModel().setValue("start_date", start);
        assertEquals(false, view.getVisible("monitor_start_time"));
        assertEquals(start, view.getModel().getValue("monitor_start_time"));
        view.getModel().setValue("range_type", "from_start_date");
        view.getModel().setValue("monitor_start_time", new Date(2_000_000L));
        assertEquals(false, view.getVisible("monitor_time_range"));
        assertEquals(new Date(2_000_000L), view.getModel().getValue("end_date"));
    }

    @Test
    void monitorPeriodDialogSetsTheRunCycle() {
        FormView view = open(null, false);
        FormShowParameter dialog = click(view, "monitor_period");
        assertTrue(((String) dialog.getCustomParam("period")).contains("\"period_type\":\"day\""));
        view.closeShownForm(dialog, Map.of("period_type", "month", "period_repeat", 3));
        assertEquals("0 0 0 1 1/3 ?", view.getModel().getValue("period_cron"));
    }

    @Test
    void receiversDialogResultIsKeptAndSaved() {
        FormView view = filled("ws_receiver");
        FormShowParameter dialog = click(view, "msg_receiver");
        // ds_order is the data source of early warn object 200 in the seed data.
        assertEquals("ds_order", dialog.getCustomParam("dataSource"));
        view.closeShownForm(dialog, List.of(WarnMessageReceiverType.Creator, WarnMessageReceiverType.Auditor));
        toolbar(view, "btn_save");
        assertEquals("[\"Creator\",\"Auditor\"]", click(open(id(view), false), "msg_receiver").getCustomParam("selectedItems"));
    }

    @Test
    void messageEditorsSetTheTextsTheyReturn() {
        FormView view = open(null, false);
        assertNull(click(view, "msg_title"));
        assertEquals("tip: 请选择监控方案对应的业务预警对象。", last(view));
        view.getModel().setValue("early_warn", earlyWarn("200"));
        FormShowParameter editor = click(view, "msg_title");
        assertTrue(((String) editor.getCustomParam("treeRoot")).contains("ew_overdue"));
        view.closeShownForm(editor, Map.of("text", "新标题"));
        assertEquals("新标题", view.getModel().getValue("msg_title"));

        // The single-content editor also returns the quick processing flag, which is passed back
        // in on the next open.
        view.closeShownForm(click(view, "msg_single_content"), Map.of("text", "单条", "isQuickProcessing", true));
        assertEquals(true, click(view, "msg_single_content").getCustomParam("param_isQuickProcessing"));
        // Turning on the new-scheme parameter switches the merged-content editor to another form,
        // whose MessageContent result is stored as JSON.
        SystemParamServiceHelper.setParameter("isUserNewWarnScheme", true);
        editor = click(view, "msg_merge_content");
        assertEquals("bos_ws_message_edit", editor.getFormId());
        view.closeShownForm(editor, new MessageContent("合并"));
        assertEquals("{\"text\":\"合并\"}", view.getModel().getValue("msg_merge_content"));
        // After the new-scheme edit, the quick processing flag is expected to read false.
        assertEquals(false, click(view, "msg_single_content").getCustomParam("param_isQuickProcessing"));

        // For missing object 999 there is no field tree, so the editor receives "null" and a tip
        // names the data source plugin.
        view.getModel().setValue("early_warn", earlyWarn("999"));
        assertEquals("null", click(view, "msg_title").getCustomParam("treeRoot"));
        assertEquals("tip: 没有获取到预警对象字段信息，请检查预警对象数据源插件。", last(view));
    }
}
