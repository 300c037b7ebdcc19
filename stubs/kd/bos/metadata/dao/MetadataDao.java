// Stand-in for the host platform: the metadata repository, in memory. Each object is kept as JSON by type and id,
// so every load is a fresh copy, as from a database.
package kd.bos.metadata.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.metadata.deploy.DeployFile;

public class MetadataDao {
    private static final Map<Class<?>, Map<String, String>> STORE = new HashMap<>();

    public static void save(String id, Object meta) {
        STORE.computeIfAbsent(meta.getClass(), type -> new LinkedHashMap<>()).put(id, SerializationUtils.toJsonString(meta));
    }

    public static <T> T load(String id, Class<T> type) {
        String json = STORE.getOrDefault(type, Map.of()).get(id);
        return json == null ? null : SerializationUtils.fromJsonString(json, type);
    }

    public static <T> List<T> loadAll(Class<T> type) {
        List<T> metas = new ArrayList<>();
        for (String json : STORE.getOrDefault(type, Map.of()).values()) {
            metas.add(SerializationUtils.fromJsonString(json, type));
        }
        return metas;
    }

    public static boolean exists(String id, Class<?> type) {
        return id != null && STORE.getOrDefault(type, Map.of()).containsKey(id);
    }

    public static List<DeployFile> getEarlyWarnDeployFile(String earlyWarnId) {
        DeployFile[] files = load(earlyWarnId, DeployFile[].class);
        return files == null ? null : Arrays.asList(files);
    }

    /** Host side: deploys the files of an early-warn object. */
    public static void saveEarlyWarnDeployFile(String earlyWarnId, List<DeployFile> files) {
        save(earlyWarnId, files.toArray(new DeployFile[0]));
    }
}
