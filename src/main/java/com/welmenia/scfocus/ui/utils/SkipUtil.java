/*
 * Starts screens from news items and video rows, and reports user actions to the server. The news
 * path picks the target activity from the item's flags and passes its data as extras keyed
 * "ex_url", "ex_data" and "TAG". The video path expects the caller's onActivityResult to handle
 * request code 121.
 */
package com.welmenia.scfocus.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v4.util.ArrayMap;

import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.activities.VideoFullPlayActivity;
import com.welmenia.scfocus.ui.activities.CountyNewsDetailActivity;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.utils.DeviceIdUtil;
import com.welmenia.scfocus.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigation to the shared screens and the user-operation log.
 */
public class SkipUtil {

    /**
     * Opens the item: a live item in the live room (its stream, image as "ex_data"), city news in
     * the county detail, any other news in the news detail ("ex_url" = the news URL). tag goes as
     * the "TAG" extra (a HashMap).
     */
    public static void skipWithNewsItem(Context context, NewsItem item, Map<String, String> tag) {
        // A null item opens nothing.
        if (item == null) {
            return;
        }
        Intent intent = new Intent();
        if (item.isLiving()) {
            intent.setClassName(context, "com.welmenia.scfocus.ui.activities.LivingActivity");
            // An empty media URL falls back to the page URL; otherwise the media path is joined
            // onto the media host.
            intent.putExtra("ex_url", TextUtils.isEmpty(item.getNewsMediaUrl()) ? item.getNewsUrl()
                    : UrlUtils.linkUrls("http://media.example/", item.getNewsMediaUrl()));
            intent.putExtra("ex_data", item.getNewsImage());
        } else {
            intent.setClass(context, item.isLuzhouShow() ? CountyNewsDetailActivity.class : NewesDetailActivity.class);
            intent.putExtra("ex_url", item.getNewsUrl());
        }
        // Copied into a HashMap, which is Serializable, so the extra carries a snapshot; later
        // changes to the caller's map do not reach it.
        intent.putExtra("TAG", tag == null ? new HashMap<String, String>() : new HashMap<>(tag));
        // Android refuses to start an activity from a non-activity context, such as the
        // application, unless it goes into a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the full-screen player for a list row's video, from playedPos ms, for result 121 with
     * "ex_pos_item" (the row) and "ex_pos" (where it stopped).
     */
    public static void skipToVideoPlayWithCover(Activity activity, String url, long playedPos, int position, String cover) {
        Intent intent = new Intent(activity, VideoFullPlayActivity.class);
        intent.putExtra("ex_url", url);
        intent.putExtra("ex_pos", playedPos);
        intent.putExtra("ex_pos_item", position);
        intent.putExtra("ex_data", cover);
        // The result comes back to the calling activity's onActivityResult with request code 121.
        activity.startActivityForResult(intent, 121);
    }

    /**
     * Logs one user operation (24 start, 12 comment, 13 short-video like, 14 share, 0x0D anchor like)
     * on the server; fire and forget.
     */
    public static void skipToAddUserOperate(Context context, String ownerName, int operateType, int typeName,
                                            String content, String dataId, String channelId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("operateType", operateType);
        map.put("typeName", typeName);
        map.put("content", content);
        map.put("dataId", dataId);
        map.put("channelId", channelId);
        // A user who is not logged in is sent with an empty userId; deviceId is sent in both
        // cases.
        map.put("userId", UserManager.isLoginS() ? UserManager.getInstance().getUser().getUserId() : "");
        map.put("deviceId", DeviceIdUtil.getDeviceId(context));
        map.put("siteNumber", "1");
        // The success callback is empty and no failure handling is given here, so the request's
        // outcome has no effect on the caller.
        NetUtils.getNetAdapter().addUserOperate(ownerName, map, new AbsNetCallBack<SingleResult>(SingleResult.class) {
            @Override
            public void onSuc(SingleResult result) {
            }
        });
    }
}
