/*
 * Caches strings in files. open() returns one instance per directory and process id, and each
 * instance wraps a DiskStore. The DiskStore names files by key.hashCode() and evicts the least
 * recently touched file when the count or byte limits are exceeded. readString and writeString do
 * the file I/O. DiskStore tracks sizes and access times in a static map shared by every store.
 * CacheHeader recognises an optional prefix of a 13-character time, '-', an expiry in seconds and
 * a space; it deletes entries past that time and strips the prefix on read. writeString stores the
 * value as given and adds no prefix itself. IOExceptions are printed and swallowed.
 */
package cn.galnorex.finance.stocklib.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按进程区分实例的文件缓存。
 */
public class ACacheUtils {

    private static Map<String, ACacheUtils> instances = new HashMap<String, ACacheUtils>();

    private static List<String> keyList = new ArrayList<String>();
    public DiskStore store;

    public static ACacheUtils open(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // The defaults are 8 MiB (8,388,608 bytes) and at most 20 files.
        return open(f, 1024 * 1024 * 8, 20);
    }

    public static ACacheUtils get(Context ctx, String cacheName) {
        return open(ctx, cacheName);
    }

    public static ACacheUtils open(File cacheDir, long max_size, int max_count) {
        // A File concatenated into a string becomes its path, and for getAbsoluteFile() that path
        // equals getAbsolutePath(). The lookup key and the stored key therefore match, for example
        // "/cache/x_1234".
        ACacheUtils m = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (m == null) {
            m = new ACacheUtils(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + processSuffix(), m);
        }
        return m;
    }

    private static String processSuffix() {
        int i = android.os.Process.myPid();
        return "_" + i;
    }

    private ACacheUtils(File dir, long max_size, int max_count) {
        // Throws RuntimeException only when the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + dir.getAbsolutePath());
        }
        store = new DiskStore(dir, max_size, max_count);
    }

    public String readString(String key) {
        String getValue = null;
        // touch refreshes the timestamp used for eviction, so reading counts as use.
        File file = store.touch(key);
        if (!file.exists())
            return null;
        BufferedReader reader = null;
        try {
            String readString = "";
            reader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                // Characters are read as stored, so line separators are kept.
                readString += new String(buffer, 0, read);
            }
            if (!CacheHeader.isExpiredText(readString)) {
                getValue = CacheHeader.stripHeader(readString);
            } else {
                // An expired entry is deleted, and getValue stays null.
                remove(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return getValue;
    }

    public String getAsString(String key) {
        return readString(key);
    }

    public void put(String key, String value) {
        writeString(key, value);
    }

    public void writeString(String key, String value) {
        File file = store.fileFor(key);
        boolean isNew = !file.exists();
        BufferedWriter out = null;
        try {
            // The false argument overwrites any previous content for this key instead of
            // appending.
            out = new BufferedWriter(new FileWriter(file, false), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File putfile = store.touch(key);
            if (isNew)
                store.putFile(putfile);
        }
    }

    public boolean remove(String key) {
        // Returns File.delete()'s result, which is false when no file exists for the key.
        return store.removeFile(key);
    }

    public static class DiskStore {

        protected File directory;
        /**
         * Static and therefore shared by every DiskStore; evictOldest only considers files in its
         * own directory. Iteration must hold the map's lock, as evictOldest does.
         */
        public static final Map<File, Long> modifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        private final AtomicInteger fileCount;
        private final AtomicLong totalSize;
        private final long maxSize;
        private final int maxFiles;

        private DiskStore(File directory, long maxSize, int maxFiles) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxFiles = maxFiles;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan runs on its own thread. Until it finishes, totalSize and fileCount read 0,
            // and its set() calls then overwrite whatever was added in the meantime.
            scanExisting();
        }

        private void scanExisting() {
            Thread t = new Thread(new Runnable() {

                public void run() {
                    File[] children = directory.listFiles();
                    if (children != null) {
                        int size = 0;
                        int count = 0;
                        for (File child : children) {
                            size += fileSize(child);
                            count++;
                            modifiedTimes.put(child, child.lastModified());
                        }
                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }

            });
            t.start();
        }

        /**
         * Counts are made room for first, then bytes. With maxFiles 20 and 20 files recorded, one
         * file is evicted so the count drops to 19 before the increment brings it back to 20.
         */
        private void putFile(File file) {
            int curFileCount = fileCount.get();
            while (curFileCount + 1 > maxFiles) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                curFileCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            long recordedSize = fileSize(file);
            long curTotalSize = totalSize.get();
            while (curTotalSize + recordedSize > maxSize) {
                long size = evictOldest();
                curTotalSize = totalSize.addAndGet(-size);
            }
            totalSize.addAndGet(recordedSize);

            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            modifiedTimes.put(file, now);
        }

        /**
         * A linear scan picks the smallest timestamp. Its size is measured before deletion, and
         * the map entry is removed only if delete() succeeds. Returns 0 when the map is empty.
         */
        private long evictOldest() {
            long size = 0;
            File oldest = null;
            if (!modifiedTimes.isEmpty()) {
                Set<Map.Entry<File, Long>> entries = modifiedTimes.entrySet();
                Long oldestLastModified = null;
                synchronized (modifiedTimes) {
                    for (Map.Entry<File, Long> entry : entries) {
                        if (!directory.equals(entry.getKey().getParentFile())) {
                            continue;
                        }
                        if (oldest == null) {
                            oldest = entry.getKey();
                            oldestLastModified = entry.getValue();
                        } else {
                            Long lastModified = entry.getValue();
                            if (lastModified < oldestLastModified) {
                                oldest = entry.getKey();
                                oldestLastModified = lastModified;
                            }
                        }
                    }
                }

                if (oldest == null) {
                    return 0;
                }
                size = fileSize(oldest);
                if (oldest.delete()) {
                    modifiedTimes.remove(oldest);
                }

            }
            return size;
        }

        private long fileSize(File file) {
            return file.length();
        }

        private File touch(String key) {
            File file = fileFor(key);
            try {
                Long now = System.currentTimeMillis();
                file.setLastModified(now);
                modifiedTimes.put(file, now);
            } catch (NullPointerException e) {
            }
            return file;
        }

        private boolean removeFile(String key) {
            File file = touch(key);
            return file.delete();
        }

        public File fileFor(String key) {
            if (key == null)
                return null;
            // Keys map to their hash in decimal: "abc" has hashCode 96354, so it becomes the file
            // "96354". Keys with equal hashes share one file.
            String filename = "" + key.hashCode();
            return new File(directory, filename);
        }
    }

    private static class CacheHeader {

        /**
         * 是否过期
         */
        private static boolean isExpired(byte[] data) {

            String[] timeAndExpired = splitHeader(data);
            // A recognised header "0000000001000-5 x" splits into "0000000001000" and "5". Leading
            // zeros are stripped to give time 1000, so the entry expires once now exceeds 1000 + 5
            // × 1000 ms. Text with no header never expires.
            if (timeAndExpired != null && timeAndExpired.length == 2) {

                String timeStr = timeAndExpired[0];
                while (timeStr.startsWith("0")) {
                    timeStr = timeStr.substring(1, timeStr.length());
                }
                long time = Long.valueOf(timeStr);
                long expired = Long.valueOf(timeAndExpired[1]);
                return System.currentTimeMillis() > time + expired * 1000;
            }

            return false;
        }

        /**
         * Works like Arrays.copyOfRange. to < from throws, and a range running past the end is
         * padded with zero bytes.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0, Math.min(
                    original.length - from, newLength));
            return copy;
        }

        /**
         * Returns the index of the first match or -1. A byte equals a char only for single-byte
         * values, so this suits ASCII markers like '-' and ' '.
         */
        private static int indexOfChar(byte[] array, char value) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
            return -1;
        }

        private static boolean hasHeader(byte[] data) {
            // Requires more than 15 bytes, '-' at index 13 and the first space after index 14.
            // This implies a 13-character time and at least one expiry character.
            return data != null && data.length > 15 && data[13] == '-'
                    && indexOfChar(data, ' ') > 14;
        }

        private static boolean isExpiredText(final String data) {
            return isExpired(data.getBytes());
        }

        private static String[] splitHeader(byte[] data) {
            if (hasHeader(data)) {
                String[] timeAndExpired = new String[2];

                String timeStr = new String(copyRange(
                        data, 0, 13));
                String expiredStr = new String(copyRange(
                        data, 14, indexOfChar(data, ' ')));
                timeAndExpired[0] = timeStr;
                timeAndExpired[1] = expiredStr;
                return timeAndExpired;
            }
            return null;
        }

        private static String stripHeader(String text) {
            // The header check works on bytes while substring works on chars. Both agree here
            // because the header is ASCII and the first space falls inside it.
            return (text != null && hasHeader(text.getBytes())) ? text
                    .substring(text.indexOf(' ') + 1, text.length()) : text;
        }


    }

}
