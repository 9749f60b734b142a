// Stand-in for Qiniu's PLShortVideoTranscoder: no codec is available, so dst gets the first bytes of src,
// as many as the bitrate gives for the source's duration.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    public static final int ERROR_NO_VIDEO_TRACK = 13;
    public static final int ERROR_SRC_DST_SAME_FILE_PATH = 14;
    public static final int ERROR_UNKNOWN = -1;

    private final String srcPath;
    private final String dstPath;

    public PLShortVideoTranscoder(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /**
     * Writes the destination on a worker thread, reporting progress up to 1 and then success; a
     * missing source reports ERROR_NO_VIDEO_TRACK, equal paths ERROR_SRC_DST_SAME_FILE_PATH. Width and
     * height are not applied. Returns false when the transcode was not started.
     */
    public boolean transcode(int width, int height, final int bitrate, boolean reverse, final PLVideoSaveListener listener) {
        // The reverse flag is ignored as well; in Qiniu's SDK it asks for the video played
        // backwards.
        if (listener == null) {
            return false;
        }
        if (srcPath != null && srcPath.equals(dstPath)) {
            listener.onSaveVideoFailed(ERROR_SRC_DST_SAME_FILE_PATH);
            return false;
        }
        final File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.isFile() || dstPath == null) {
            listener.onSaveVideoFailed(ERROR_NO_VIDEO_TRACK);
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = Math.max(1, Math.min(src.length(), outputSize(bitrate)));
                long done = 0;
                int step = 0;
                byte[] buf = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstPath)) {
                    int n;
                    while (done < total && (n = in.read(buf, 0, (int) Math.min(buf.length, total - done))) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // Progress in quarter steps; 1.0 is reported once the copy is complete.
                        int s = (int) (done * 4 / total);
                        if (s > step && s < 4) {
                            step = s;
                            listener.onProgressUpdate(s / 4f);
                        }
                    }
                } catch (Exception e) {
                    new File(dstPath).delete();
                    listener.onSaveVideoFailed(ERROR_UNKNOWN);
                    return;
                }
                listener.onProgressUpdate(1f);
                listener.onSaveVideoSuccess(dstPath);
            }
        }, "PLShortVideoTranscoder").start();
        return true;
    }

    /** Bytes of bitrate x duration; the whole source when the duration is unknown. */
    private long outputSize(int bitrate) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(srcPath);
            return Long.parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * bitrate / 8000;
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
