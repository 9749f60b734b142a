/*
 * Shows a bottom-sheet share dialog holding a card (a 16:9 image, a title and a QR code of the
 * share URL) above a one-row grid of six ShareSDK platform buttons. When a button is tapped, the
 * card view is turned into a bitmap, saved as a JPEG file and sent to that platform as an
 * image-only share. The SDK reports the outcome through the PlatformActionListener callbacks,
 * which pass it through a Handler that shows a toast, tells the ShareSuccess listener and, on
 * success, dismisses the dialog. setShares has to be called before the view is built, because
 * initView fills the card only when shares is set and onItemClick refuses to share without it.
 * shareType and pairs are rewritten on each tap by getShareParams and read later by the handler
 * and the click listener.
 */
package com.welmenia.scfocus.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.briberen.generalibrary.beans.ShareItem;
import com.briberen.generalibrary.ui.adapter.ShareGrideSmallAdapter;
import com.briberen.generalibrary.ui.dialog.BaseBottomSheetFrag;
import com.briberen.generalibrary.ui.dialog.ShareFragment;
import com.briberen.generalibrary.ui.dialog.SystemShareDialogFragment;
import com.briberen.generalibrary.ui.util.FragmentDialogShowHelper;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.IShares;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.ui.utils.ZXingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFragmentImg extends BaseBottomSheetFrag implements AdapterView.OnItemClickListener, PlatformActionListener {
    /**
     * Posts to the looper of the thread that created the fragment, so SDK callbacks reach the
     * toasts and the dismiss through it. Each WHAT_* code picks one outcome, and any other code is
     * ignored.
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
                // The listener gets shareType from the most recent tap. dismissAllowingStateLoss
                // lets the dialog close even if the host has already saved its state.
                case WHAT_SUC:
                    toast("分享成功");
                    if (listener != null) {
                        listener.OnShareSuccess(shareType);
                    }
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };
    protected FragmentDialogShowHelper fragmentDialogShowHelper;
    private GridView shareList;
    private ShareGrideSmallAdapter shareAdapter;
    private IShares shares;
    private SystemShareDialogFragment mDialogFragment;
    private ShareFragment.OnShareFragmentClickListener onShareFragmentClickListener;
    /**
     * Holds the behaviour-type key and the label of the last recognised platform. It is rebuilt on
     * each tap and handed to onShareFragmentClickListener after the share call.
     */
    private Pair<String, String> pairs;
    private ShareSuccess listener;
    private String shareType;
    private CustomFontTextView shareTitle;
    private CustomFontTextView cancel;
    private ImageView shareImage;
    private ImageView qrCode;
    private LinearLayout shareView;

    /**
     * Receives the platform label once for each successful share reported by the SDK.
     */
    public void setShareSuccessListener(ShareSuccess listener) {
        this.listener = listener;
    }

    public void setOnShareFragmentClickListener(ShareFragment.OnShareFragmentClickListener onShareFragmentClickListener) {
        this.onShareFragmentClickListener = onShareFragmentClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The layout must supply share_view, share_img, title, share_qr_code, share_cancel and
     * share_list, which initView looks up on rootView.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.dia_share_fragment_img;
    }

    @Override
    public void initView() {
        shareView = rootView.findViewById(R.id.share_view);

        shareImage = rootView.findViewById(R.id.share_img);
        shareTitle = rootView.findViewById(R.id.title);
        qrCode = rootView.findViewById(R.id.share_qr_code);
        cancel = rootView.findViewById(R.id.share_cancel);

        if (shares != null) {
            // The image width is the screen width minus 100dp, and the height is 9/16 of that with
            // integer division. For example, a 1080px screen with 100dp at 300px gives 780 by 438.
            int imageWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                    - UIUtils.dpToPx(getResources(), 100);
            int imageHeight = imageWidth * 9 / 16;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            shareImage.setLayoutParams(lp);
            GlideUtil.getGlideWithLarge169DefNotFit(getContext(), shares.getShareImage()).centerCrop().into(shareImage);
            shareTitle.setText(shares.getShareTitle());
            // Encodes the trimmed share URL as a 150dp square QR code so the saved card image
            // carries the link.
            Bitmap qr = ZXingUtils.createQRImage(shares.getShareURL().trim(), UIUtils.dpToPx(getResources(), 150), UIUtils.dpToPx(getResources(), 150));
            qrCode.setImageBitmap(qr);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        shareList = rootView.findViewById(R.id.share_list);
        int screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        shareList.getLayoutParams().width = screenWidth;
        //添加分享
        List<ShareItem> items = new ArrayList<>();
        // Each tag is a ShareSDK platform name, and onItemClick looks the platform up by that tag.
        // The order here is the order of the buttons in the grid.
        items.add(new ShareItem(R.drawable.icon_share_wx, R.string.share_weixin).setTag(Wechat.NAME));
        items.add(new ShareItem(R.drawable.icon_share_wfcircle, R.string.share_pyq).setTag(WechatMoments.NAME));
        items.add(new ShareItem(R.drawable.icon_share_qq, R.string.share_qq).setTag(QQ.NAME));
        items.add(new ShareItem(R.drawable.icon_share_qspace, R.string.share_qq_space).setTag(QZone.NAME));
        items.add(new ShareItem(R.drawable.icon_share_wb, R.string.share_sina).setTag(SinaWeibo.NAME));
        items.add(new ShareItem(R.drawable.icon_share_email, R.string.share_eamil).setTag(Email.NAME));
        // Sizes the grid for all the items, giving one column each, before the adapter fills it.
        changeGridView(shareList, items);
        shareAdapter = new ShareGrideSmallAdapter(getContext(), items);
        shareList.setAdapter(shareAdapter);
        shareList.setOnItemClickListener(this);
    }

    public IShares getShares() {
        return shares;
    }

    /**
     * Must come before the view is created, or the card stays empty and every tap shows the
     * data-error toast.
     */
    public void setShares(IShares shares) {
        this.shares = shares;
    }

    /**
     * Registers this fragment so the platform reports to onComplete, onError and onCancel. It has
     * to happen before share() is called.
     */
    private void setSharePlatform(Platform platform, IShares shares) {
        platform.setPlatformActionListener(this);
    }

    /**
     * Returns image-only params for the six known platforms and records their label in shareType
     * and pairs. It returns null for an unknown name, for a failed snapshot of shareView, or when
     * the bitmap can't be written to a file.
     */
    private Platform.ShareParams getShareParams(String platName, IShares shares) {
        JLog.e("ishare=" + shares);
        Platform.ShareParams sp = null;

        if (QQ.NAME.equals(platName)) {
            shareType = "分享到QQ好友";
            sp = new Platform.ShareParams();
            pairs = new Pair<>("行为类型", shareType);
        } else if (QZone.NAME.equals(platName)) {
            shareType = "分享到QQ空间";
            sp = new Platform.ShareParams();
            pairs = new Pair<>("行为类型", shareType);
        } else if (Wechat.NAME.equals(platName)) {
            shareType = "分享到微信好友";
            sp = new Platform.ShareParams();
            pairs = new Pair<>("行为类型", shareType);
        } else if (WechatMoments.NAME.equals(platName)) {
            shareType = "分享到朋友圈";
            sp = new Platform.ShareParams();
            pairs = new Pair<>("行为类型", shareType);
        } else if (SinaWeibo.NAME.equals(platName)) {
            shareType = "分享到微博";
            sp = new Platform.ShareParams();
            pairs = new Pair<>("行为类型", shareType);
        } else if (Email.NAME.equals(platName)) {
            shareType = "分享到电子邮箱";
            sp = new Platform.ShareParams();
            pairs = new Pair<>("行为类型", shareType);
        }

        if (sp != null) {
            // Clearing the title and text means only the image at imagePath is sent.
            sp.setTitle(null);
            sp.setText(null);
            Bitmap bitmap = UIUtils.createViewBitmap(shareView);
            if (bitmap == null) {
                return null;
            }
            String imagePath = UIUtils.initImagePath(bitmap, "shareImage.jpg ");
            // An empty path means the bitmap file could not be written, so the user is asked to
            // grant storage permission.
            if (TextUtils.isEmpty(imagePath)) {
                Toast.makeText(getContext(), "请先设置APP存储权限！", Toast.LENGTH_LONG).show();
                return null;
            }
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            JLog.e("have none match :" + platName);
        }

        return sp;
    }

    /**
     * The steps run in this order: check shares, resolve the item's tag to a platform, attach the
     * listener, build the params, share, then report pairs. The click listener is therefore told
     * when the share starts, not when it succeeds.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JLog.e("in item click pos:" + position);
        if (shares == null) {
            toast("数据错误");
            return;
        }
        ShareItem item = shareAdapter.getItem(position);
        JLog.e("pos:" + position + " shares:" + shares + " item:" + item);

        if (item == null || TextUtils.isEmpty(item.getTag())) {
            toast("组件数据错误");
            return;
        }

        Platform plat = ShareSDK.getPlatform(item.getTag());
        setSharePlatform(plat, shares);
        // Builds the params from the platform's own name, so they match the constants compared in
        // getShareParams.
        Platform.ShareParams sp = getShareParams(plat.getName(), shares);
        if (null == sp) {
            toast("解析分享渠道错误");
            return;
        }
        JLog.e("platform:" + plat + " listener:" + plat.getPlatformActionListener());
        plat.share(sp);
        // pairs can only be null here if no share has ever been built, because an unrecognised
        // platform already returned above.
        if (onShareFragmentClickListener != null && pairs != null) {
            onShareFragmentClickListener.onClick(pairs);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        handler.sendEmptyMessage(WHAT_SUC);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The default text "分享失败" is kept unless the permission text or a string resource found
        // for the mapped name below replaces it.
        Message msg = Message.obtain();
        msg.what = WHAT_ERROR;
        msg.obj = "分享失败";
        if (throwable != null) {
            throwable.printStackTrace();
            JLog.e("msg:" + throwable.getMessage() + "\ncause:" + throwable.getCause() + "\n" + throwable.getLocalizedMessage());
            // Chooses a ShareSDK string resource name by the exception's simple class name. For
            // example, QQClientNotExistException maps to ssdk_qq_client_inavailable, whose
            // resolved text then replaces the default.
            String className = throwable.getClass().getSimpleName();
            String res = null;
            if ("WechatClientNotExistException".equals(className) || "WechatTimelineNotSupportedException".equals(className) ||
                    "WechatFavoriteNotSupportedException".equals(className)) {
                res = "ssdk_wechat_client_inavailable";
            } else if ("GooglePlusClientNotExistException".equals(className)) {
                res = "ssdk_google_plus_client_inavailable";
            } else if ("QQClientNotExistException".equals(className)) {
                res = "ssdk_qq_client_inavailable";
            } else if ("YixinClientNotExistException".equals(className) || "YixinTimelineNotSupportedException".equals(className)) {
                res = "ssdk_yixin_client_inavailable";
            } else if ("KakaoTalkClientNotExistException".equals(className)) {
                res = "ssdk_kakaotalk_client_inavailable";
            } else if ("KakaoStoryClientNotExistException".equals(className)) {
                res = "ssdk_kakaostory_client_inavailable";
            } else if ("WhatsAppClientNotExistException".equals(className)) {
                res = "ssdk_whatsapp_client_inavailable";
            } else if ("FacebookMessengerClientNotExistException".equals(className)) {
                res = "ssdk_facebookmessenger_client_inavailable";
            } else {
                // For an invalid access token the raw message is shown after a permission prefix.
                // res stays null, so no resource lookup overrides it.
                if (throwable.getMessage() != null && throwable.getMessage().contains("invalid_access_token")) {
                    msg.obj = "权限错误:" + throwable.getMessage();
                } else {
                    res = "ssdk_oks_share_failed";
                }
            }


            if (res != null) {
                int resId = ResHelper.getStringRes(getContext(), res);
                // ResHelper gives 0 or less when the resource name is not found, and then the text
                // chosen earlier is kept.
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
     * 跳转系统分享
     *
     * @param shares
     */
    public void shareBySystem(IShares shares) {
        // Sends only the share title as plain text, shown through the system chooser whose heading
        // comes from share_system_title.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shares.getShareTitle());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_system_title)));
    }

    /**
     * The three message codes 1, 2 and 3 are distinct and are read only by handler.
     */
    private static final int WHAT_ERROR = 1;

    /**
     * 设置GridView的样式以完美的显示效果
     *
     * @param gridView 要设置的GridView
     */
    private void changeGridView(GridView gridView, List<ShareItem> items) {
        // 获取GridView对应的布局参数
        int allWidth;
        // The total width is (column + padding) × count. With dip2px giving 240 for 80dp and 3 for
        // 1dp, six items need 243 × 6 = 1458px.
        int columnWidth = UIUtils.dip2px(getContext(), 80);
        int padding = UIUtils.dip2px(getContext(), 1);
        int allPadding = padding;
        int count = items.size();
        allWidth = (allPadding + columnWidth) * count;
        // Replaces the grid's layout params with this computed width and full height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 为GridView设置布局参数
        gridView.setLayoutParams(params);
        // 表示Item的宽度，为dp值进行换算
        gridView.setColumnWidth(columnWidth);
        // 设置Item之间的间隔
        gridView.setHorizontalSpacing(padding);
        // 不拉伸列宽
        gridView.setStretchMode(GridView.NO_STRETCH);
        // 设置列表的个数
        gridView.setNumColumns(count);
    }


    private static final int WHAT_SUC = 3;
    private static final int WHAT_CANCLE = 2;

    /**
     * Returns true only if a package named pkg is installed. Any Throwable during the lookup,
     * including a missing package, gives false.
     */
    public static boolean isValidClientSina(String pkg) {

        try {
            // GET_SIGNATURES only shapes the lookup, and its result is discarded. What matters is
            // whether the call returns or throws.
            MobSDK.getContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * OnShareSuccess gets the Chinese platform label stored in shareType, such as the one set for
     * WeChat friends.
     */
    public interface ShareSuccess {
        void OnShareSuccess(String type);
    }
}
