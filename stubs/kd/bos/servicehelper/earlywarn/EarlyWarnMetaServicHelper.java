// Stand-in for the host platform.
package kd.bos.servicehelper.earlywarn;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.earlywarn.warn.EarlyWarnMetadata;

public class EarlyWarnMetaServicHelper {
    public static EarlyWarnMetadata loadMetaByNumber(String number, boolean fromCache) {
        return MetadataDao.loadAll(EarlyWarnMetadata.class).stream()
                .filter(meta -> meta.getNumber().equals(number)).findFirst().orElse(null);
    }

    public static List<EarlyWarnMetadata> loadMetasByMasterId(String masterId) {
        return MetadataDao.loadAll(EarlyWarnMetadata.class).stream()
                .filter(meta -> meta.getMasterId().equals(masterId)).collect(Collectors.toList());
    }

    /** Host side: stores an early-warn object. */
    public static void save(EarlyWarnMetadata meta) {
        MetadataDao.save(meta.getId(), meta);
    }
}
