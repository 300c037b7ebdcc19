// Stand-in for the host platform.
package kd.bos.servicehelper.earlywarn;

import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;

public class WarnScheduleMetaServiceHelper {
    public static WarnScheduleMetadata loadMetaById(String id, boolean fromCache) {
        return MetadataDao.load(id, WarnScheduleMetadata.class);
    }

    public static boolean idExists(String id) {
        return MetadataDao.exists(id, WarnScheduleMetadata.class);
    }

    public static void save(WarnScheduleMetadata meta) {
        MetadataDao.save(meta.getId(), meta);
    }
}
