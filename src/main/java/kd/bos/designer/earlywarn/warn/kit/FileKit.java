/*
 * File helpers for exporting. They build nested temp paths of the form tmpdir/earlywarn/trace
 * id/app number/biz/type, write UTF-8 text, zip a directory tree and delete a tree recursively.
 * Each path getter builds on the one before it, so all of a request's export files sit under that
 * request's trace id directory, and deleting the trace path removes them all.
 */
package kd.bos.designer.earlywarn.warn.kit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.bos.context.RequestContext;
import kd.bos.metadata.devportal.AppMetadata;

/**
 * 导出用的临时目录与文件操作：临时目录/earlywarn/请求跟踪号/应用编码/biz/类型
 */
public class FileKit {

    public static String getTracePath(AppMetadata appMeta) {
        // The request's trace id gives each request its own directory under the shared temp
        // folder.
        return new File(new File(System.getProperty("java.io.tmpdir"), "earlywarn"), RequestContext.get().getTraceId()).getPath();
    }

    public static String getAppPath(AppMetadata appMeta) {
        return new File(getTracePath(appMeta), appMeta.getNumber()).getPath();
    }

    /**
     * 应用下的业务目录，压缩包放在这里
     */
    public static String getBizPath(AppMetadata appMeta) {
        return new File(getAppPath(appMeta), "biz").getPath();
    }

    public static String getExportPath(AppMetadata appMeta, String type) {
        return new File(getBizPath(appMeta), type).getPath();
    }

    public static void mkdirs(String path) {
        // Also creates missing parent directories; a directory that already exists is left as it
        // is.
        new File(path).mkdirs();
    }

    /**
     * For example, endWithOne("a.json", ".xml", ".json") is true, and with no suffixes the result
     * is false; matching is case-sensitive.
     */
    public static boolean endWithOne(String fileName, String... suffixes) {
        for (String suffix : suffixes) {
            if (fileName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以 UTF-8 写入文件
     */
    public static void writeFile(File file, String content) {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 把目录下的文件压缩到 zip，条目放在 rootName 之下
     */
    public static void zipFile(File dir, String rootName, File zip) {
        // try-with-resources closes the zip stream, which finishes the archive, even when adding
        // entries fails.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addEntries(out, dir, rootName);
        } catch (IOException e) {
            // IO failures are rethrown unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    private static void addEntries(ZipOutputStream out, File file, String entryName) throws IOException {
        // listFiles returns null for a regular file, which marks a leaf to copy; an empty
        // directory returns an empty array and adds no entry.
        File[] children = file.listFiles();
        if (children == null) {
            out.putNextEntry(new ZipEntry(entryName));
            Files.copy(file.toPath(), out);
            out.closeEntry();
            return;
        }
        for (File child : children) {
            // Entry names always use '/', so dir/a/b.txt zipped under root r becomes r/a/b.txt.
            addEntries(out, child, entryName + "/" + child.getName());
        }
    }

    /**
     * 递归删除文件或目录，不存在时什么也不做
     */
    public static void deleteFile(File file) {
        // Children go first, because File.delete does not remove a directory that still has
        // contents.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
