// Stand-in for the host platform.
package kd.bos.metadata.earlywarn.warnschedule;

import kd.bos.metadata.dao.MetadataDao;

public class WarnScheduleReader {
    public static boolean idExists(String id) {
        return MetadataDao.exists(id, WarnScheduleMetadata.class);
    }
}
