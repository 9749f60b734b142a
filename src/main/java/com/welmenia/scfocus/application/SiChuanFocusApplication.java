/*
 * Initialises xUtils, the share SDK and push once per process in onCreate. It also creates a
 * single DatasVersionManager the first time one is requested.
 */
package com.welmenia.scfocus.application;

import android.app.Application;

import com.briberen.generalibrary.utils.DatasVersionManager;
import com.mob.MobSDK;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: starts xUtils, the share SDK and push, and holds the data versions.
 */
public class SiChuanFocusApplication extends Application {

    private DatasVersionManager datasVersionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        MobSDK.init(this);
        // Push debug logging is turned off before init.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    public synchronized DatasVersionManager getDatasVersionManager() {
        // Creation is lazy and synchronized, so concurrent first calls still share one manager.
        if (datasVersionManager == null) {
            datasVersionManager = new DatasVersionManager();
        }
        return datasVersionManager;
    }
}
