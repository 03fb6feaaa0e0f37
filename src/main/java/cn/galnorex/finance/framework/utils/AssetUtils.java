package cn.galnorex.finance.framework.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads assets and handles files in the app's internal files directory.
 */
public class AssetUtils {

    /**
     * The whole asset as UTF-8 text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Whether a file of that name exists in the internal files directory (Context.openFileInput).
     */
    public static boolean fileExists(Context context, String name) {
        return new File(context.getFilesDir(), name).exists();
    }

    /**
     * Writes content to a file of that name in the internal files directory.
     */
    public static boolean saveFile(Context context, String name, String content, boolean append) {
        OutputStream out = null;
        try {
            out = context.openFileOutput(name, append ? Context.MODE_APPEND : Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Whether path (relative to the external files directory) exists.
     */
    public static boolean exists(Context context, String path) {
        return new File(context.getExternalFilesDir(null) + path).exists();
    }

    /**
     * Copies path from the external files directory to the same path in the internal files
     * directory, where {@link #fileExists} finds it.
     */
    public static boolean copy(Context context, String path) {
        File target = new File(context.getFilesDir(), path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(context.getExternalFilesDir(null) + path);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
