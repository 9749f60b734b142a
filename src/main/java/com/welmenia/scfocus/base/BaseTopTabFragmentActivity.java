/*
 * Builds a tab bar from a fragment tab host and lets one tab be shown as a separate center button.
 * A subclass calls addTab once for each tab, which stores its values at the same index in five
 * parallel lists, and then calls commit to clear the host and draw the tabs from those lists. Each
 * tab switch reaches onTabChanged(String), which restyles the tabs and calls the abstract
 * onTabChanged(position, tag) for the current tab when that tab is clipped. The activity also
 * listens for login expiry and turns it into a toast on the main thread, and it reports each
 * lifecycle stage to GeneraLifeObser.
 */
package com.welmenia.scfocus.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.briberen.generalibrary.utils.GeneraLifeObser;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.utils.UIUtils;
import com.welmenia.scfocus.ui.widget.MyFragmentTabHost;
import com.welmenia.scfocus.utils.UserManager;

import java.util.ArrayList;

/**
 * 功能：标签导航+中部按钮
 *
 */

public abstract class BaseTopTabFragmentActivity extends FragmentActivity
        implements TabHost.OnTabChangeListener, UserManager.OnUserLoginExpiredListener {

    /**
     * Message code that the handler turns into the login-expired toast.
     */
    private static final int LOGIN_EXPIRED = 1;
    private MyFragmentTabHost tabHost;                  //标签控制器
    private ArrayList<String> tabsTxt;                  //标签文本数组
    private ArrayList<Integer> tabsNormalImg;           //标签正常图片数组
    private ArrayList<Integer> tabsSelectImg;           //标签高亮图片数组
    private ArrayList<Class> tabsFragments;             //标签对应的Fragment类
    private ArrayList<Boolean> tabClip;                 //标签的可裁剪值
    private LinearLayout centerLayout;                  //标签中间的容器
    private ImageView centerImage;
    private ImageView centerText;
    private View.OnClickListener centerClickListener;//中间点击事件
    private int textSelectedColor;//字体颜色高亮
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().setUserExpiredListener(this);
        GeneraLifeObser.changeLifeState(this, 2);
        setContentView(R.layout.base_tab_activity_manager);
        tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        // Fragments for the tabs are placed in the ac_contentLayout container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.ac_contentLayout);
        tabHost.getTabWidget().setDividerDrawable(null);//去掉分割线
        tabHost.setOnTabChangedListener(this);//设置标签切换监听
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        // The wrapper reads centerClickListener when the click happens, so setCenterClickListener
        // works whether it is called before or after this.
        centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerClickListener != null) {
                    centerClickListener.onClick(v);
                }
            }
        });
        centerImage = (ImageView) findViewById(R.id.main_image_center);
        centerText = (ImageView)findViewById(R.id.main_tv_final);
        tabsTxt = new ArrayList<String>();
        tabsNormalImg = new ArrayList<Integer>();
        tabsSelectImg = new ArrayList<Integer>();
        tabsFragments = new ArrayList<Class>();
        tabClip = new ArrayList<Boolean>();
        // The handler is created in onCreate, on the main thread, so OnUserExpired can post to it
        // from any thread and the toast is still shown on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == LOGIN_EXPIRED) {
                    toast(R.string.login_expired_please_relogin);
                }
            }
        };
    }

    /**
     * 获取对象地址
     *
     * @return
     */
    public String getOwnerName() {
        // Concatenating with an empty string calls toString(), which by default is the class name
        // and a hex hash code.
        return this + "";
    }

    public void toast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While starting up, the state is reported after the super call; while shutting down, it
        // is reported before it.
        GeneraLifeObser.changeLifeState(this, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneraLifeObser.changeLifeState(this, 5);
    }

    @Override
    protected void onPause() {
        GeneraLifeObser.changeLifeState(this, 6);
        super.onPause();
    }

    @Override
    public void onStop() {
        GeneraLifeObser.changeLifeState(this, 7);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        GeneraLifeObser.changeLifeState(this, 9);
        // Unregisters the activity from GeneraLifeObser after its final state has been reported.
        GeneraLifeObser.removeLife(this);
        super.onDestroy();
    }

    /**
     * 将需要tabwidget的元素提前添加进集合中，在commit时统一使用
     *
     * @param tab_txt     标签文本
     * @param normal_img  标签正常显示的图片
     * @param select_img  标签被选择时显示图片
     * @param cls         Fragment.class类对象
     * @param tabClip     是否参与裁剪(true参与裁剪，false不参与裁剪)
     */
    public void addTab(String tab_txt, Integer normal_img, Integer select_img, Class cls, boolean tabClip) {

        // Nothing appears on screen until commit; index i in each of the five lists describes tab
        // i.
        tabsTxt.add(tab_txt);
        // Stored for every tab, null where a tab has none, so they are read by tab position.
        tabsNormalImg.add(normal_img);
        tabsSelectImg.add(select_img);
        tabsFragments.add(cls);
        this.tabClip.add(tabClip);
    }

    public abstract void onTabChanged(int position, String tag);

    /**
     * 触发标签绘制，先清空已有标签再按集合重新添加
     *
     * @param selectTextColor 选中时的字体颜色
     */
    public void commit(int selectTextColor) {
        // The value is passed to getResources().getColor, so it must be a color resource id, not
        // an ARGB value.
        textSelectedColor = selectTextColor;
        // Clearing the host lets commit be called again; the lists are not cleared, so addTab
        // calls made between commits add to the tabs already stored.
        tabHost.clearAllTabs();//清空所有标签控制器
        initTab();
    }

    /**
     * 初始化标签
     */
    private void initTab() {
        if (tabsTxt != null && tabsTxt.size() > 0) {
            for (int i = 0; i < tabsTxt.size(); i++) {
                // The tab text is used as the tag, so two tabs with the same text get the same
                // tag.
                TabHost.TabSpec spec = tabHost.newTabSpec(tabsTxt.get(i))
                        .setIndicator(getTabView(i));
                // The host creates each fragment from its class, with null arguments.
                tabHost.addTab(spec, tabsFragments.get(i), null);//为每一个标签控制器赋予一个fragment实体类
                tabHost.setTag(i);
            }
            TabWidget tabWidget = tabHost.getTabWidget();
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                // Every indicator is forced to 42dp high, converted to pixels for this screen.
                tabWidget.getChildAt(i).getLayoutParams().height = UIUtils.dip2px(BaseTopTabFragmentActivity.this, 42);
            }
        }
    }

    /**
     * 获取标签自定义展示的view
     *
     * @return
     */
    private View getTabView(int i) {
        View v = LayoutInflater.from(this).inflate(R.layout.footer_tabs, null);
        // A non-clipped tab keeps an empty indicator, with its text and image hidden, and its
        // selected image is shown in the center layout instead; if several tabs are non-clipped,
        // the last one's image is the one left in the center.
        if (!tabClip.get(i)) {//判断是否参与裁剪，不参与
            centerLayout.setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.tvTab)).setVisibility(View.GONE);
            ((ImageView) v.findViewById(R.id.ivImg)).setVisibility(View.GONE);
            // The selected image must not be null here, because it is unboxed to an int resource
            // id.
            centerImage.setImageResource(tabsSelectImg.get(i));
        } else {
            if(TextUtils.isEmpty(tabsTxt.get(i))){
                ((TextView) v.findViewById(R.id.tvTab)).setVisibility(View.GONE);
            }else{
                ((TextView) v.findViewById(R.id.tvTab)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.tvTab)).setText(tabsTxt.get(i));
            }
            // Tab 0 is drawn in the selected style because the host starts on tab 0.
            if (i == 0) {
                ((TextView) v.findViewById(R.id.tvTab)).setTextColor(getResources().getColor(textSelectedColor));
                if (tabsSelectImg.get(i) != null) {
                    ((ImageView) v.findViewById(R.id.ivImg)).setVisibility(View.VISIBLE);
                    ((ImageView) v.findViewById(R.id.ivImg)).setImageResource(tabsSelectImg.get(i));
                } else {
                    ((ImageView) v.findViewById(R.id.ivImg)).setVisibility(View.GONE);
                }
            } else {
                if (tabsNormalImg.get(i) != null) {
                    ((ImageView) v.findViewById(R.id.ivImg)).setVisibility(View.VISIBLE);
                    ((ImageView) v.findViewById(R.id.ivImg)).setImageResource(tabsNormalImg.get(i));
                } else {
                    ((ImageView) v.findViewById(R.id.ivImg)).setVisibility(View.GONE);
                }
            }
        }
        return v;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Any tab switch restyles every tab, not just the old and new ones.
        updateTab();
    }

    public void setCurrentTab(int which) {
        // Changing the tab through the host fires the change listener, so the restyling and the
        // abstract callback follow.
        tabHost.setCurrentTab(which);
    }

    /**
     * 刷新标签
     */
    private void updateTab() {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            // A tab whose text is empty keeps its look; every other tab is restyled.
            boolean isTextNull = TextUtils.isEmpty(tabsTxt.get(i));
            View v = tabWidget.getChildAt(i);
            ImageView imageView = (ImageView) v.findViewById(R.id.ivImg);
            // Non-clipped tabs are skipped, so when one of them is current, the abstract
            // onTabChanged is not called.
            if (tabClip.get(i)) {
                if (i == tabHost.getCurrentTab()) {
                    // The tag passed on is the tab's text, the same string used when the tab was
                    // added.
                    onTabChanged(i, tabsTxt.get(i));
                    if (!isTextNull) {
                        ((TextView) v.findViewById(R.id.tvTab)).setTextColor(getResources().getColor(textSelectedColor));
                        if (tabsSelectImg.get(i) != null) {
                            imageView.setImageResource(tabsSelectImg.get(i));
                        }
                    }
                } else {
                    if (!isTextNull) {
                        ((TextView) v.findViewById(R.id.tvTab)).setTextColor(getResources().getColor(R.color.multiStateButtonDisabled));
                        if (tabsNormalImg.get(i) != null) {
                            imageView.setImageResource(tabsNormalImg.get(i));
                        }
                    }
                }
            }
        }
    }

    public View.OnClickListener getCenterClickListener() {
        return centerClickListener;
    }

    public void setCenterClickListener(View.OnClickListener centerClickListener) {
        this.centerClickListener = centerClickListener;
    }

    @Override
    public void OnUserExpired() {//用户登录过期
        // Only an empty message is sent; the handler set up in onCreate shows the toast.
        handler.sendEmptyMessage(LOGIN_EXPIRED);
    }
}
