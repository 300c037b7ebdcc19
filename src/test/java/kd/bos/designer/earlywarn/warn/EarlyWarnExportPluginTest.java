/*
 * Drives the export form for early-warn master "200" the way a user would, then checks what the
 * form reports. Each test starts from seeded data. The helper opens the form, marks grid rows as
 * selected, clicks confirm and returns the view. The tests then check its notifications, its
 * closed state, the zip at its URL and the last log entry.
 */
package kd.bos.designer.earlywarn.warn;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.designer.earlywarn.warn.kit.FileKit;
import kd.bos.example.EarlyWarnDesignerExample;
import kd.bos.form.FormView;
import kd.bos.form.control.AbstractGrid;
import kd.bos.servicehelper.devportal.AppMetaServiceHelper;
import kd.bos.servicehelper.log.LogServiceHelper;

class EarlyWarnExportPluginTest {

    @BeforeEach
    void seed() {
        // Seeds master 200 with versions 200 and 201 (ew_overdue_v2), which the grid is expected
        // to show as rows 0 and 1; only 201 gets deploy files, three of them.
        EarlyWarnDesignerExample.seed();
    }

    /**
     * With no row arguments nothing is selected, which the first export assertion relies on.
     */
    private static FormView export(String masterId, int... rows) {
        FormView view = FormView.open(EarlyWarnExportPlugin.show(masterId), null);
        ((AbstractGrid) view.getControl("entryentity")).getEntryState().setSelectedRows(rows);
        view.getControl("btn_confirm").click();
        return view;
    }

    @Test
    void opensOneRowPerVersionOfTheMaster() {
        FormView view = FormView.open(EarlyWarnExportPlugin.show("200"), null);
        assertEquals("逾期订单预警", view.getModel().getValue("name", 0));
        assertEquals("ew_overdue_v2", view.getModel().getValue("number", 1));
        // An unknown master leaves the grid with no rows, so reading row 0 must throw.
        assertThrows(IndexOutOfBoundsException.class, () -> FormView.open(EarlyWarnExportPlugin.show("unknown"), null).getModel().getValue("number", 0));
    }

    @Test
    void exportsTheSelectedObjectAsZip() throws IOException {
        assertEquals("tip: 请选择需要导出的业务预警对象。", export("200").getNotifications().get(0));
        // Selecting both rows is refused, because export takes exactly one object.
        assertEquals("tip: 仅支持单个业务预警对象导出。", export("200", 0, 1).getNotifications().get(0));
        // Row 0 is version 200, for which the seed stores no deploy files.
        assertEquals("tip: 获取DeployFile失败。", export("200", 0).getNotifications().get(0));

        FormView view = export("200", 1);
        // A successful export is expected to close the form and put the zip's address in the
        // view's URL.
        assertTrue(view.isClosed());
        // TreeMap sorts the entries by name, so the toString comparison below does not depend on
        // their order inside the zip.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new URL(view.getUrl()).openStream())) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Only the zh_CN text file and the .warn file are expected, each under datamodel/; the
        // en_US file the seed also stores is absent.
        assertEquals("{datamodel/ew_overdue_v2.warn=<warn/>, datamodel/ew_overdue_v2.zh_CN.warnx=<warnx>逾期订单预警二版</warnx>}", entries.toString());
        // Nothing may remain at the trace path derived from app 100's cached metadata.
        assertFalse(new File(FileKit.getTracePath(AppMetaServiceHelper.loadAppMetadataFromCacheById("100", true))).exists());
        // The newest log entry must describe the successful export.
        assertTrue(LogServiceHelper.getLogs().get(LogServiceHelper.getLogs().size() - 1).getOpDesc().toString().startsWith("业务预警对象导出成功。"));
    }
}
