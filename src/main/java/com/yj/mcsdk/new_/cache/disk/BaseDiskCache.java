/*
 * Stores cache entries as files, one per key, with file names produced by a CacheStrategy. Writes
 * go to a sibling file ending in .tmp and are renamed to the real name only after a full write, so
 * the real name holds either no file or a complete one. Every call resolves its file through
 * getFile, which creates the directory on demand and falls back to the reserve directory.
 */
package com.yj.mcsdk.new_.cache.disk;

import android.graphics.Bitmap;

import com.yj.mcsdk.imageloader.cache.disk.naming.CacheStrategy;
import com.yj.mcsdk.imageloader.config.CacheStrategies;
import com.yj.mcsdk.imageloader.util.CacheStreams;
import com.yj.mcsdk.new_.cache.FileCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files in a directory (or the reserve directory when the first can't be used), named by a CacheStrategy. */
public abstract class BaseDiskCache implements FileCache {
    private static final String TEMP = ".tmp";
    protected final File cacheDir;
    protected final File reserveCacheDir;
    protected final CacheStrategy fileNameGenerator;

    public BaseDiskCache(File cacheDir) {
        this(cacheDir, null);
    }

    public BaseDiskCache(File cacheDir, File reserveCacheDir) {
        // Without a strategy, CacheStrategies.createStrategy supplies the naming; a null reserve
        // means there is no fallback directory.
        this(cacheDir, reserveCacheDir, CacheStrategies.createStrategy());
    }

    public BaseDiskCache(File cacheDir, File reserveCacheDir, CacheStrategy fileNameGenerator) {
        if (cacheDir == null) throw new IllegalArgumentException("cacheDir must not be null");
        if (fileNameGenerator == null) throw new IllegalArgumentException("fileNameGenerator must not be null");
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File getDirectory() {
        return cacheDir;
    }

    @Override
    public File get(String key) {
        // Returns the path whether or not the file exists, so callers must check exists().
        return getFile(key);
    }

    @Override
    public boolean put(String key, InputStream in, CacheStreams.WriteListener listener) throws IOException {
        File file = getFile(key);
        File tmp = new File(file.getAbsolutePath() + TEMP);
        boolean ok = false;
        // Opened before the try, so if the tmp file cannot be created this throws and there is
        // nothing to clean up. The 32 KB buffer matches the copy buffer below.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp), 32 * 1024);
        try {
            ok = CacheStreams.copyStream(in, out, listener, 32 * 1024);
        } finally {
            CacheStreams.closeSilently(out);
            // A failed copy, a failed rename or an exception all end with the tmp file deleted; an
            // exception still propagates after this cleanup. The rename is the last step, so the
            // entry appears only once it is complete.
            if (ok && !tmp.renameTo(file)) ok = false;
            if (!ok) tmp.delete();
        }
        return ok;
    }

    @Override
    public boolean putBitmap(String key, Bitmap bitmap) throws FileNotFoundException {
        File file = getFile(key);
        File tmp = new File(file.getAbsolutePath() + TEMP);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp), 32 * 1024);
        boolean ok = false;
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            CacheStreams.closeSilently(out);
            if (ok && !tmp.renameTo(file)) ok = false;
            if (!ok) tmp.delete();
        }
        return ok;
    }

    @Override
    public boolean remove(String key) {
        // Returns false when the file was absent or could not be deleted.
        return getFile(key).delete();
    }

    @Override
    public void close() {
    }

    @Override
    public void clear() {
        File[] files = cacheDir.listFiles();
        // Deletes only the entries directly in cacheDir and leaves the reserve directory alone;
        // listFiles gives null when cacheDir is missing.
        if (files != null) for (File f : files) f.delete();
    }

    /** The file of a key (not necessarily existing). */
    protected File getFile(String key) {
        String name = fileNameGenerator.generate(key);
        File dir = cacheDir;
        // The reserve is used only when cacheDir is missing, cannot be created, and the reserve
        // exists or can be created. If the reserve cannot be made either, cacheDir is still
        // returned and the later FileOutputStream throws.
        if (!cacheDir.exists() && !cacheDir.mkdirs() && reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
            dir = reserveCacheDir;
        }
        return new File(dir, name);
    }
}
