/*
 * Hosts a web page in a WebView and shows a separate error view whenever the main page fails to
 * load. Subclasses supply the two view IDs, and both must be findable when onCreate runs.
 * initWebView installs a Chrome client for location prompts, a page client that switches between
 * the WebView and the error view, and a JavaScript object named "bridge". That object turns JSON
 * from the page into a MallJsonVo and routes it through parseJSMethod. loadUrl records baseUrl,
 * adds the login token, and is what tapping the error view calls to retry.
 */
package com.welmenia.scfocus.ui.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.MallJsonVo;
import com.welmenia.scfocus.utils.UserManager;

/**
 * 抽象的活动中心webvie
 * 子类主要实现，更多的核实等等
 */

public abstract class BaseIntegralWebActivity extends BaseActivity {
    protected WebView webView;
    /**
     * Last URL given to loadUrl, without the token; used to match link hosts and to retry from the
     * error view.
     */
    protected String baseUrl;
    /**
     * Refreshed from UserManager only while logged in; otherwise it keeps its earlier value.
     */
    protected String token;


    protected LinearLayout webViewError;
    /**
     * Page-state flags: onPageStarted resets both, errors clear isLoadSuccess before the finish,
     * and onPageFinished sets isLoadFinish only after a clean, complete load.
     */
    private boolean isLoadSuccess = true;
    private boolean isLoadFinish = false;

    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        webView=findViewById(getWevViewId());
        webViewError=findViewById(getErrorViewId());
        initWebView();



        // Retrying goes through loadUrl, so the token is appended again rather than being reused
        // from a stale URL.
        webViewError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseIntegralWebActivity.this.loadUrl(baseUrl);
            }
        });
    }

    /**
     * Layout IDs of the WebView and the error view; findViewById must find both, or the later
     * calls on them throw.
     */
    protected abstract int getWevViewId();
    protected abstract int getErrorViewId();


    protected void initWebView(){

        WebChromeClient chromeClient=new WebChromeClient(){
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            }

            /**
             * 在webview 中，确保网页有了gps 使用权限
             * @param origin 发起网页的原始地址
             * @param callback 回调方法  gps 是否可用，是否要求下次用同样的判断
             */
            @Override
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    // The dialog can be cancelled, and cancelling calls neither button, so the
                    // page gets no answer from the callback.
                    AlertDialog.Builder dialog=new AlertDialog.Builder(BaseIntegralWebActivity.this);
                    dialog.setTitle("位置信息");
                    dialog.setMessage("允许获取您的地理位置信息吗？");
                    dialog.setCancelable(true)
                            .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //执行回调
                                    callback.invoke(origin,true,true);
                                }
                            })
                            .setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Denies access without retaining, so the page can ask again
                                    // next time.
                                    callback.invoke(origin,false,false);
                                }
                            });
                    AlertDialog alertDialog=dialog.create();
                    alertDialog.show();
                }



        };


        WebViewClient webViewClient = new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);


                // Only main-frame failures swap in the error view; failed images or scripts leave
                // the page visible.
                if(request.isForMainFrame()) {
                    if (!isLoadFinish) {
                        webViewError.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        isLoadSuccess=false;
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M onward the request-based overload above handles errors, so this one
                // returns to avoid handling the same failure twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;

                if(!isLoadFinish){
                    webViewError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    isLoadSuccess=false;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);


                // Any HTTP error status on the main document, before the page has finished, is
                // treated as a failed load.
                if(request.isForMainFrame() && !isLoadFinish){
                    webViewError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    isLoadSuccess=false;
                }

            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new navigation clears the failure flag and reopens the window in which errors
                // can show the error view.
                isLoadSuccess=true;
                isLoadFinish=false;
            }


            /**
             * 重写此方法表明点击网页里同一站点的连接还是在当前的WebView里跳转，其他站点的连接交给浏览器打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(baseUrl).getHost())) {
                        view.loadUrl(url);
                    } else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Every URL is consumed, so links with non-http schemes are neither loaded nor
                // handed to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TextUtils.isEmpty(view.getTitle());

                // The WebView is shown only if no error arrived and progress reached 100;
                // isLoadFinish then stops later errors from hiding the page.
                if(isLoadSuccess&& webView.getProgress()==100){
                    webViewError.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    isLoadFinish=true;
                }


            }

        };


        webView.setWebChromeClient(chromeClient);
        //设置网页帮助类
        webView.setWebViewClient(webViewClient);

        // JavaScript calls this as bridge.callRouter(s1, s2) on a WebView background thread rather
        // than the UI thread. s1 must hold MallJsonVo JSON; s2 is only logged.
        Object bridge=new Object(){
            @JavascriptInterface
            public  void  callRouter(String s1,String s2){
                if(!TextUtils.isEmpty(s1)){
                    try {
                        JLog.e("htmlLogin"  ,"-----------------------s1-"+s1 +"----s2"+s2);
                        Gson gson =new Gson();
                        MallJsonVo jsonBean= gson.fromJson(s1, MallJsonVo.class);

                        JLog.e("wwwww,  jsbean="+jsonBean.toAllString());
                        parseJSMethod(jsonBean);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        };
        webView.addJavascriptInterface(bridge,"bridge");

        initWebSetting();

    }




    private void loadWeb(){
        Intent intent=getIntent();
        if(UserManager.isLoginS()) {
            token = UserManager.getInstance().getToken();
        }
        if (intent != null) {
            baseUrl =intent.getStringExtra("ex_html");

             if(!TextUtils.isEmpty(baseUrl)){
                if(!TextUtils.isEmpty(token)) {
                    webView.loadUrl(baseUrl + "?token=" + token);
                }else {
                    webView.loadUrl(baseUrl);
                }

            }
        }

    }






    /**
     * Protected so subclasses can change the settings; an override that skips super loses all of
     * them.
     */
    protected void initWebSetting(){
        WebSettings webSettings=webView.getSettings();

        String userAgent = webSettings.getUserAgentString();
        // Appends a marker to the user agent so scripts in the page can tell that they run inside
        // this app.
        webSettings.setUserAgentString(userAgent+" SCGC_UA");//sctv 自定义的UA标记，js中体现


        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // The cache, database and geolocation stores sit in app-private directories made by
        // getDir.
        webSettings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

          // LOAD_NO_CACHE makes every load go to the network, whatever cache settings were made
          // above.
          webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


    }


    /**
     * Handles the "Login" method here and passes every other method to parseOtherJSMethod.
     */
    private void parseJSMethod(MallJsonVo vo) {
        if (vo == null) return;

        // The match trims the method and ignores case, so " login " also counts. A logged-in user
        // with a token is only logged; anyone else goes to toLogin.
        if ("Login".equalsIgnoreCase(vo.getMethod().trim())){
            if(UserManager.isLoginS()) {
                token = UserManager.getInstance().getToken();
                if ( ! TextUtils.isEmpty(token) ) {
                    JLog.e("htmlLogin"  ,"-------is login-----token = "+token );

                }else toLogin();
            }
            else toLogin();

        }else {
            parseOtherJSMethod(vo);
        }
    }


    protected void loadUrl(String url){
        this.baseUrl=url;
        if(UserManager.isLoginS()) {
            token = UserManager.getInstance().getToken();
        }
        // An empty URL loads nothing, but it still replaces baseUrl.
        if( ! TextUtils.isEmpty(baseUrl)){
            if( ! TextUtils.isEmpty(token)) {
                if ( ! baseUrl.contains("?") ) {
                    webView.loadUrl(baseUrl + "?token=" + token);
                }else webView.loadUrl(baseUrl+"&token="+token);

            }else {
                webView.loadUrl(baseUrl);
            }

        }
    }


    /**
     *子类 解析自己的js 业务
     */
    protected void parseOtherJSMethod(MallJsonVo vo){

    }


}
