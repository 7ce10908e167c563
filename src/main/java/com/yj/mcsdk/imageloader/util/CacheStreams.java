/*
 * Copies one stream into another in chunks, reporting progress after each chunk to a listener that
 * can stop the copy. It also closes resources while ignoring any failure.
 */
package com.yj.mcsdk.imageloader.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying for the disk caches, with a progress listener that may stop the copy. */
public final class CacheStreams {
    private CacheStreams() {
    }

    public interface WriteListener {
        /** Returns false to stop the copy. */
        boolean onBytesCopied(int current, int total);
    }

    /** Copies all bytes; false when the listener stopped it. */
    public static boolean copyStream(InputStream in, OutputStream out, WriteListener listener, int bufferSize) throws IOException {
        // available() is only an estimate and may be 0 or less than the real length. It is passed
        // on unchanged, so current can exceed total.
        int total = in.available();
        int current = 0;
        byte[] buf = new byte[bufferSize];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            // The listener sees each chunk after it is written. Returning false stops the copy
            // without flushing, and the bytes already written stay in the output.
            if (listener != null && !listener.onBytesCopied(current, total)) return false;
        }
        // The flush happens only when the input reaches its end.
        out.flush();
        return true;
    }

    public static void closeSilently(java.io.Closeable c) {
        if (c == null) return;
        try {
            // Any exception from close is ignored, including runtime ones.
            c.close();
        } catch (Exception ignored) {
        }
    }
}
