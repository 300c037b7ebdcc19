// Stand-in for the host platform: the example host. It seeds the repository, grants the user, then opens the
// two forms and acts as the user; the forms print what they show.
package kd.bos.example;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.designer.earlywarn.schedule.WarnScheduleEditPlugin;
import kd.bos.designer.earlywarn.warn.EarlyWarnExportPlugin;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormView;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.deploy.DeployFile;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.earlywarn.warn.EarlyWarnMetadata;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.earlywarn.EarlyWarnMetaServicHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class EarlyWarnDesignerExample {
    /** Seeds one app, one early-warn object in two versions with deploy files, and the user's grants. */
    public static void seed() {
        AppMetaServiceHelper.save(new AppMetadata("100", "scm", "供应链"));
        EarlyWarnMetaServicHelper.save(new EarlyWarnMetadata("200", "200", "ew_overdue", "逾期订单预警", "100", "ds_order"));
        EarlyWarnMetaServicHelper.save(new EarlyWarnMetadata("201", "200", "ew_overdue_v2", "逾期订单预警二版", "100", "ds_order"));
        MetadataDao.saveEarlyWarnDeployFile("201", List.of(
                new DeployFile("ew_overdue_v2.warn", "<warn/>"),
                new DeployFile("ew_overdue_v2.zh_CN.warnx", "<warnx>逾期订单预警二版</warnx>"),
                new DeployFile("ew_overdue_v2.en_US.warnx", "<warnx>Overdue orders v2</warnx>")));
        long userId = Long.parseLong(RequestContext.get().getUserId());
        for (String permItem : new String[]{"save", "new", "copy", "manual"}) {
            PermissionServiceHelper.grant(userId, "cts", "bos_warnschedule", permItem, true);
        }
    }

    public static void main(String[] args) {
        seed();

        FormView edit = FormView.open(WarnScheduleEditPlugin.show("100", null, false, null), null);
        IDataModel model = edit.getModel();
        model.setValue("number", "ws_overdue");
        model.setValue("name", "逾期订单监控");
        ((BasedataEdit) edit.getControl("early_warn")).showF7();
        model.setValue("early_warn", BusinessDataServiceHelper.loadSingle("201", BusinessDataServiceHelper.EARLY_WARN));
        model.setValue("msg_title", "订单逾期");
        model.setValue("msg_single_content", "订单已逾期，请处理。");
        model.setValue("period_type", "hour");
        model.setValue("period_repeat", 30);
        Control toolbar = edit.getControl("toolbarap");
        toolbar.itemClick("btn_save");
        toolbar.itemClick("btn_run");

        FormView export = FormView.open(EarlyWarnExportPlugin.show("200"), null);
        ((AbstractGrid) export.getControl("entryentity")).getEntryState().setSelectedRows(1);
        export.getControl("btn_confirm").click();
    }
}
