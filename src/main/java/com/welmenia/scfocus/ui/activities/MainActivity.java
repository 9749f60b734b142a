/*
 * Hosts the app's five-tab main screen and does its start-up work in onCreate. That work records a
 * device string through SkipUtil, then resets or loads the stored user by comparing app versions,
 * asks for runtime permissions, builds the tabs, sets up push and starts the ad service. It also
 * chains two requests: one fetches a service config, and the next fetches a city list into Cache.
 * Tab changes and the center button send the shared pairs list with their tracking events. Index 2
 * and the center button open VideoPlayViewActivity for a result, and onActivityResult then
 * reselects the tab saved in currentTabIndex. Back presses go through exit(), which needs two
 * presses within 2000 ms to end the process.
 */
package com.welmenia.scfocus.ui.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.mob.tools.utils.DeviceHelper;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseTopTabFragmentActivity;
import com.welmenia.scfocus.beans.ServiceCityListVo;
import com.welmenia.scfocus.beans.ServiceConfigBean;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.fragment.HomeFragment;
import com.welmenia.scfocus.ui.fragment.MineFragment;
import com.welmenia.scfocus.ui.fragment.RebllionFragment;
import com.welmenia.scfocus.ui.fragment.ServiceFragment;
import com.welmenia.scfocus.ui.manager.AdPictureManager;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.utils.UserManager;
import com.welmenia.scfocus.utils.VersionUtil;

import java.util.ArrayList;

/**
 * @Function 主页Activity
 */
public class MainActivity extends BaseTopTabFragmentActivity {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always falls into the toast branch of exit().
     */
    private long mExitTime;

    /**
     * Tracking attributes sent with every trackEvent call in this class, filled once in onCreate
     * with a page pair and an action-type pair.
     */
    ArrayList<Pair<String, String>> pairs = new ArrayList<>();

    /**
     * The what value the ad handler answers; it is also handed to startAdService together with the
     * handler.
     */
    private static final int GET_AD_IMG = 0;//广告

    /**
     * Request code for VideoPlayViewActivity; onActivityResult matches it to restore the previous
     * tab.
     */
    private static final int TO_PLAY_VIDEO = 1001;

    /**
     * Index of the last tab other than 2 that was selected, so returning from the video screen can
     * select it again; it starts at 0, the first tab.
     */
    private int currentTabIndex = 0;

    private AdPictureManager adPicManager;

    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlnoniaWebDissector.getInstance().enableActivityTracking(getApplication());
        AlnoniaWebDissector.getInstance().enableDebug(false);
        SharedPreferencesUtil.setParam(this, "is_float_ad_show", true);
        //用户新增操作
        String brand = Build.BRAND;//手机品牌
        String model = Build.MODEL;
        String handsetVersion = Build.VERSION.RELEASE;
        // Joined as BRAND/MODEL/RELEASE, so a brand X, model Y and release 9 give "X/Y/9".
        String handset = brand + "/" + model + "/" + handsetVersion;
        SkipUtil.skipToAddUserOperate(this, getOwnerName(), 24, 0,handset, "", "");
        initUser();
        initPermission();   //检查6.0以后动态权限问题

        pairs.add(new Pair<String, String>("页面", "导航"));
        pairs.add(new Pair<String, String>("行为类型", "点击"));
        SharedPreferencesUtil.setParam(this,"FLOAT_AD",true);
        // The order of these addTab calls gives the indices 0 to 4 that onTabChanged switches on;
        // the third entry, index 2, is the center video tab.
        addTab("首页", R.mipmap.icon_home_unsel, R.mipmap.icon_home_sel, HomeFragment.class, true);
        addTab("投稿", R.mipmap.icon_home_contribute_unsel, R.mipmap.icon_home_contribute_sel, RebllionFragment.class, true);
        addTab("短视频", R.mipmap.all_icon_tabplay, R.mipmap.all_icon_tabplay, ServiceFragment.class, false);
        addTab("服务", R.mipmap.icon_home_service_unsel, R.mipmap.icon_home_service_sel, ServiceFragment.class, true);
        addTab("我的", R.mipmap.icon_home_mine_unsel, R.mipmap.icon_home_mine_sel, MineFragment.class, true);
        commit(R.color.colorFontSelect);
        //推送
        initPush();
        //初始化广告数据 获取广告实例
        adPicManager = new AdPictureManager(this);
        // Created without a Looper argument, so it is bound to the looper of the thread running
        // onCreate, the main thread; a message whose what is GET_AD_IMG calls requestAd, and any
        // other what is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    switch (msg.what) {
                        case GET_AD_IMG:
                            //获取广告
                            requestAd();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // Gives the ad manager the handler together with the message code that handleMessage
        // answers.
        adPicManager.startAdService(handler, GET_AD_IMG);

        //服务配置数据接口
        getServiceConfig();

        //记录当前版本号
        SharedPreferencesUtil.setParam(this, "APP_VERSION", VersionUtil.getVersionCode(this));

        // Does the same as selecting index 2: it opens the video screen for a result without
        // changing currentTabIndex, and tracks a play event.
        setCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, VideoPlayViewActivity.class);
                startActivityForResult(intent, TO_PLAY_VIDEO);
                AlnoniaWebDissector.getInstance().trackEvent(MainActivity.this, "", "播放", "", 200, pairs);
            }
        });
    }

    /**
     * 获取相关权限
     * android_os_Build_VERSION_CODES_M ---android6.0以上需要多个权限
     */
    private void initPermission() {
        // Runtime permissions exist from API 23 on, so on API 22 and below this method does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_SETTINGS
            };
            // Stops at the first permission not yet granted and asks for the whole array at once
            // with request code 101; when all five are granted, no request is made.
            for (String str : permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    return;
                }
            }
        }
    }

    private void initUser() {
        //更新APP版本清空用户登入信息
        DeviceHelper device = DeviceHelper.getInstance(this);
        int version = device.getAppVersion();
        int versionCode = SharedPreferencesUtil.getSharedPreferenceInstance(this).getInt("versionTemp", 0);
        // The stored value defaults to 0, so the first launch and any upgrade both log the user
        // out and store the new version. An equal or lower version loads the stored user. The
        // stored user is loaded off the main thread, so an upgrade deletes it instead of loading it.
        if (version > versionCode) {
            // Only a logged-in user is cleared through setUser with null, but the cached user data
            // is deleted either way. For example, with 5 stored and the app at 6, the user is
            // cleared and 6 is stored; a later launch still at 6 calls UserManager.init.
            if (UserManager.isLoginS()) {
                UserManager.getInstance().setUser(MainActivity.this, null);
            }
            UserManager.getInstance().delUserCache(MainActivity.this);
            SharedPreferencesUtil.setParams(MainActivity.this, "versionTemp", version);
        } else {
            UserManager.init(this);
        }
    }

    private void requestAd() {
        // Passes this activity's toString() text as the argument.
        adPicManager.requestAdPic("" + this);
    }

    /**
     * 推送相关
     */
    private void initPush() {
        // PUSH_KEY defaults to true when it was never stored, so a first launch resumes push and
        // sets the alias with sequence 0; the flag is rewritten as true, and only a stored false
        // leads to stopPush.
        boolean isFirst = (Boolean) SharedPreferencesUtil.getParam(MainActivity.this, "PUSH_KEY", true);
        if (isFirst) {
            //第一次打开APP  设置是否打开推送为true  设置别名问题
            SharedPreferencesUtil.setParam(MainActivity.this, "PUSH_KEY", true);
            JPushInterface.resumePush(this);
            JPushInterface.setAlias(this, 0, "scgc2_0");
        } else {
            JPushInterface.stopPush(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏 有需求再做代码处理
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                break;
        }
    }


    @Override
    public void onTabChanged(int selectedIndex, String title) {
        // Indices 0, 1, 3 and 4 save themselves as currentTabIndex and track an event named after
        // the tab. Index 2 leaves currentTabIndex unchanged and only opens the video screen. For
        // example, selecting tab 3 and then tab 2 opens the video, and on return setCurrentTab(3)
        // runs.
        switch (selectedIndex) {
            case 0:
                currentTabIndex = selectedIndex;
                AlnoniaWebDissector.getInstance().trackEvent(MainActivity.this, "", "首页", "", 200, pairs);
                break;
            case 1:
                currentTabIndex = selectedIndex;
                AlnoniaWebDissector.getInstance().trackEvent(MainActivity.this, "", "投稿", "", 200, pairs);
                break;
            case 2:
                //中间的页面
                Intent intent = new Intent(MainActivity.this, VideoPlayViewActivity.class);
                startActivityForResult(intent, TO_PLAY_VIDEO);
                AlnoniaWebDissector.getInstance().trackEvent(MainActivity.this, "", "播放", "", 200, pairs);
                break;
            case 3:
                currentTabIndex = selectedIndex;
                AlnoniaWebDissector.getInstance().trackEvent(MainActivity.this, "", "服务", "", 200, pairs);
                break;
            case 4:
                currentTabIndex = selectedIndex;
                AlnoniaWebDissector.getInstance().trackEvent(MainActivity.this, "", "我的", "", 200, pairs);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 拦截返回键，控制toast弹出与退出
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 点击返回键两次后退出应用程序
     */
    public void exit() {
        // A press strictly more than 2000 ms after the last toast shows the toast again and
        // restarts the window, while a press 2000 ms or less after it exits. For example, with
        // presses at 10000 and 11500 ms, the first shows the toast (10000 - 0 > 2000), and the
        // second comes 1500 ms later and ends the process.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // Ends the app in three steps: restartPackage on this package, killing this process by
            // its pid, then System.exit(0).
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 获取服务的配置数据
     */
    private void getServiceConfig() {
        // First of two chained requests: a non-null config's URL is passed to getCityList, while a
        // null bean or an error ends the chain with nothing cached.
        NetUtils.getNetAdapter().getServiceConfigData(getOwnerName(), "/sctv/appConfig.json", new AbsNetCallBack<ServiceConfigBean>(ServiceConfigBean.class) {

            @Override
            public void onSuc(ServiceConfigBean bean) {
                if (bean != null) {
                    getCityList(bean.getUrl());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
            }
        });
    }

    private void getCityList(String url) {
        // A null or empty URL from the config skips the second request and leaves the Cache city
        // list unchanged.
        if (TextUtils.isEmpty(url)) return;
        NetUtils.getNetAdapter().getServiceCityList(getOwnerName(), url, new AbsNetCallBack<ServiceCityListVo>(ServiceCityListVo.class) {
            @Override
            public void onSuc(ServiceCityListVo cityListVo) {
                // Only a non-null list replaces the cached city list, so a response without list
                // info keeps what Cache already held.
                if (cityListVo.getListInfo() != null) {
                    Cache.getInstance().setServiceCityList(cityListVo.getListInfo());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
            }
        });
    }
    /**
     * 重置浮动广告标记
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FLOAT_AD is set to true both here and in onCreate, so it reads true after this activity
        // starts and after it is destroyed.
        SharedPreferencesUtil.setParam(this, "FLOAT_AD", true);
    }

    private void initUserData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the video request code restores a tab, whatever resultCode is; currentTabIndex
        // still holds the tab shown before the video opened.
        if (requestCode == TO_PLAY_VIDEO) {
            setCurrentTab(currentTabIndex);
        }
    }
}
