// Stand-in for the host platform.
package kd.bos.servicehelper.devportal;

import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.devportal.AppMetadata;

public class AppMetaServiceHelper {
    public static AppMetadata loadAppMetadataFromCacheById(String id, boolean fromCache) {
        return MetadataDao.load(id, AppMetadata.class);
    }

    /** Host side: stores an app. */
    public static void save(AppMetadata app) {
        MetadataDao.save(app.getId(), app);
    }
}
