/*
 * Shows a bottom-sheet dialog that previews a bitmap and lets the user send it as an image through
 * one of six ShareSDK platforms. initView builds the preview and a single-row grid of platform
 * items. A tap in onItemClick looks up the Platform by the item's tag, registers this fragment as
 * its action listener, builds image-only ShareParams through getShareParams, and starts the share.
 * The ShareSDK callbacks onComplete, onError and onCancel only post messages; the Handler turns
 * them into toasts and, on success, notifies the ShareSuccess listener and dismisses. setShares
 * and setBitmap must be called before the view is built for the preview to show, and before a tap
 * for sharing to proceed.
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

import com.bumptech.glide.Glide;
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
import com.welmenia.scfocus.ui.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 分享的弹窗
 */
public class ShareFragmentScreen extends BaseBottomSheetFrag
        implements AdapterView.OnItemClickListener, PlatformActionListener {

    protected FragmentDialogShowHelper fragmentDialogShowHelper;
    private ShareGrideSmallAdapter shareAdapter;
    private GridView shareList;
    private IShares shares;
    private CustomFontTextView cancel;
    /**
     * Image that is both previewed and saved for sharing; while it is null, getShareParams returns
     * null and no share starts.
     */
    private Bitmap bitmap;
    private ImageView shareImage;
    private SystemShareDialogFragment mDialogFragment;
    /**
     * Message codes that the Handler switches on; each ShareSDK callback maps to exactly one of
     * them.
     */
    private static final int WHAT_ERROR = 1;
    private static final int WHAT_CANCLE = 2;
    private static final int WHAT_SUC = 3;
    /**
     * Analytics key/value pair written by getShareParams for the chosen platform and handed to
     * onShareFragmentClickListener after share() is called.
     */
    private Pair<String,String> pairs;
    private ShareSuccess listener;
    private ShareFragment.OnShareFragmentClickListener onShareFragmentClickListener;
    /**
     * Label of the most recently chosen platform, set in getShareParams and reported to the
     * ShareSuccess listener when a share completes.
     */
    private String shareType;

    /**
     * Callback for a finished share; it receives the shareType label, for example the text set for
     * WechatMoments.NAME.
     */
    public interface ShareSuccess
    {
        void OnShareSuccess(String type);
    }

    public void setShareSuccessListener(ShareSuccess listener) {
        this.listener = listener;
    }

    /**
     * This listener fires as soon as a share is started, before ShareSDK reports any result.
     */
    public void setOnShareFragmentClickListener(ShareFragment.OnShareFragmentClickListener l) {
        this.onShareFragmentClickListener = l;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {

        // rootView is inflated by the base class from getLayoutResId, so it is available here.
        shareImage = (ImageView) rootView.findViewById(R.id.share_img);
        cancel = (CustomFontTextView) rootView.findViewById(R.id.share_cancel);

        // The bitmap is encoded to PNG bytes so Glide can load it; PNG is lossless, so the quality
        // argument of 100 has no effect.
        if (shares != null && bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
            byte[] bs = baos.toByteArray();
            Glide.with(getContext()).load(bs).into(shareImage);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        shareList = (GridView) rootView.findViewById(R.id.share_list);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = shareList.getLayoutParams();
        params.width = width;

        // List order sets column order in the grid, and each tag is the platform NAME that
        // onItemClick passes to ShareSDK.getPlatform.
        List<ShareItem> shareItemes = new ArrayList<>();
        shareItemes.add(new ShareItem(R.drawable.icon_share_wx,R.string.share_weixin).setTag(Wechat.NAME));
        shareItemes.add(new ShareItem(R.drawable.icon_share_wfcircle,R.string.share_pyq).setTag(WechatMoments.NAME));
        shareItemes.add(new ShareItem(R.drawable.icon_share_qq,R.string.share_qq).setTag(QQ.NAME));
        shareItemes.add(new ShareItem(R.drawable.icon_share_qspace,R.string.share_qq_space).setTag(QZone.NAME));
        shareItemes.add(new ShareItem(R.drawable.icon_share_wb,R.string.share_sina).setTag(SinaWeibo.NAME));
        shareItemes.add(new ShareItem(R.drawable.icon_share_email,R.string.share_eamil).setTag(Email.NAME));
        // Sizes the grid from the item count before the adapter is attached.
        changeGridView(shareList,shareItemes);
        shareAdapter = new ShareGrideSmallAdapter(getContext(),shareItemes);
        shareList.setAdapter(shareAdapter);
        shareList.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.dia_share_fragment_screen;
    }



    public IShares getShares() {
        return shares;
    }

    public void setShares(IShares shares) {
        this.shares = shares;
    }

    public void setBitmap(Bitmap recordBitmap) {
        this.bitmap = recordBitmap;
    }

    /**
     * Must run before share() so that completion, error and cancel callbacks reach this fragment.
     */
    private void setSharePlatform(Platform platform,IShares ishare) {
        platform.setPlatformActionListener(this);
    }

    /**
     * Sets shareType and pairs as side effects, even when it later returns null. It returns null
     * when platName matches none of the six names, when bitmap is null, or when no image path is
     * obtained. Title and text are cleared, so only the image is sent.
     */
    private Platform.ShareParams getShareParams(String platName, IShares ishare) {
        JLog.e("ishare="+ishare);
        Platform.ShareParams sp = null;
        if(QQ.NAME.equals(platName)) {
            shareType="分享到QQ好友";
            sp = new Platform.ShareParams();
            pairs =new Pair<>("行为类型","分享到QQ好友");

        }else if(QZone.NAME.equals(platName))
        {
            shareType="分享到QQ空间";
            sp = new Platform.ShareParams();
            pairs =new Pair<>("行为类型","分享到QQ空间");
        }else if (Wechat.NAME.equals(platName)) {
            shareType="分享到微信好友";
            sp = new Platform.ShareParams();
            pairs =new Pair<>("行为类型","分享到微信好友");
        } else if (WechatMoments.NAME.equals(platName)) {
            shareType="分享到朋友圈";
            sp = new Platform.ShareParams();
            pairs =new Pair<>("行为类型","分享到朋友圈");
        } else if (SinaWeibo.NAME.equals(platName)) {
            shareType="分享到微博";
            sp = new Platform.ShareParams();
            pairs =new Pair<>("行为类型","分享到微博");
        } else if(Email.NAME.equals(platName)){
            shareType="分享到电子邮箱";
            sp = new Platform.ShareParams();
            pairs =new Pair<>("行为类型","分享到电子邮箱");
        }
        if(sp!=null){
            sp.setTitle(null);
            sp.setText(null);
            if(bitmap==null)
                return null;
            // An empty path is taken to mean the app lacks storage permission; the file name is
            // passed exactly as written, trailing space included.
            String imagePath = UIUtils.initImagePath(bitmap,"shareImage.jpg ");
            if(TextUtils.isEmpty(imagePath)){
                Toast.makeText(getContext(),"请先设置APP存储权限！",Toast.LENGTH_LONG).show();
                return null;
            }
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
        }else
            JLog.e("have none match :"+platName);
        return sp;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JLog.e("in item click pos:"+position);
        if (shares == null) {
            toast("数据错误");
            return;
        }

        ShareItem item = shareAdapter.getItem(position);
        JLog.e("pos:"+position + " shares:"+shares+" item:"+item);
        //调用ShareSDK提供的分享类进行分享
        if (item != null && !TextUtils.isEmpty(item.getTag())) {
            // The tag is the platform's NAME constant, so getName() on the result matches the same
            // branch in getShareParams.
            Platform shareplat = ShareSDK.getPlatform(item.getTag());
            setSharePlatform(shareplat,shares);
            Platform.ShareParams sp = getShareParams(shareplat.getName(),shares);
            if(sp==null) {
                toast("解析分享渠道错误");
                return;
            }
            JLog.e("platform:"+shareplat+" listener:"+shareplat.getPlatformActionListener());
            shareplat.share(sp);
            // pairs was just refreshed by getShareParams, so the listener gets the pair for this
            // tap's platform.
            if (onShareFragmentClickListener != null && pairs != null) {
                onShareFragmentClickListener.onClick(pairs);
            }
        }else
            toast("组件数据错误");
    }

    /**
     * Callbacks post here so that toasts, the listener call and dismissal run on the Looper this
     * Handler was created with.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            JLog.e("msg:"+msg);
            switch(msg.what) {
                case WHAT_ERROR :
                    // For WHAT_ERROR, obj always holds a String built in onError.
                    toast((String)msg.obj);
                    break;
                case WHAT_CANCLE :
                    toast("分享取消");
                    break;
                case WHAT_SUC:
                    toast("分享成功");
                    if (listener!=null)
                        listener.OnShareSuccess(shareType);
                    // Only success dismisses the dialog; after an error or a cancel it stays open
                    // so the user can pick another platform.
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the outcome is forwarded; the platform, action code and result map are ignored.
        handler.sendEmptyMessage(WHAT_SUC);
    }

    /**
     * Failure defaults to a generic message. The exception is matched by its simple class name, so
     * the exception types are never referenced directly. An invalid access token shows its own
     * permission text; otherwise only a key that resolves through ResHelper.getStringRes to an
     * existing string resource (id > 0) replaces the default, and any other key leaves it.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = Message.obtain();
        msg.what = WHAT_ERROR;
        msg.obj = "分享失败";
        if (throwable != null) {
            throwable.printStackTrace();
            JLog.e("msg:"+throwable.getMessage() + "\ncause:"+throwable.getCause() + "\n"+throwable.getLocalizedMessage());
            // Example: a QQClientNotExistException maps to the key ssdk_qq_client_inavailable. Its
            // text replaces the default only if that resource is found.
            String cls = throwable.getClass().getSimpleName();
            String res = null;
            if ("WechatClientNotExistException".equals(cls)
                    || "WechatTimelineNotSupportedException".equals(cls)
                    || "WechatFavoriteNotSupportedException".equals(cls))
                res = "ssdk_wechat_client_inavailable";
            else if ("GooglePlusClientNotExistException".equals(cls))
                res = "ssdk_google_plus_client_inavailable";
            else if ("QQClientNotExistException".equals(cls))
                res = "ssdk_qq_client_inavailable";
            else if ("YixinClientNotExistException".equals(cls)
                    || "YixinTimelineNotSupportedException".equals(cls))
                res = "ssdk_yixin_client_inavailable";
            else if ("KakaoTalkClientNotExistException".equals(cls))
                res = "ssdk_kakaotalk_client_inavailable";
            else if ("KakaoStoryClientNotExistException".equals(cls))
                res = "ssdk_kakaostory_client_inavailable";
            else if ("WhatsAppClientNotExistException".equals(cls))
                res = "ssdk_whatsapp_client_inavailable";
            else if ("FacebookMessengerClientNotExistException".equals(cls))
                res = "ssdk_facebookmessenger_client_inavailable";
            else {
                if(throwable.getMessage()!=null && throwable.getMessage().contains("invalid_access_token")) {
                    msg.obj = "权限错误:" + throwable.getMessage();
                } else {
                    res = "ssdk_oks_share_failed";
                }
            }
            if (res != null) {
                int resId = ResHelper.getStringRes(getContext(), res);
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
        // Cancel shows a toast but neither dismisses the dialog nor notifies the success listener.
        handler.sendEmptyMessage(WHAT_CANCLE);
    }

    /**
     * Sends only the share title as plain text through the system chooser, not the bitmap. shares
     * must be non-null, since its title is read directly.
     */
    public void shareBySystem(IShares shares) {
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shares.getShareTitle());
        startActivity(Intent.createChooser(intent, getString(R.string.share_system_title)));
    }

    /**
     * Lays the items out in one row of fixed 80dp columns with 1dp gaps and no stretching. The
     * width is the per-column width times the item count: if dip2px gives 160 and 2 pixels, six
     * items make (160+2)*6 = 972 pixels. The new LinearLayout.LayoutParams assume the grid sits in
     * a LinearLayout.
     */
    private void changeGridView(GridView view,List<ShareItem> list){

        int shareItemWidth = UIUtils.dip2px(getContext(),80);
        int space = UIUtils.dip2px(getContext(),1);
        int itemCount = list.size();
        view.setLayoutParams(new LinearLayout.LayoutParams( (shareItemWidth+space)*itemCount ,ViewGroup.LayoutParams.MATCH_PARENT));
        view.setColumnWidth(shareItemWidth);
        view.setHorizontalSpacing(space);
        view.setStretchMode(GridView.NO_STRETCH);
        view.setNumColumns(itemCount);
    }


    /**
     * Returns true when the PackageManager finds the given package. Any Throwable, including the
     * not-found exception, yields false. It uses the MobSDK context, so it does not need an
     * attached fragment.
     */
    public static boolean isValidClientSina(String pkg) {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

}
