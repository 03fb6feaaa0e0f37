/*
 * Stores share images as PNG files in a fixed folder on external storage and keeps that folder
 * small. cacheBitmap names each file after the MD5 of the bitmap's Base64 JPEG encoding, so
 * identical content maps to one file that is written once, and it recycles the bitmap after
 * writing. trimCache, run after a completed share, sorts the files newest first and deletes all
 * past the ten newest.
 */
package cn.galnorex.finance.social.storage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class ImageCache {

    /**
     * Built once at class load from the external storage root.
     */
    private static final String cacheDir = Environment.getExternalStorageDirectory()
            + "/anue/shareCache/";

    public static String cacheBitmap(Bitmap bitmap) {
        File cDir = new File(cacheDir);
        // The mkdirs result is ignored; if the folder can't be made, the write below fails and the
        // method returns null.
        if (!cDir.exists()) cDir.mkdirs();

        // The JPEG encoding only serves as a content key; the file itself is written as PNG.
        final String encode = encodeBitmap(bitmap);
        final String fileName = cacheDir + "image_" + md5(encode) + ".png";
        final File f = new File(fileName);
        String path;
        // An existing file with the same hash is reused as is, and on this path the bitmap is not
        // recycled.
        if (f.exists()) {
            path = f.getPath();
        } else {
            BufferedOutputStream bos = null;
            boolean failed = false;
            try {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bos = new BufferedOutputStream(new FileOutputStream(f));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Recycling in finally frees the pixels after every write attempt, so the caller's
                // bitmap can't be drawn afterwards.
                bitmap.recycle();
            }

            // A failed write deletes any partial file so a later call with the same content does
            // not reuse a broken image.
            if (failed) {
                f.delete();
                path = null;
            } else {
                path = f.getPath();
            }
        }
        return path;
    }

    public static String encodeBitmap(Bitmap bitmap) {
        String rs = null;
        if (bitmap != null) {

            ByteArrayOutputStream baops = null;
            try {
                baops = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baops);
                baops.flush();
                baops.close();
                byte[] bytes = baops.toByteArray();
                // Default flags insert line breaks in the Base64 text; the string only feeds md5,
                // so this does not matter.
                rs = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baops != null) {
                    try {
                        baops.flush();
                        baops.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Returns the lowercase 32-digit hex digest, or an empty string for null or empty input;
     * getBytes uses the platform default charset.
     */
    public static String md5(String str) {
        String result = "";

        if (TextUtils.isEmpty(str)) return result;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] byteArray = md.digest(str.getBytes());

            for (byte b : byteArray) {
                // b & 0xff maps a signed byte to 0..255, e.g. -1 becomes 255 and prints as ff
                // rather than ffffffff; one-digit values such as 0x0a print as a and get a leading
                // 0.
                String tempStr = Integer.toHexString(b & 0xff);
                if (tempStr.length() == 1)
                    result = result + "0" + tempStr;
                else
                    result = result + tempStr;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean trimCache() {
        File cDir = new File(cacheDir);
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // deleted.
        File[] files = cDir.listFiles();
        if (files != null && files.length > 0) {
            // The ten newest files are kept; size stays 0 when there are ten or fewer.
            int remainNum = 10;
            int size = 0;
            if (files.length > remainNum) {
                // 按修改时间由新到旧排序
                Arrays.sort(files, new Comparator() {
                    public int compareByModified(File a, File b) {
                        long res = b.lastModified() - a.lastModified();

                        // Reducing the long difference to its sign avoids the overflow a cast to
                        // int could cause.
                        return res == 0 ? 0 : (res > 0 ? 1 : -1);
                    }

                    @Override
                    public int compare(Object o, Object o1) {
                        return compareByModified((File) o, (File) o1);
                    }
                });

                // Example: 14 files give size 4, so indexes 10 to 13, the four oldest, are
                // deleted.
                size = files.length - remainNum;
            }

            for (int i = 0; i < size; i++) {
                files[remainNum + i].delete();
            }
        }

        // Returns true in every case, even when a delete fails.
        return true;
    }
}
