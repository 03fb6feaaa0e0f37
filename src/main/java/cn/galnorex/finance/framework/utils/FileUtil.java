package cn.galnorex.finance.framework.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes, measures and deletes files and directories.
 */
public class FileUtil {

    public static boolean writeBytes(String path, byte[] bytes) {
        return writeBytes(path, bytes, false);
    }

    public static boolean writeBytes(String path, byte[] bytes, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Size in bytes of a file, or of everything under a directory; 0 when it does not exist.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what is under dir and dir itself, except the files and directories that keep
     * accepts (null keeps nothing). Returns whether everything that was to go is gone.
     */
    public static boolean deleteDir(File dir, FileFilter keep) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (keep != null && keep.accept(dir)) {
            return true;
        }
        boolean deleted = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= deleteDir(child, keep);
            }
        }
        String[] left = dir.list();
        if (left == null || left.length == 0) {
            deleted &= dir.delete();
        }
        return deleted;
    }
}
