// Stand-in for the host platform.
package kd.bos.metadata.earlywarn.warn;

import kd.bos.metadata.dao.MetadataDao;

public class EarlyWarnReader {
    public static boolean idExists(String id) {
        return MetadataDao.exists(id, EarlyWarnMetadata.class);
    }
}
