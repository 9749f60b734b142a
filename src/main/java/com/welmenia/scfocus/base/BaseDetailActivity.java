/*
 * Serves as the base for detail screens: it opens share and comment dialogs, loads pages of
 * comments over the network, and checks collection state in the background. Results reach
 * subclasses through empty hook methods they override, and one veto hook, onCommentNetPrepare,
 * gates both comment loading and comment sending. The newsId and typeName fields are shared by the
 * share and comment success callbacks, which pass them to SkipUtil.skipToAddUserOperate. newsId is
 * set only by showCommentDialog or setNewsId, so a share that succeeds before either call passes
 * null. Share dialogs first request storage permissions on API 23 and above.
 */
package com.welmenia.scfocus.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.Unbinder;

import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.dialog.ShareFragment;
import com.briberen.generalibrary.utils.IShares;
import com.welmenia.scfocus.utils.ResultAsyncTask;
import com.briberen.generalibrary.utils.TimeObserve;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.CommentTemp;
import com.welmenia.scfocus.beans.FComment;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.dialog.CommentDiaFragment;
import com.welmenia.scfocus.ui.dialog.ShareFragmentImg;
import com.welmenia.scfocus.ui.dialog.ShareFragmentScreen;
import com.welmenia.scfocus.ui.utils.CollectionUtils;
import com.welmenia.scfocus.ui.utils.KeyBoardUtils;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.utils.ListTypeUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.util.List;

public class BaseDetailActivity extends BaseActivity{

    protected FocusColumn commentColumn;

    /**
     * Read from the "ex_url" intent extra in onCreate; it is null when the extra is absent.
     */
    protected String baseUrl;
    //分享和评论的Dialog标记
    public static final String SHARE_TAG ="share_fragment";
    public static final String COMMENT_TAG ="dia_comment_fragment";

    protected int commentType;

    /**
     * Created in onCreate with the current thread's looper, so parseHanldeMsg runs on the main
     * thread; it is null before onCreate.
     */
    protected Handler mHandler;

    /**
     * Non-null only after a comment was attempted while logged out, so onLoginUnSuc warns only
     * about logins that a comment triggered.
     */
    private  CommentTemp commentTemp;

    /**
     * Passed as the content id in every share and comment operation record; it is overwritten each
     * time a comment dialog actually opens.
     */
    private String newsId;

    /**
     * Replaced on each showShareFragment call, so it refers to the most recently opened main share
     * dialog.
     */
    protected ShareFragment shareFragment ;

    protected CommentDiaFragment commentDiaFragment;

    /**
     * Subclasses assign this after binding views; onDestroy unbinds it when it is non-null.
     */
    protected Unbinder butterUnbinder;

    /**
     * Operation type sent with share and comment records; it stays 0 unless setTypeName is called.
     */
    private int typeName=0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl =getIntent().getStringExtra("ex_url");
        // Null messages are dropped, so parseHanldeMsg implementations may rely on the @NonNull
        // contract.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg!=null){
                    parseHanldeMsg(msg);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The keyboard is always closed; a null or empty message only closes it and shows no toast.
     */
    protected void getConmmentSendBackMsg(String msg){
        KeyBoardUtils.closeKeyboard(this);

        if(!TextUtils.isEmpty(msg)){
            toast("发送评论"+msg);
        }
    }

    @Override
    protected void onDestroy() {
        if(butterUnbinder!=null){
            butterUnbinder.unbind();
        }
        super.onDestroy();
        // Keys are built as owner name plus tag, for example owner "A" gives "Ashare_fragment" and
        // "Adia_comment_fragment", matching the tags the dialogs are shown with.
        TimeObserve.removeObserS(getOwnerName()+SHARE_TAG,getOwnerName()+COMMENT_TAG);
    }

    @Override
    protected void onLoginUnSuc() {
        // A login failure that no comment attempt caused shows no toast; clearing the marker stops
        // a second failure from toasting again.
        if(commentTemp!=null){
            toast(R.string.please_login_first);
            commentTemp=null;
        }
    }

    @Override
    protected void onLoginSuc() {
    }

    protected void parseHanldeMsg(@NonNull Message msg){
    }

    /******************************************************
     *
     * 基方法,获取评论信息，
     * 只选择需要的，不需要的回调里，自行重写方法即可
     *
     ***************************************************/
    protected boolean onCommentNetPrepare(int posit){
        return true;
    }

    protected void onCommentGetListSuc(int totalNum,List<FComment> mComments){};

    /**
     * Called from the request's onEnd; isSucReq is true only if onSuc ran for that request.
     */
    protected void  onCommentNetFinish(int position, boolean isSucReq) {

    }

    protected void onCommentSendSuc(int posit){

    }

    /**
     * Screen-capture variant: tapping the screen option dismisses this dialog and opens
     * ShareFragmentScreen with the same shares, listener and bitmap. A successful share calls
     * addInvitation with 3 and records operation code 14.
     */
    protected synchronized  void showShareFragment(IShares shares,
            ShareFragment.OnShareFragmentClickListener shareFragmentClickListener,Bitmap bitmap){
        initPermission();
        shareFragment = new ShareFragment();
        shareFragment.setShares(shares);
        shareFragment.setOnShareFragmentClickListener(shareFragmentClickListener);
        shareFragment.setShareSuccessListener(new ShareFragment.ShareSuccess() {
            @Override
            public void OnShareSuccess(String share_media) {
                addInvitation(3,false);
                //记录分享操作
                SkipUtil.skipToAddUserOperate(BaseDetailActivity.this,getOwnerName(),14,typeName,share_media,newsId,Cache.getInstance().getCurrentChannelId());
            }
        });
        shareFragment.setOnScreenListener(new ShareFragment.OnScreenClickListener() {
            @Override
            public void onClick(ShareFragment shareFragment) {
                // dismissAllowingStateLoss avoids an exception if the activity state was already
                // saved when the tap arrives.
                shareFragment.dismissAllowingStateLoss();
                showScreenFragment(shares,shareFragmentClickListener,bitmap);
            }
        });
        FragmentManager fm = getSupportFragmentManager();

        shareFragment.show(fm,SHARE_TAG);
        // Running pending transactions adds the dialog before the method returns, so a second call
        // sees it already shown.
        fm.executePendingTransactions();
    }

    /**
     * 带点击回调的分享Fragment
     * @param shares
     * @param shareFragmentClickListener
     * @see ShareFragment.OnShareFragmentClickListener
     */
    protected synchronized void showShareFragment(IShares shares, ShareFragment.OnShareFragmentClickListener shareFragmentClickListener) {
        initPermission();
        shareFragment = new ShareFragment();
        shareFragment.setShares(shares);
        shareFragment.setOnShareFragmentClickListener(shareFragmentClickListener);
        shareFragment.setShareSuccessListener(new ShareFragment.ShareSuccess() {
            @Override
            public void OnShareSuccess(String share_media) {
                addInvitation(3,false);
                //记录分享操作
                SkipUtil.skipToAddUserOperate(BaseDetailActivity.this,getOwnerName(),14,typeName,share_media,newsId,Cache.getInstance().getCurrentChannelId());
            }
        });
        shareFragment.setOnImgShareListener(new ShareFragment.OnShareFragmentImgClickListener() {
            @Override
            public void onClick(ShareFragment shareFragment) {
                shareFragment.dismissAllowingStateLoss();
                showImageShareFragment(shares,shareFragmentClickListener);
            }
        });
        FragmentManager fm = getSupportFragmentManager();

        shareFragment.show(fm,SHARE_TAG);
        fm.executePendingTransactions();
    }

    /**
     * Reuses SHARE_TAG and applies the same success handling as the main dialog: invitation rule 3
     * and an operation record with code 14.
     */
    private void showImageShareFragment(IShares shares, ShareFragment.OnShareFragmentClickListener shareFragmentClickListener) {
        ShareFragmentImg imgShareFragment = new ShareFragmentImg();
        imgShareFragment.setShares(shares);
        imgShareFragment.setOnShareFragmentClickListener(shareFragmentClickListener);
        imgShareFragment.setShareSuccessListener(new ShareFragmentImg.ShareSuccess() {
            @Override
            public void OnShareSuccess(String share_media) {
                addInvitation(3,false);
                //记录分享操作
                SkipUtil.skipToAddUserOperate(BaseDetailActivity.this,getOwnerName(),14,typeName,share_media,newsId,Cache.getInstance().getCurrentChannelId());
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        imgShareFragment.show(fm,SHARE_TAG);
        fm.executePendingTransactions();
    }

    /**
     * The success listener is empty, so shares from the screen dialog neither call addInvitation
     * nor record an operation.
     */
    private void showScreenFragment(IShares shares,
            ShareFragment.OnShareFragmentClickListener shareFragmentClickListener,Bitmap bitmap){
        ShareFragmentScreen shareFragmentScreen = new ShareFragmentScreen();
        shareFragmentScreen.setShares(shares);
        shareFragmentScreen.setBitmap(bitmap);
        shareFragmentScreen.setOnShareFragmentClickListener(shareFragmentClickListener);
        shareFragmentScreen.setShareSuccessListener(new ShareFragmentScreen.ShareSuccess() {
            @Override
            public void OnShareSuccess(String share_media) {

            }
        });
        FragmentManager fm = getSupportFragmentManager();

        shareFragmentScreen.show(fm,SHARE_TAG);
        fm.executePendingTransactions();
    }

    /**
     * A true result means only that the request was issued, not that it succeeded. Results come
     * back through onCommentGetListSuc and then onCommentNetFinish, both tagged with 223.
     */
    protected boolean getCommentNews(String newsId,int page, int pageNum, int isHot){
        if(!onCommentNetPrepare(223)){
            return false;
        }
        NetUtils.getNetAdapter().getCommentList(getOwnerName(), newsId, page, pageNum, isHot,
                new AbsListNetCallback<FComment>(ListTypeUtils.FProgramme()) {

                    // One flag per request; it stays false when the error path runs, so onEnd
                    // reports failure.
                    private boolean isSuc;

                    @Override
                    public void onSuc(List<FComment> list) {
                        JLog.e("get comment suc\n  " + list);
                        // The total passed on is the server's comment count from the page
                        // response, not the size of this page's list.
                        onCommentGetListSuc(getPageResponse().getData().getCommentCount(),list);
                        isSuc = true;
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        JLog.e("===error==" + msg);

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        onCommentNetFinish(223, isSuc);
                    }

                });
        return true;
    }

    /**
     * Same as the other overload, except that the request method name is built from prefix, for
     * example "live_" gives "live_getCommentList".
     */
    protected boolean getCommentNews(String newsId, String prefix,int page, int pageNum, int isHot){
        if(!onCommentNetPrepare(223)){
            return false;
        }
        NetUtils.getNetAdapter().getCommentList(getOwnerName(),prefix + "getCommentList", newsId, page, pageNum, isHot,
                new AbsListNetCallback<FComment>(ListTypeUtils.FProgramme()) {

                    private boolean isSuc;

                    @Override
                    public void onSuc(List<FComment> list) {
                        JLog.e("get comment suc\n  " + list);
                        onCommentGetListSuc(getPageResponse().getData().getCommentCount(),list);
                        isSuc = true;
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        JLog.e("===error==" + msg);

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        onCommentNetFinish(223, isSuc);
                    }

                });
        return true;
    }


    /**
     * An empty newsId shows a data error. When logged out, it stores a CommentTemp marker and goes
     * to login without opening the dialog. Only when the dialog opens is newsId saved for the
     * operation records.
     */
    protected synchronized void showCommentDialog(String newsId,String replayName,int type) {
        JLog.e("newsId ="+newsId+"   commentId="+replayName);
        if (TextUtils.isEmpty(newsId)) {
            toast(R.string.data_wrong);
            return;
        }
        if (!UserManager.isLoginS()) {
            commentTemp = new CommentTemp();
            toLogin();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        commentDiaFragment = new CommentDiaFragment();
        commentDiaFragment.setSendComment(sendComment);
        commentDiaFragment.setCommentType(type);
        this.newsId=newsId;
        commentDiaFragment.setInfo(newsId,replayName);
        commentDiaFragment.setTypes(type);
        commentDiaFragment.show(fm,COMMENT_TAG);
        fm.executePendingTransactions();
    }

    /**
     * Identical to the other overload but also passes the isLuzhow flag to the dialog.
     */
    protected synchronized void showCommentDialog(String newsId,boolean isLuzhow,String replayName,int type) {
        JLog.e("newsId ="+newsId+"   commentId="+replayName);
        if (TextUtils.isEmpty(newsId)) {
            toast(R.string.data_wrong);
            return;
        }
        if (!UserManager.isLoginS()) {
            commentTemp = new CommentTemp();
            toLogin();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        commentDiaFragment = new CommentDiaFragment();
        commentDiaFragment.setSendComment(sendComment);
        commentDiaFragment.setLuzhow(isLuzhow);
        commentDiaFragment.setCommentType(type);
        this.newsId=newsId;
        commentDiaFragment.setInfo(newsId,replayName);
        commentDiaFragment.setTypes(type);
        commentDiaFragment.show(fm,COMMENT_TAG);
        fm.executePendingTransactions();
    }

    /**
     * On success it records operation code 12, calls addInvitation with 2, then notifies the
     * subclass; its prepare step delegates to the same veto hook used for list loading.
     */
    private CommentDiaFragment.SendComment sendComment = new CommentDiaFragment.SendComment() {

        @Override
        public void onCommentSendSuccess(int requestCode) {
            //记录评论操作
            SkipUtil.skipToAddUserOperate(BaseDetailActivity.this,getOwnerName(),12,typeName,"提交评论成功",newsId, Cache.getInstance().getCurrentChannelId());
            addInvitation(2,false);
            BaseDetailActivity.this.onCommentSendSuc(requestCode);
        }

        @Override
        public void onCommentSendFinish(int requestCode, boolean isSucAdd) {
        }

        @Override
        public boolean onCommentSendPrepare(int requestCode) {
            return BaseDetailActivity.this.onCommentNetPrepare(requestCode);
        }

    };

    public void setTypeName(int typeName){
        this.typeName=typeName;
    }
    public void setNewsId(String newsId){
        this.newsId=newsId;
    }


    /**
     * Reports -1 at once for an empty id; otherwise reports 1 if the item is collected and 0 if
     * not, computed off the main thread and delivered in onPostExecute.
     */
    protected void checkCollect(String dataId){
        if(TextUtils.isEmpty(dataId)){
            onCollectCheckResult(-1);
            return;
        }
        new ResultAsyncTask<Integer>(dataId) {

            @Override
            protected Integer doInBackground(Void... params) {
                return CollectionUtils.getInstance().isCollected(logTag)?1:0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                onCollectCheckResult(result);
            }

        }.ex();
    }

    /**
     * Receives -1 for an empty id, 1 for collected and 0 for not collected.
     */
    protected void onCollectCheckResult(int result){
    }

    /**
     * 动态权限申请
     */
    private void initPermission() {
        // Runtime permissions exist only above API 22. If either permission is missing, both are
        // requested together with code 101 and the loop stops; the share dialog opens without
        // waiting for the answer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            String permissions[] = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    return;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            int result = 0;
            for (int i = 0; i < grantResults.length; i++) {
                result += grantResults[i];
            }
            if (result != 0) {
                Toast.makeText(this, "部分权限申请失败，无法正常使用，请重试", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "权限申请失败，无法正常使用，请重试", Toast.LENGTH_LONG).show();
        }
    }

}
