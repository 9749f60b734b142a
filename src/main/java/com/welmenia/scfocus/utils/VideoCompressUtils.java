/*
 * Shrinks a video file in place with PLShortVideoTranscoder and reports the outcome to the
 * caller's Handler as Message.what codes. compressVideoResource picks a target bitrate from the
 * file size, transcodes into a sibling file whose name has com_ in front, and on success renames
 * that file over the original path. Progress arrives as COMPRESS_PERCENT messages with an Integer
 * percent in obj. isShoudCompress and getVideoName are standalone helpers, while tempPercent lives
 * on the singleton and is shared by every compression started through it.
 */
package com.welmenia.scfocus.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jiongbull.jlog.JLog;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;

public class VideoCompressUtils {
    /**
     * Sent as Message.what; callers tell results apart by these values, so they must stay
     * distinct.
     */
    public final static int COMPRESS_SUCCESS = 0;
    public final static int COMPESS_ERROR_NO_VIDEO_TRACK = 1;
    public final static int COMPRESS_ERROR_SRC_DST_SAME_FILE_PATH = 2;
    public final static int COMPRESS_ERROR_LOW_MEMORY = 3;
    public final static int COMPRESS_ERROR = 4;
    public final static int COMPRESS_PERCENT = 5;
    public final static int CANCEL_COMPRESS = 6;
    /**
     * 用来判断是否压缩的基础
     */
    private final static double COMPRESS_B = 1747;
    /**
     * 不同大小对应的不同的级别
     */
    private final static double SIZE_50 = 52428800;
    private final static double SIZE_150 = 157286400;
    private final static double SIZE_300 = 314572800;
    /**
     * Indexed by the level from getLevel. Only indexes 6, 7 and 8 are reached, giving 2500000,
     * 4000000 and 8000000.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {500000,
            800000,
            1000000,
            1200000,
            1600000,
            2000000,
            2500000,
            4000000,
            8000000,
            12000000};
    private static VideoCompressUtils instance;
    /**
     * Highest whole percent already reported for the current compression; reset to 0 each time a
     * compression starts.
     */
    private int tempPercent = 0;

    public static VideoCompressUtils getInstance() {
        if (instance == null) {
            instance = new VideoCompressUtils();
        }
        return instance;
    }

    /**
     * 根据文件大小决定压缩级别，压缩结果和进度通过 handler 发出
     */
    public void compressVideoResource(final Context context, long fileSize, final String filepath, final Handler handler) {

        if (TextUtils.isEmpty(filepath)) {
            JLog.e("VideoCompressUtils", "filepath isEmpty   ");
            return;
        }
        // Files at or below SIZE_50 get level 0 and are not transcoded; the handler receives
        // CANCEL_COMPRESS instead.
        int level = getLevel(fileSize);
        if (level == 0) {
            Message message = new Message();
            message.what = CANCEL_COMPRESS;
            handler.sendMessage(message);
            return;
        }
        tempPercent = 0;
        //压缩后的文件名字为"com_"+原文件名称
        final String deleteName = getVideoName(filepath);
        // Every occurrence of the file name in the path gets the prefix, so /sd/v.mp4 becomes
        // /sd/com_v.mp4.
        final String compressDesFile = filepath.replace(deleteName, "com_" + deleteName);

        PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(context,
                filepath,
                compressDesFile);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        //根据文件路径读取视频信息
        mmr.setDataSource(filepath);
        // Width and height are read as strings and the retriever is released before they are
        // parsed; if a key is missing, parseInt throws before transcoding starts.
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);// 视频旋转方向
        try {
            mmr.release();
        } catch (Exception ignored) {
        }
        // 输出视频宽
        int outWidth = Integer.parseInt(width);
        // 输出视频高
        int outHeight = Integer.parseInt(height);
        // The source width and height are passed unchanged, so the drop in size comes from the
        // bitrate alone.
        transcoder.transcode(outWidth, outHeight, getEncodingBitrateLevel(level), false, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String dstFile) {
                File desFile = new File(compressDesFile);
                LocalUtils.getFileSize(desFile);

                // The compressed copy is moved over the original path, and COMPRESS_SUCCESS is
                // sent whatever rename returns.
                rename(compressDesFile, filepath);

                Message message = new Message();
                message.what = COMPRESS_SUCCESS;
                handler.sendMessage(message);
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                Message message = new Message();
                // Transcoder error codes 13, 14 and 15 map to their own constants; any other code
                // becomes COMPRESS_ERROR.
                switch (errorCode) {
                    case 13:
                        message.what = COMPESS_ERROR_NO_VIDEO_TRACK;
                        break;
                    case 14:
                        message.what = COMPRESS_ERROR_SRC_DST_SAME_FILE_PATH;
                        break;

                    case 15:
                        message.what = COMPRESS_ERROR_LOW_MEMORY;
                        break;
                    default:
                        message.what = COMPRESS_ERROR;
                        break;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onSaveVideoCanceled() {
                // A cancel is only logged; no message reaches the handler.
                JLog.e("VideoCompressUtils", "onSaveVideoCanceled");
            }

            @Override
            public void onProgressUpdate(float percentage) {
                // A message goes out only when the whole percent rises. For example, 0.251 and
                // then 0.259 both give 25, so only the first is sent.
                int percent = (int) (percentage * 100);
                if (tempPercent < percent) {
                    JLog.e("VideoCompressUtils11", "onProgressUpdate   " + percent + "-----tempPercent--" + tempPercent);

                    tempPercent = percent;

                    Message message = new Message();
                    message.what = COMPRESS_PERCENT;
                    message.obj = percent;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 用于更改文件名字
     *
     * @param genericPath   要修改的文件
     * @param compressPath  修改后的文件名字
     * @return 是否重命名成功
     */
    private static boolean rename(String genericPath, String compressPath) {
        File desFile = new File(compressPath);
        File resFile = new File(genericPath);

        // Backup name for a file already at the destination, for example /sd/v.mp4temp.
        String newpath = compressPath + "temp";

        if (desFile.exists()) {        //如果目标文件已存在 先将其改名备份
            desFile.renameTo(new File(newpath));
            // On success the backup is deleted. If this rename fails, the earlier destination file
            // stays under the temp name and false is returned.
            if (resFile.renameTo(new File(compressPath))) {
                new File(newpath).delete();//删除备份文件
                return true;
            }
        } else {
            // With no file at the destination, the move happens only if the source exists.
            if (resFile.exists() && resFile.renameTo(new File(compressPath))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件大小得到app将要处理的文件级别
     *
     * @param fileSize 文件大小
     * @return 级别，0 表示不压缩
     */
    private int getLevel(long fileSize) {
        // Each band excludes its lower bound and includes its upper one. For example, 200000000
        // bytes is above SIZE_150 but not above SIZE_300, so it gets level 7 and bitrate 4000000.
        double size = fileSize;
        if (size > SIZE_300) {
            return 8;
        } else if (size <= SIZE_300 && size > SIZE_150) {
            return 7;
        } else if (size <= SIZE_150 && size > SIZE_50) {
            return 6;
        } else {
            return 0;
        }
    }


    private static int getEncodingBitrateLevel(int level) {
        return ENCODING_BITRATE_LEVEL_ARRAY[level];
    }

    public static boolean isShoudCompress(long size, long duration) {
        // Long division truncates before the compare, e.g. 3500000 / 2000 = 1750 > 1747 gives
        // true. A duration of 0 throws ArithmeticException.
        return (size / duration > COMPRESS_B) ? true : false;
    }

    /**
     * 用于得到要压缩的视频名字
     */

    public static String getVideoName(String filepath) {
        String vedioName = "";
        if (!TextUtils.isEmpty(filepath)) {
            // Takes the last path segment. split drops trailing empty parts, so /a/b/ gives b, and
            // a path without slashes is returned whole.
            String[] splits = filepath.split("/");
            if (splits != null && splits.length > 0) {
                vedioName = splits[splits.length - 1];
            }
        }
        return vedioName;
    }
}
