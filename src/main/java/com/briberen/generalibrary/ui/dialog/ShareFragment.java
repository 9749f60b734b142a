/*
 * Shows a bottom-sheet grid of share targets and sends a link share through ShareSDK. initView
 * builds the grid items; each is tagged with a platform name or with one of two local tags.
 * onItemClick either hands the tap to the image or screen listener, or it looks up the platform,
 * builds its params in getShareParams and starts the share. The fragment registers itself as the
 * platform's action listener, and onComplete, onError and onCancel post codes to a Handler that
 * shows a toast and, on success, notifies ShareSuccess and dismisses the sheet. setShares must be
 * called before a tap, and setOnScreenListener before initView, because the grid reads that
 * listener when it is built.
 */
package com.briberen.generalibrary.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jiongbull.jlog.JLog;
import com.mob.MobSDK;
import com.mob.tools.utils.ResHelper;
import com.briberen.generalibrary.R;
import com.briberen.generalibrary.beans.ShareItem;
import com.briberen.generalibrary.ui.adapter.ShareGrideAdapter;
import com.briberen.generalibrary.ui.util.FragmentDialogShowHelper;
import com.briberen.generalibrary.utils.IShares;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFragment extends BaseBottomSheetFrag implements AdapterView.OnItemClickListener, PlatformActionListener {

    /**
     * Message codes passed from the ShareSDK result callbacks to handler; each one picks one
     * branch in handleMessage.
     */
    private static final int WHAT_ERROR   = 1;
    private static final int WHAT_CANCLE  = 2;
    private static final int WHAT_SUC     = 3;
    /**
     * Local tags for the fifth grid item. They are not platform names, so onItemClick checks them
     * before asking ShareSDK for a platform.
     */
    private static final String QRCodeShareName = "qr_code_share";
    private static final String SCREEN = "screen";

    private GridView shareList;
    private ShareGrideAdapter shareAdapter;

    private OnShareFragmentClickListener onShareFragmentClickListener;
    private OnScreenClickListener onScreenListener;
    private OnShareFragmentImgClickListener onImgShareListener;

    private ShareSuccess listener;

    private IShares shares;
    /**
     * Written by getShareParams on each platform tap and read by handler on success, so the
     * success listener receives the label of the last platform whose params were built.
     */
    private String shareType;  // 关于分享类型的统计标识
    protected FragmentDialogShowHelper fragmentDialogShowHelper;
    private SystemShareDialogFragment mDialogFragment;
    /**
     * Label and value pair set alongside shareType in getShareParams. It keeps its value between
     * taps and is handed to OnShareFragmentClickListener once a share has been started.
     */
    private Pair<String, String> pairs;


    public void setShareSuccessListener(ShareSuccess listener) {
        this.listener = listener;
    }

    /**
     * Called from handler only after a WHAT_SUC message, with the current shareType.
     */
    public interface ShareSuccess {
        void OnShareSuccess(String shareTpe);
    }

    public interface OnShareFragmentClickListener {
        /**
         * @param pair 第一个是统计名称，第二个是标识
         */
        void onClick(Pair<String, String> pair);
    }


    /**
     * Receives the tap on the item tagged QRCodeShareName; no platform share is started for that
     * tap.
     */
    public interface OnShareFragmentImgClickListener {
        void onClick(ShareFragment shareFragment);
    }

    public void setOnShareFragmentClickListener(OnShareFragmentClickListener onShareFragmentClickListener) {
        this.onShareFragmentClickListener = onShareFragmentClickListener;
    }

    public void setOnImgShareListener(OnShareFragmentImgClickListener listener) {
        this.onImgShareListener = listener;
    }

    public void setOnScreenListener(OnScreenClickListener listener) {
        this.onScreenListener = listener;
    }

    /**
     * Receives the tap on the item tagged SCREEN; like the image listener, it replaces the
     * platform share.
     */
    public interface OnScreenClickListener {
        public void onClick(ShareFragment shareFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_;
    }

    @Override
    public void initView() {
        shareList = (GridView) rootView.findViewById(R.id.share_list);
        // Forces the grid to the full default display width, so it spans the screen whatever width
        // the layout gives it.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        shareList.getLayoutParams().width = width;
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.icon_share_wx, R.string.share_weixin).setTag(Wechat.NAME));
        items.add(new ShareItem(R.drawable.icon_share_wfcircle, R.string.share_pyq).setTag(WechatMoments.NAME));
        items.add(new ShareItem(R.drawable.icon_share_qq, R.string.share_qq).setTag(cn.sharesdk.tencent.qq.QQ.NAME));
        items.add(new ShareItem(R.drawable.icon_share_qspace, R.string.share_qq_space).setTag(QZone.NAME));
        // The fifth item's tag is fixed here. If onScreenListener is set before initView runs,
        // taps on this item go to it; otherwise they go to onImgShareListener. Setting the
        // listener later does not change the tag.
        items.add(new ShareItem(R.drawable.icon_share_qspace, R.string.share_qr_code).setTag(onScreenListener != null ? SCREEN : QRCodeShareName));
        items.add(new ShareItem(R.drawable.icon_share_wb, R.string.share_sina).setTag(SinaWeibo.NAME));
        items.add(new ShareItem(R.drawable.icon_share_email, R.string.share_eamil).setTag(Email.NAME));
        // The list order is the adapter order, so grid position 0 is the first item added above.
        shareAdapter = new ShareGrideAdapter(getContext(), items);
        shareList.setAdapter(shareAdapter);
        shareList.setOnItemClickListener(this);
    }

    public IShares getShares() {
        return shares;
    }

    public void setShares(IShares shares) {
        this.shares = shares;
    }


    /**
     * Registers this fragment as the platform's listener, so the share result reaches onComplete,
     * onError or onCancel.
     */
    private void setSharePlatform(Platform platform, IShares ishare) {
        platform.setPlatformActionListener(this);
    }

    /**
     * Builds fresh params for a platform name and, as a side effect, sets shareType and pairs for
     * it. Any other name returns null and leaves both fields unchanged. Every matched platform
     * then gets the same title, link, image, site and text taken from the IShares source and the
     * constants below.
     */
    private cn.sharesdk.framework.Platform.ShareParams getShareParams(String name, IShares ishare) {
        JLog.e("ishare=" + ishare);
        cn.sharesdk.framework.Platform.ShareParams shareParms = null;
        // every platform except Sina Weibo gets the link url set up front
        boolean withUrl = true;
        if (QQ.NAME.equals(name)) {
            shareType = "分享到QQ好友";
            shareParms = new cn.sharesdk.framework.Platform.ShareParams();
            pairs = new Pair<>("行为类型", "分享到QQ好友");
        } else if (QZone.NAME.equals(name)) {
            shareType = "分享到QQ空间";
            shareParms = new cn.sharesdk.framework.Platform.ShareParams();
            pairs = new Pair<>("行为类型", "分享到QQ空间");
        } else if (Wechat.NAME.equals(name)) {
            shareType = "分享到微信好友";
            shareParms = new cn.sharesdk.framework.Platform.ShareParams();
            pairs = new Pair<>("行为类型", "分享到微信好友");
        } else if (WechatMoments.NAME.equals(name)) {
            shareType = "分享到朋友圈";
            shareParms = new cn.sharesdk.framework.Platform.ShareParams();
            pairs = new Pair<>("行为类型", "分享到朋友圈");
        }
        else if (SinaWeibo.NAME.equals(name)) {
            shareType = "分享到微博";
            shareParms = new cn.sharesdk.framework.Platform.ShareParams();
            // Weibo skips the up-front url. It gets the link inside its text below, and the url
            // field only when its client is missing.
            withUrl = false;
            pairs = new Pair<>("行为类型", "分享到微博");
        } else if (Email.NAME.equals(name)) {
            shareType = "分享到电子邮箱";
            shareParms = new cn.sharesdk.framework.Platform.ShareParams();
            pairs = new Pair<>("行为类型", "分享到电子邮箱");
        }
        if (shareParms == null) {
            JLog.e("have none match :" + name);
        } else {
            shareParms.setTitle(ishare.getShareTitle());
            shareParms.setTitleUrl(ishare.getShareURL());
            if (withUrl) {
                shareParms.setUrl(ishare.getShareURL());
            }
            // Every matched platform is sent as a webpage share, whatever the IShares content is.
            shareParms.setShareType(Platform.SHARE_WEBPAGE);
            String imgUrl = "http://files.example:2225/images/logo.png";
            shareParms.setImageUrl(imgUrl);
            shareParms.setTitleUrl(ishare.getShareURL());
            shareParms.setSiteUrl("http://www.site.example");
            shareParms.setSite(getString(R.string.app_name));
            String shareword = "四川观察·视频新闻第一屏";
            shareParms.setText(shareword);
            // For Weibo the fixed text is overwritten with the title, a space, then the URL; for
            // example, title "News" and URL u give "News u".
            if (SinaWeibo.NAME.equals(name)) {
                shareParms.setText(ishare.getShareTitle() + " " + ishare.getShareURL());
                // The url field is filled for Weibo only when the package lookup in
                // isValidClientSina fails.
                if (!isValidClientSina("com.sina.weibo")) {//未安装微博客户端
                    shareParms.setUrl(ishare.getShareURL());
                }
            }

        }
        return shareParms;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JLog.e("in item click pos:" + position);
        // A tap before setShares has no content to send, so it stops here with a toast.
        if (shares == null) {
            toast("数据错误");
            return;
        }
        ShareItem item = shareAdapter.getItem(position);
        // Both local tags are checked before any platform lookup and end the tap, even when their
        // listener is null.
        if (item != null && item.getTag().equalsIgnoreCase(QRCodeShareName)) {
            if (onImgShareListener != null) {
                onImgShareListener.onClick(this);
            }
            return;
        }
        if (item != null && item.getTag().equalsIgnoreCase(SCREEN)) {
            if (onScreenListener != null) {
                onScreenListener.onClick(this);
            }
            return;
        }
        JLog.e("pos:" + position + " shares:" + shares + " item:" + item);
        if (item != null && !TextUtils.isEmpty(item.getTag())) {
            Platform platform = ShareSDK.getPlatform(item.getTag());
            setSharePlatform(platform, shares);
            // Params are chosen by the platform's own name; a null result means that name matched
            // none of the branches in getShareParams.
            Platform.ShareParams shareparam = getShareParams(platform.getName(), shares);
            if (shareparam == null) {
                toast("解析分享渠道错误");
                return;
            }
            JLog.e("platform:" + platform + " listener:" + platform.getPlatformActionListener());
            platform.share(shareparam);

            // Fires right after the share is started, before any result callback, so it reports
            // the attempt, not the outcome.
            if (onShareFragmentClickListener != null && pairs != null) {
                onShareFragmentClickListener.onClick(pairs);
            }
        } else
            toast("组件数据错误");

    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. The result callbacks post here, so toasts, the success listener and
     * dismissal run on that thread whichever thread the SDK calls them on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            JLog.e("msg:" + msg);
            switch (msg.what) {
                case WHAT_ERROR:
                    toast((String) msg.obj);
                    break;
                case WHAT_CANCLE:
                    toast("分享取消");
                    break;
                case WHAT_SUC:
                    toast("分享成功");
                    if (listener != null) {
                        listener.OnShareSuccess(shareType);
                    }
                    // Only success closes the sheet; error and cancel leave it open for another
                    // try. dismissAllowingStateLoss avoids the exception that dismiss throws once
                    // state has been saved.
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };


    // 分享成功
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        handler.sendEmptyMessage(WHAT_SUC);
    }

    //分享失败
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Message.obtain reuses a pooled message; obj carries the text that handler shows for
        // WHAT_ERROR.
        Message msg = Message.obtain();
        msg.what = WHAT_ERROR;
        // Default text, kept when throwable is null or no permission text or string resource
        // replaces it.
        msg.obj = "分享失败";
        if (throwable != null) {
            throwable.printStackTrace();
            JLog.e("msg:" + throwable.getMessage() + "\ncause:" + throwable.getCause() + "\n" + throwable.getLocalizedMessage());
            //客户端未安装或不支持的情况下
            String exceptionName = throwable.getClass().getSimpleName();
            String strName = null;
            if ("WechatClientNotExistException".equals(exceptionName) ||
                    "WechatTimelineNotSupportedException".equals(exceptionName) ||
                    "WechatFavoriteNotSupportedException".equals(exceptionName)) {
                strName = "ssdk_wechat_client_inavailable";
            } else if ("GooglePlusClientNotExistException".equals(exceptionName)) {
                strName = "ssdk_google_plus_client_inavailable";
            } else if ("QQClientNotExistException".equals(exceptionName)) {
                strName = "ssdk_qq_client_inavailable";
            } else if ("YixinClientNotExistException".equals(exceptionName) ||
                    "YixinTimelineNotSupportedException".equals(exceptionName)) {
                strName = "ssdk_yixin_client_inavailable";
            } else if ("KakaoTalkClientNotExistException".equals(exceptionName)) {
                strName = "ssdk_kakaotalk_client_inavailable";
            } else if ("KakaoStoryClientNotExistException".equals(exceptionName)) {
                strName = "ssdk_kakaostory_client_inavailable";
            } else if ("WhatsAppClientNotExistException".equals(exceptionName)) {
                strName = "ssdk_whatsapp_client_inavailable";
            } else if ("FacebookMessengerClientNotExistException".equals(exceptionName)) {
                strName = "ssdk_facebookmessenger_client_inavailable";
            } else if (throwable.getMessage() != null && throwable.getMessage().contains("invalid_access_token")) {
                // This text is shown as it is; strName stays null, so no resource is looked up.
                msg.obj = "权限错误:" + throwable.getMessage();
            } else {
                // Any other throwable falls back to the generic failure resource name.
                strName = "ssdk_oks_share_failed";
            }


            // ResHelper.getStringRes returns a positive id only when a string with that name
            // exists; otherwise the text already in msg.obj is kept.
            if (strName != null) {
                int resId = ResHelper.getStringRes(getContext(), strName);
                if (resId > 0) {
                    msg.obj = getContext().getString(resId);
                }
            }
        }

        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        JLog.e("ShareFragment ", "------onCancel--------");
        handler.sendEmptyMessage(WHAT_CANCLE);
    }


    /**
     * 系统分享处理逻辑
     */
    public void shareBySystem(IShares ishare) {
        // Sends only the title, as plain text, through the system chooser. The share URL is not
        // included, and no ShareSDK callback fires, so handler and the success listener are not
        // involved.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, ishare.getShareTitle());
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_system_title)));
    }

    /**
     * check if app is installed
     *
     * @return true if app is exist else false
     */
    public static boolean isValidClientSina(String strappname) {
        try {
            // getPackageInfo throws when the package is absent. Any Throwable, including one from
            // a missing MobSDK context, yields false.
            MobSDK.getContext().getPackageManager().getPackageInfo(strappname, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Throwable t) {}
        return false;
    }
}
