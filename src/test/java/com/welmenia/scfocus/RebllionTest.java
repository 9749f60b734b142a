package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.beans.RebllionItem;
import com.welmenia.scfocus.ui.activities.CommentDetailActivity;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.RebllionCommitActivity;
import com.welmenia.scfocus.ui.adapter.RebllionAdapter;
import com.welmenia.scfocus.ui.adapter.RebllionPicAdapter;
import com.welmenia.scfocus.ui.adapter.holder.RebllionPicHolder;
import com.welmenia.scfocus.utils.BitmapUtils;
import com.welmenia.scfocus.utils.LocalUtils;
import com.welmenia.scfocus.utils.LocationUtils;
import com.welmenia.scfocus.utils.VideoCompressUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Config(qualifiers = "w400dp-h3000dp")
public class RebllionTest extends AppTestBase {

    private MainActivity main;

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity -> 投稿 (logged in as phone unless null), once the first page is shown. */
    private RecyclerView open(String phone) throws Exception {
        main = startMain();
        if (phone != null) login(phone);
        main.setCurrentTab(1);
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor("the contributions", () -> list() != null && adapter().getItemCount() >= 10);
        settle();
        return list();
    }

    /** Lets layout passes (frame callbacks) run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView list() {
        View v = main.findViewById(R.id.rebllion_refresh);
        return v == null ? null : (RecyclerView) v.findViewById(R.id.can_content_view);
    }

    private RebllionAdapter adapter() {
        return (RebllionAdapter) list().getAdapter();
    }

    private void click(int pos, int id) {
        list().findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the row of pos, bound anew, shows the view id. */
    private boolean shown(int pos, int id) {
        RebllionPicHolder h = adapter().onCreateViewHolder(list(), 0);
        adapter().onBindViewHolder(h, pos);
        return h.itemView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent next(Class<?> expected) {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void listPagesNewestFirstWithPicturesAndVideo() throws Exception {
        open(null);
        assertEquals("成都二环高架早高峰拥堵，请绕行", adapter().getItem(0).getContentText());
        assertTrue(shown(0, R.id.item_rebllion_pic_list) && shown(1, R.id.item_rebllion_img_single)); // 3 pictures, 1
        assertTrue(shown(2, R.id.item_rebllion_pic_ll_four) && shown(5, R.id.item_rebllion_pic_fl)); // 4 pictures, video

        list().scrollToPosition(adapter().getItemCount() - 1);
        waitFor("page 2", () -> adapter().getItemCount() == 12);
        assertEquals("1", requests("/api/getRebllionList").get(1).params.get("page"));
        ((CanRefreshLayout) main.findViewById(R.id.rebllion_refresh)).autoRefresh();
        waitFor("the reload", () -> adapter().getItemCount() == 10);
        list().scrollToPosition(0);
        settle();

        click(1, R.id.item_rebllion_coverImg); // the single picture previews
        assertEquals(0, next(PictureExternalPreviewActivity.class).getIntExtra("position", -1));
        click(0, R.id.li_doup); // like needs a login
        next(LoginActivity.class);
    }

    @Test
    public void likeAndCommentAsOnAnchorDynamics() throws Exception {
        open("13800000000");
        click(0, R.id.li_doup);
        RebllionItem first = adapter().getItem(0);
        waitFor("the like", () -> first.getAttitudesStatus() && first.getAttitudesCount() == 1);
        assertEquals("r1", requests("/api/doUpForDynamics").get(0).params.get("dynamicId"));
        waitFor("rule 9", () -> requests("/api/addIntegral").size() == 1 && requests("/api/addIntegral").get(0).params.get("ruleType").equals("9"));

        click(0, R.id.tv_anchor_comment);
        ShadowActivity.IntentForResult comment = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommentDetailActivity.class.getName(), comment.intent.getComponent().getClassName());
        assertEquals("r1", ((RebllionItem) comment.intent.getSerializableExtra("ex_data")).getDynamicId());
        assertEquals(3, comment.intent.getIntExtra("ex_comment_type", 0));
        shadowOf(main).receiveResult(comment.intent, Activity.RESULT_OK, new Intent().putExtra("anchor_is_digg", false));
        assertTrue(!first.getAttitudesStatus() && first.getAttitudesCount() == 0);
    }

    private static void setLocation(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(30.66);
        loc.setLongitude(104.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("四川省");
        a.setLocality("成都市");
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(a));
    }

    /** Picks the uris through the add cell and the system picker's answer; returns the picked list. */
    private static List<LocalMedia> pick(RebllionCommitActivity a, Uri... uris) throws Exception {
        RecyclerView grid = a.findViewById(R.id.rebllion_commit_pic_list);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rebllion_grid_img).performClick();
        ShadowActivity.IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, p.intent.getAction());
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, result);
        List<LocalMedia> got = ((RebllionPicAdapter) grid.getAdapter()).getData();
        waitFor("the copies", () -> got.size() == uris.length);
        settle();
        return got;
    }

    private static Uri content(Activity a, String uri, int size) {
        Uri u = Uri.parse(uri);
        shadowOf(a.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(new byte[size]));
        return u;
    }

    private static ViewGroup tags(Activity a) {
        return a.findViewById(R.id.id_flowlayout);
    }

    private static void type(RebllionCommitActivity a, String text, int tag) {
        ((EditText) a.findViewById(R.id.rebllion_commit_content)).setText(text);
        if (tag >= 0) tags(a).getChildAt(tag).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void publish(RebllionCommitActivity a) {
        a.findViewById(R.id.title_top_edit_topic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishPicturesWithPlaceAwardsRule4AndListsItFirst() throws Exception {
        open(null);
        main.findViewById(R.id.rebllion_entry).performClick(); // not logged in -> login
        next(LoginActivity.class);
        login("13800000000");
        main.findViewById(R.id.rebllion_entry).performClick();
        ShadowActivity.IntentForResult entry = shadowOf(main).getNextStartedActivityForResult();
        setLocation(RuntimeEnvironment.getApplication());
        RebllionCommitActivity a = Robolectric.buildActivity(RebllionCommitActivity.class, entry.intent).setup().get();
        waitFor("place and types", () -> text(a, R.id.rebllion_commit_address_title).equals("四川省成都市") && tags(a).getChildCount() == 5);
        List<LocalMedia> picked = pick(a, content(a, "content://media.test/pics/IMG%20(1).jpg", 3), content(a, "content://media.test/b.png", 2));
        assertTrue(picked.get(0).getPath().endsWith("/IMG1.jpg")); // spaces and brackets stripped
        ((RecyclerView) a.findViewById(R.id.rebllion_commit_pic_list)).getChildAt(1).findViewById(R.id.rebllion_grid_img).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("position", -1)); // the preview

        publish(a);
        assertEquals(a.getString(R.string.rebllion_input_content), ShadowToast.getTextOfLatestToast());
        type(a, "地铁口新开了书店", -1);
        publish(a);
        assertEquals(a.getString(R.string.rebllion_choose_type), ShadowToast.getTextOfLatestToast());
        type(a, "地铁口新开了书店", 1);
        assertEquals("类型：民生", text(a, R.id.rebllion_commit_type_title));
        assertTrue(requests("/api/addRebllion").isEmpty());
        publish(a);
        waitFor("finish", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(a.getString(R.string.rebllion_publish_see), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = requests("/api/addRebllion").get(0).params;
        assertEquals(Arrays.asList("地铁口新开了书店", "2", "四川省成都市", "IMG1.jpg", "3", "b.png"), Arrays.asList(sent.get("content"),
                sent.get("typeId"), sent.get("address"), sent.get("file0"), sent.get("file0_size"), sent.get("file1")));
        assertEquals("sidalndoaenltn3433okelsj", sent.get("deviceId")); // DeviceIdUtil's id
        assertEquals("4", requests("/api/addIntegral").get(0).params.get("ruleType"));

        shadowOf(main).receiveResult(entry.intent, Activity.RESULT_OK, null);
        waitFor("the new one first", () -> "地铁口新开了书店".equals(adapter().getItem(0).getContentText()));
        assertTrue(adapter().getItem(0).getContentImage().size() == 2 && adapter().getItem(0).getTypeName().equals("民生"));
    }

    @Test
    public void largeVideoIsCompressedBeforeUpload() throws Exception {
        login("13800000000");
        RebllionCommitActivity a = Robolectric.buildActivity(RebllionCommitActivity.class).setup().get();
        waitFor("the types", () -> tags(a).getChildCount() == 5);
        long size = 50L * 1024 * 1024 + 65536; // over the 50 MB level
        File src = new File(a.getCacheDir(), "clip 1.mp4");
        new RandomAccessFile(src, "rw").setLength(size);
        String path = pick(a, Uri.fromFile(src)).get(0).getPath();
        src.delete();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        type(a, "江边的晚霞", 4);
        publish(a);
        waitFor("finish", a::isFinishing);
        assertEquals("视频压缩中 100%", text(a, R.id.rebllion_commit_prompt)); // COMPRESS_PERCENT, then COMPRESS_SUCCESS uploads
        Map<String, String> sent = requests("/api/addRebllion").get(0).params;
        assertEquals(Arrays.asList("clip1.mp4", String.valueOf(size)), Arrays.asList(sent.get("file0"), sent.get("file0_size")));
        new File(path).delete();
    }

    @Test
    public void compressLevelsBySizeAndBitrate() throws Exception {
        assertTrue(VideoCompressUtils.isShoudCompress(3500000, 2000)); // 1750 > 1747
        assertFalse(VideoCompressUtils.isShoudCompress(3494000, 2000));
        Method level = VideoCompressUtils.class.getDeclaredMethod("getLevel", long.class);
        Method bitrate = VideoCompressUtils.class.getDeclaredMethod("getEncodingBitrateLevel", int.class);
        level.setAccessible(true);
        bitrate.setAccessible(true);
        long mb = 1024 * 1024;
        List<Object> got = new ArrayList<>();
        for (long size : new long[]{10 * mb, 50 * mb, 50 * mb + 1, 150 * mb, 150 * mb + 1, 300 * mb, 300 * mb + 1}) {
            Object l = level.invoke(VideoCompressUtils.getInstance(), size);
            got.add((Integer) l == 0 ? 0 : bitrate.invoke(null, l));
        }
        assertEquals(Arrays.asList(0, 0, 2500000, 2500000, 4000000, 4000000, 8000000), got); // levels 6, 7, 8
    }

    @Test
    public void utilitiesDoWhatTheySay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setLocation(app);
        final BDLocation[] got = new BDLocation[1];
        LocationUtils.OnLocatedListener l = loc -> got[0] = loc;
        LocationUtils.getInstance().registerOnLocatedListener(l);
        LocationUtils.getInstance().startLocate(app);
        waitFor("the location", () -> got[0] != null);
        LocationUtils.getInstance().unregisterOnLocatedListener(l);
        assertEquals("成都市", got[0].getCity());
        assertEquals("75", Cache.getInstance().getCurrentCityCode());
        Field client = LocationUtils.class.getDeclaredField("mLocationClient");
        client.setAccessible(true);
        assertNull(client.get(LocationUtils.getInstance())); // stopped after the fix

        assertTrue(BitmapUtils.saveImageToGallery(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg"));

        assertTrue(LocalUtils.getFileSize(saved[0]) == saved[0].length() && LocalUtils.getFileSize(saved[0].getParentFile()) == 0);
        assertTrue(new File(LocalUtils.getSDPath()).isDirectory());
    }
}
