// Stand-in for the host platform: basedata rows, made from the stored apps and early-warn objects.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.metadata.earlywarn.warn.EarlyWarnMetadata;

public class BusinessDataServiceHelper {
    public static final String BIZ_APP = "bos_bizapp";
    public static final String EARLY_WARN = "bos_earlywarn";

    /** The row of the given basedata entity, or null when nothing with that id is stored. */
    public static DynamicObject loadSingle(String id, String entityName) {
        DynamicObject row = new DynamicObject();
        if (BIZ_APP.equals(entityName) && MetadataDao.exists(id, AppMetadata.class)) {
            AppMetadata app = MetadataDao.load(id, AppMetadata.class);
            row.set("id", app.getId());
            row.set("number", app.getNumber());
            row.set("name", app.getName());
            return row;
        }
        if (EARLY_WARN.equals(entityName) && MetadataDao.exists(id, EarlyWarnMetadata.class)) {
            EarlyWarnMetadata meta = MetadataDao.load(id, EarlyWarnMetadata.class);
            row.set("id", meta.getId());
            row.set("number", meta.getNumber());
            row.set("name", meta.getName().getLocaleValue());
            row.set("biz_app_id", meta.getBizappId());
            row.set("data_source_id", meta.getDataSourceId());
            return row;
        }
        return null;
    }
}
