/*
 * Persists string values as UTF-8 files named by key under one folder, created in the constructor.
 * put overwrites a whole file, getAsString reads it back in full and remove deletes it; I/O errors
 * are logged rather than thrown.
 */
package com.weldatra.paysdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache: one file per key in its folder.
 */
public class CacheInfo {

    private final File dir;

    public CacheInfo(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public void put(String key, String value) {
        // Opening without append truncates the file, so a second put for the same key replaces the
        // old value; value must not be null.
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            CTLog.e("CacheInfo", "put " + key + ": " + e.getMessage());
        }
    }

    /**
     * The stored value, or null when the key is absent.
     */
    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length up front; the loop keeps reading because one
        // read call may return fewer bytes than asked.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // If the file shrank after sizing, the loop ends early and only the bytes actually
                // read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            CTLog.e("CacheInfo", "get " + key + ": " + e.getMessage());
            return null;
        }
    }

    public boolean remove(String key) {
        // false when nothing was deleted, which includes a key that was never stored.
        return new File(dir, key).delete();
    }
}
