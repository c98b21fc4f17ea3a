/*
 * Keeps two folders, one for the text logs and one for the zips made from them, creates folders
 * and files on demand, empties either folder, and packs the text logs into one zip. createZipFile
 * lists the log folder, makes the zip folder with createLogFile, and streams each file in as one
 * entry. It returns nothing; the outcome arrives as a Handler message on that handler's thread.
 */
package com.lanvalix.common.logger;

import android.os.Handler;

import com.lanvalix.model.file.FileStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The log folders and their files: the text logs that MicoLogger writes and the zips made from
 * them for upload.
 */
public class LoggerUtil {

    /**
     * Both paths are fixed when the class loads and differ only in their suffix, so each delete
     * method empties just its own folder.
     */
    public static final String PATH = FileStore.getLogPath() + "txt";
    public static final String PATH_ZIP = FileStore.getLogPath() + "zip";

    /**
     * True when the folder already exists or mkdirs just made it with its parents; false when a
     * plain file sits at that path.
     */
    public static boolean createLogFile(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * True when the file is already there or was just created empty; an I/O failure reads as false
     * instead of throwing.
     */
    public static boolean createLogNewFile(String path, String fileName) {
        try {
            File file = new File(path, fileName);
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static void deleteLogFile() {
        deleteFiles(PATH);
    }

    public static void deleteLogZipFile() {
        deleteFiles(PATH_ZIP);
    }

    /**
     * listFiles gives null for a missing path or a non-folder, and then nothing is deleted.
     */
    private static void deleteFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Zips every log file into one file of the zip folder, then tells the handler 1 on success
     * or 0 on failure.
     */
    public static void createZipFile(String logPath, String zipPath, Handler handler, long meUid) {
        File[] files = new File(logPath).listFiles();
        // A missing log folder, or a zip folder that cannot be made, skips the zip, and the
        // handler still gets 0 below.
        boolean ok = files != null && createLogFile(zipPath);
        if (ok) {
            // The name holds the user id and the current time in milliseconds, e.g. uid 42 at 1000
            // ms gives log-42-1000.zip.
            File zip = new File(zipPath, "log-" + meUid + "-" + System.currentTimeMillis() + ".zip");
            ZipOutputStream out = null;
            try {
                out = new ZipOutputStream(new FileOutputStream(zip));
                // One buffer is reused for every file, and each entry takes the file's bare name,
                // so the zip has no subfolders.
                byte[] buffer = new byte[8192];
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    FileInputStream in = new FileInputStream(file);
                    try {
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            } catch (IOException e) {
                ok = false;
            } finally {
                // Closing writes the zip's directory, so a failed close also counts as a failed
                // zip.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    ok = false;
                }
            }
            // A failed run deletes its partial archive.
            if (!ok) {
                zip.delete();
            }
        }
        // Sent on every path: what is 1 after a complete zip and 0 otherwise.
        handler.sendEmptyMessage(ok ? 1 : 0);
    }
}
