/*
 * Builds a share card and sends it as an image through ShareSDK. The constructor and setters must
 * run before initView, which fills the code, the optional text and a QR code of downloadAppAddress
 * into the card and builds the platform grid. A tap in the grid draws the card view to a bitmap,
 * saves it as a file and shares that file through the chosen platform. The platform reports back
 * through the PlatformActionListener methods. These forward to the handler, which shows toasts and
 * closes the sheet only on success.
 */
package com.welmenia.scfocus.ui.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.briberen.generalibrary.beans.ShareItem;
import com.briberen.generalibrary.ui.adapter.ShareGrideSmallAdapter;
import com.briberen.generalibrary.ui.dialog.BaseBottomSheetFrag;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.ui.utils.ZXingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shares the app: a card with the user's invitation code and a QR code of the download address is
 * drawn to an image and shared through the chosen platform.
 */
public class ShareFragmentView extends BaseBottomSheetFrag implements AdapterView.OnItemClickListener, PlatformActionListener {

    public interface OnShareAppClickListener {
        void onClick(Pair<String, String> pair);
    }

    /**
     * Codes used only between the platform callbacks and the handler.
     */
    private static final int WHAT_ERROR = 1;
    private static final int WHAT_CANCLE = 2;
    private static final int WHAT_SUC = 3;

    /**
     * Set only by the two-argument constructor; after recreation through the no-arg constructor it
     * is null, and the code view shows nothing.
     */
    private String invitationCode;
    private String shareText;
    /**
     * Must be set before the view is built, because initView encodes it into the QR code only
     * once.
     */
    private String downloadAppAddress;
    private OnShareAppClickListener onShareAppClickListener;
    private ShareGrideSmallAdapter shareAdapter;
    /**
     * The card subtree; whatever it shows when a platform is tapped is what gets shared.
     */
    private View shareView;

    public ShareFragmentView() {
    }

    /**
     * @param shareText the card's line under the code; null keeps the default text
     */
    public ShareFragmentView(String invitationCode, String shareText) {
        this.invitationCode = invitationCode;
        this.shareText = shareText;
    }

    public void setOnShareAppClickListener(OnShareAppClickListener l) {
        this.onShareAppClickListener = l;
    }

    public void setDownloadAppAddress(String address) {
        this.downloadAppAddress = address;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dia_share_fragment_view;
    }

    @Override
    public void initView() {
        shareView = rootView.findViewById(R.id.share_view);
        ((TextView) rootView.findViewById(R.id.share_invitation_code)).setText(invitationCode);
        if (shareText != null) {
            ((TextView) rootView.findViewById(R.id.share_view_text)).setText(shareText);
        }
        // 150dp converted to pixels; for example, at 3x density the QR code is 450 px square.
        int qrSize = UIUtils.dpToPx(getResources(), 150);
        Bitmap qr = ZXingUtils.createQRImage(downloadAppAddress, qrSize, qrSize);
        ((ImageView) rootView.findViewById(R.id.share_qr_code)).setImageBitmap(qr);
        rootView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        List<ShareItem> items = new ArrayList<>();
        // Each tag is a platform name that onItemClick looks up, so the order here is the grid's
        // order.
        items.add(new ShareItem(R.drawable.icon_share_wx, R.string.share_weixin).setTag(Wechat.NAME));
        items.add(new ShareItem(R.drawable.icon_share_wfcircle, R.string.share_pyq).setTag(WechatMoments.NAME));
        items.add(new ShareItem(R.drawable.icon_share_qq, R.string.share_qq).setTag(QQ.NAME));
        items.add(new ShareItem(R.drawable.icon_share_qspace, R.string.share_qq_space).setTag(QZone.NAME));
        items.add(new ShareItem(R.drawable.icon_share_wb, R.string.share_sina).setTag(SinaWeibo.NAME));
        items.add(new ShareItem(R.drawable.icon_share_email, R.string.share_eamil).setTag(Email.NAME));
        // One row of 80dp columns, as in ShareFragmentImg.
        GridView shareList = rootView.findViewById(R.id.share_list);
        // The grid width is (column + space) × 6. If dip2px gives 160 and 2 at density 2, that is
        // 162 × 6 = 972 px, exactly one row.
        int column = UIUtils.dip2px(getContext(), 80), space = UIUtils.dip2px(getContext(), 1);
        shareList.setLayoutParams(new LinearLayout.LayoutParams((column + space) * items.size(), LinearLayout.LayoutParams.MATCH_PARENT));
        shareList.setColumnWidth(column);
        shareList.setHorizontalSpacing(space);
        // NO_STRETCH keeps every column at 80dp, so the fixed width holds all items side by side.
        shareList.setStretchMode(GridView.NO_STRETCH);
        shareList.setNumColumns(items.size());
        shareAdapter = new ShareGrideSmallAdapter(getContext(), items);
        shareList.setAdapter(shareAdapter);
        shareList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Platform platform = ShareSDK.getPlatform(shareAdapter.getItem(position).getTag());
        // The bitmap is drawn from the card at tap time and written to shareApp.jpg; the path is
        // empty when the file cannot be written.
        Bitmap bitmap = UIUtils.createViewBitmap(shareView);
        String imagePath = UIUtils.initImagePath(bitmap, "shareApp.jpg");
        // A missing bitmap takes the first message; a missing path with a bitmap shows the
        // storage-permission message.
        if (bitmap == null || TextUtils.isEmpty(imagePath)) {
            toast(bitmap == null ? "解析分享渠道错误" : "请先设置APP存储权限！");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(imagePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        // The listener is set before share, so this fragment receives the platform's result.
        platform.setPlatformActionListener(this);
        platform.share(sp);
        // Notified right after the share starts, not when it finishes, with a fixed key and the
        // label for the platform.
        if (onShareAppClickListener != null) {
            onShareAppClickListener.onClick(new Pair<>("行为类型", shareLabel(platform.getName())));
        }
    }

    /**
     * Any name not matched, Email included, gets the last label.
     */
    private static String shareLabel(String name) {
        if (QQ.NAME.equals(name)) return "分享到QQ好友";
        if (QZone.NAME.equals(name)) return "分享到QQ空间";
        if (Wechat.NAME.equals(name)) return "分享到微信好友";
        if (WechatMoments.NAME.equals(name)) return "分享到朋友圈";
        if (SinaWeibo.NAME.equals(name)) return "分享到微博";
        return "分享到电子邮箱";
    }

    // Platform results may arrive on any thread; the toasts run on the main looper.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ERROR:
                    toast((String) msg.obj);
                    break;
                case WHAT_CANCLE:
                    toast("分享取消");
                    break;
                case WHAT_SUC:
                    toast("分享成功");
                    // Only success closes the sheet; after an error or a cancel it stays open for
                    // another try.
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        handler.sendEmptyMessage(WHAT_SUC);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The error text is fixed, and the throwable is not shown.
        handler.sendMessage(handler.obtainMessage(WHAT_ERROR, "分享失败"));
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(WHAT_CANCLE);
    }
}
