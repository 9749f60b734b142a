// Stand-in for ShareSDK's Platform: a share target that reports results without any network.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** Reports completion (or the result set with ShareSDK.setNextResult) to the listener. */
    public void share(ShareParams sp) {
        // Calls the listener at once on the calling thread, with no network or target app, unlike
        // ShareSDK, which reports only after the target platform answers. A queued result is used
        // up even when no listener is set.
        Object[] next = ShareSDK.takeNextResult();
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        int result = (Integer) next[0];
        if (result == ShareSDK.RESULT_ERROR) {
            l.onError(this, ACTION_SHARE, (Throwable) next[1]);
        } else if (result == ShareSDK.RESULT_CANCEL) {
            l.onCancel(this, ACTION_SHARE);
        } else {
            l.onComplete(this, ACTION_SHARE, sp == null ? new HashMap<String, Object>() : new HashMap<>(sp.params));
        }
    }

    @Override
    public String toString() {
        return "Platform[" + name + "]";
    }

    /** The share content; share() echoes it back in onComplete's map. */
    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public void setTitle(String s) {
            params.put("title", s);
        }

        public void setText(String s) {
            params.put("text", s);
        }

        public void setTitleUrl(String s) {
            params.put("titleUrl", s);
        }

        public void setUrl(String s) {
            params.put("url", s);
        }

        public void setImageUrl(String s) {
            params.put("imageUrl", s);
        }

        public void setImagePath(String s) {
            params.put("imagePath", s);
        }

        public void setSiteUrl(String s) {
            params.put("siteUrl", s);
        }

        public void setSite(String s) {
            params.put("site", s);
        }

        public void setShareType(int type) {
            params.put("shareType", type);
        }
    }
}
