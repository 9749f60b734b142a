// Stand-in for ShareSDK's entry point: hands out the platforms; tests may set the next share result.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {
    /**
     * These codes and setNextResult exist only in this stub; the real ShareSDK offers no way to
     * choose a share's outcome.
     */
    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_CANCEL = 2;

    private static int nextResult = RESULT_COMPLETE;
    private static Throwable nextError;

    private ShareSDK() {
    }

    /** A new platform for one of the six names, null for any other name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (QQ.NAME.equals(name)) return new QQ();
        if (QZone.NAME.equals(name)) return new QZone();
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
        if (Email.NAME.equals(name)) return new Email();
        return null;
    }

    /** Test hook: the next share() reports this result (error with {@code error}); later ones complete. */
    public static synchronized void setNextResult(int result, Throwable error) {
        nextResult = result;
        nextError = error;
    }

    static synchronized Object[] takeNextResult() {
        Object[] r = {nextResult, nextError};
        nextResult = RESULT_COMPLETE;
        nextError = null;
        return r;
    }
}
