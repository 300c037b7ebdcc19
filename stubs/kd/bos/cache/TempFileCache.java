// Stand-in for the host platform: temporary files handed out by URL; here a file under a new temp folder.
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class TempFileCache {
    public String saveAsUrl(String name, InputStream in, int timeout) throws IOException {
        Path file = Files.createTempDirectory("tempfile").resolve(name);
        Files.copy(in, file);
        return file.toUri().toString();
    }
}
