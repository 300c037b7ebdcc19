// Stand-in for the host platform.
package kd.bos.servicehelper.devportal;

import kd.bos.metadata.devportal.AppMetadata;

public class BizAppServiceHelp {
    public static String getAppNumByAppId(String appId) {
        AppMetadata app = AppMetaServiceHelper.loadAppMetadataFromCacheById(appId, true);
        return app == null ? null : app.getNumber();
    }
}
