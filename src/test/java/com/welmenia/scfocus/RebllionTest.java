/*
 * Exercises the 投稿 contributions end to end against the local server. It covers the list tab of
 * MainActivity with paging, likes and comments, and the publish screen with location, type tags,
 * picked files and upload. It also covers the video compression and file utilities behind them.
 * The tall w400dp-h3000dp screen lets many rows be laid out at once, so several positions have
 * view holders without scrolling. List tests start with open, which keeps MainActivity in main for
 * the list, adapter, click and shown helpers. Publish tests drive RebllionCommitActivity through
 * pick and publish, then read the requests the server recorded.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.location.*;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.baidu.location.LocationClient;
import com.briberen.generalibrary.ui.dialog.AlertDialogFragment;
import com.briberen.generalibrary.utils.UrlUtils;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.RebllionItem;
import com.welmenia.scfocus.ui.activities.*;
import com.welmenia.scfocus.ui.adapter.*;
import com.welmenia.scfocus.ui.adapter.holder.RebllionPicHolder;
import com.welmenia.scfocus.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.*;

/** 投稿 (issue 15) against the local server. */
@Config(qualifiers = "w400dp-h3000dp")
public class RebllionTest extends AppTestBase {

    /**
     * Set by open; list, adapter, click and shown all read it, so they work only after open.
     */
    private MainActivity main;

    /** MainActivity -> 投稿, once the first page is shown. */
    private void open() throws Exception {
        main = startMain();
        main.setCurrentTab(1);
        main.getSupportFragmentManager().executePendingTransactions();
        // The list exists only once the tab's fragment is built, hence the null check; at least 10
        // rows means the first page arrived.
        waitFor("the contributions", () -> list() != null && adapter().getItemCount() >= 10);
        settle();
    }

    private static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    private RecyclerView list() {
        View v = main.findViewById(R.id.rebllion_refresh);
        // The RecyclerView is looked up inside the refresh layout because can_content_view is an
        // id other screens use as well.
        return v == null ? null : (RecyclerView) v.findViewById(R.id.can_content_view);
    }

    private RebllionAdapter adapter() { return (RebllionAdapter) list().getAdapter(); }

    private void click(int pos, int id) {
        list().findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        // Idling runs the click's posted work before the caller checks started activities or
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the row of pos, bound anew, shows the view id. */
    private boolean shown(int pos, int id) {
        // Binding a fresh holder reads a row's layout even when its position is off screen or its
        // holder was recycled. View type 0 is passed for every row, so this assumes the adapter
        // builds one holder kind for all rows.
        RebllionPicHolder h = adapter().onCreateViewHolder(list(), 0);
        adapter().onBindViewHolder(h, pos);
        return h.itemView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listPagesWithPicturesAndVideoAndLikesAndCommentsAsOnAnchorDynamics() throws Exception {
        open();
        assertEquals("成都二环高架早高峰拥堵，请绕行", adapter().getItem(0).getContentText());
        assertTrue(shown(0, R.id.item_rebllion_pic_list) && shown(1, R.id.item_rebllion_img_single)); // 3 pictures, 1
        assertTrue(shown(2, R.id.item_rebllion_pic_ll_four) && shown(5, R.id.item_rebllion_pic_fl)); // 4 pictures, video
        // Scrolling to the last row loads more: the second request carries page 1 and adds 2 rows.
        list().scrollToPosition(adapter().getItemCount() - 1);
        waitFor("page 2", () -> adapter().getItemCount() == 12);
        assertEquals("1", requests("/api/getRebllionList").get(1).params.get("page"));
        ((CanRefreshLayout) main.findViewById(R.id.rebllion_refresh)).autoRefresh();
        waitFor("the reload", () -> adapter().getItemCount() == 10);
        list().scrollToPosition(0);
        settle();
        click(1, R.id.item_rebllion_coverImg); // the single picture previews
        assertEquals(0, started(main, PictureExternalPreviewActivity.class).getIntExtra("position", -1));
        click(0, R.id.li_doup); // like needs a login
        started(main, LoginActivity.class);
        login("13800000000");
        click(0, R.id.li_doup);
        RebllionItem first = adapter().getItem(0);
        // A like changes status and count on the same item object and awards rule 9. Both must be
        // seen before the request parameters are checked.
        waitFor("the like and rule 9", () -> first.getAttitudesStatus() && first.getAttitudesCount() == 1
                && requests("/api/addIntegral").size() == 1);
        assertEquals("r1", requests("/api/doUpForDynamics").get(0).params.get("dynamicId"));
        assertEquals("9", requests("/api/addIntegral").get(0).params.get("ruleType"));
        // Comments open CommentDetailActivity for a result, with the item as ex_data and comment
        // type 3. A result with anchor_is_digg false must undo the like on the listed item,
        // bringing the count back to 0.
        click(0, R.id.tv_anchor_comment);
        Intent c = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(CommentDetailActivity.class.getName(), "r1", 3), Arrays.asList(c.getComponent().getClassName(),
                ((RebllionItem) c.getSerializableExtra("ex_data")).getDynamicId(), c.getIntExtra("ex_comment_type", 0)));
        shadowOf(main).receiveResult(c, Activity.RESULT_OK, new Intent().putExtra("anchor_is_digg", false));
        assertTrue(!first.getAttitudesStatus() && first.getAttitudesCount() == 0);
    }

    /** Picks content uris (name, size, ...) through the add cell and the system picker. */
    private static List<LocalMedia> pick(RebllionCommitActivity a, Object... nameSize) throws Exception {
        RecyclerView grid = a.findViewById(R.id.rebllion_commit_pic_list);
        // The add cell is the grid's last child; clicking it starts the system picker for a
        // result.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rebllion_grid_img).performClick();
        IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
        List<LocalMedia> got = ((RebllionPicAdapter) grid.getAdapter()).getData();
        int had = got.size();
        ClipData clip = null;
        // nameSize holds name and size pairs, so i steps by 2. Each name is encoded into a content
        // uri backed by that many zero bytes, and all uris go into one ClipData as a multiple
        // choice.
        for (int i = 0; i < nameSize.length; i += 2) {
            Uri u = Uri.parse("content://media.test/" + Uri.encode((String) nameSize[i]));
            shadowOf(a.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(new byte[(Integer) nameSize[i + 1]]));
            if (clip == null) clip = ClipData.newRawUri("", u);
            else clip.addItem(new ClipData.Item(u));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, result);
        // The adapter's list is taken before the result is delivered. The wait therefore relies on
        // one copy per pair being added to that same list.
        waitFor("the copies", () -> got.size() == had + nameSize.length / 2);
        settle();
        return got;
    }

    private static ViewGroup tags(Activity a) { return a.findViewById(R.id.id_flowlayout); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static void assertToast(Activity a, int id) { assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast()); }

    private static void publish(RebllionCommitActivity a, String text, int tag) {
        // A null text or a negative tag skips that step, so a publish without content or type can
        // be tried to check its warning.
        if (text != null) ((EditText) a.findViewById(R.id.rebllion_commit_content)).setText(text);
        if (tag >= 0) tags(a).getChildAt(tag).performClick();
        // The click on title_top_edit_topic is what publishes; idling then runs its posted work.
        a.findViewById(R.id.title_top_edit_topic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishPicturesWithPlaceAwardsRule4AndListsItFirst() throws Exception {
        open();
        main.findViewById(R.id.rebllion_entry).performClick(); // not logged in -> login
        started(main, LoginActivity.class);
        login("13800000000");
        main.findViewById(R.id.rebllion_entry).performClick();
        IntentForResult entry = shadowOf(main).getNextStartedActivityForResult();
        Application app = RuntimeEnvironment.getApplication();
        RebllionCommitActivity a = Robolectric.buildActivity(RebllionCommitActivity.class, entry.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        IntentForResult req; // its request (the home page may have started others meanwhile)
        // The screen asks for location at setup. The loop skips any other started results until it
        // reaches the one with the permission request's code. Refusing that request brings up the
        // permission dialog.
        do req = shadowOf(a).getNextStartedActivityForResult(); while (req.requestCode != asked.requestCode);
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null); // location refused
        settle();
        AlertDialogFragment d = (AlertDialogFragment) a.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_PERMISSION);
        // The dialog text is need_permission followed by 定位, and its OK button must raise a new
        // permission request.
        assertEquals(a.getString(R.string.need_permission) + "定位", ((TextView) d.getDialog().findViewById(R.id.alert_dialog_msg)).getText().toString());
        d.getOkView().performClick(); // asks again
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
        // Location is then granted, with a network fix and a geocoded 四川省成都市 address, so retrying
        // from the address title can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        String net = LocationManager.NETWORK_PROVIDER;
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(net, new Location(net));
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("四川省");
        place.setLocality("成都市");
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(place));
        a.findViewById(R.id.rebllion_commit_address_title).performClick(); // 定位失败，点击重试, now allowed
        // The five type tags arrive alongside the place, so both are awaited together.
        waitFor("place and types", () -> text(a, R.id.rebllion_commit_address_title).equals("四川省成都市") && tags(a).getChildCount() == 5);
        assertEquals("75", Cache.getInstance().getCurrentCityCode()); // LocationUtils keeps the located city
        java.lang.reflect.Field client = LocationUtils.class.getDeclaredField("mLocationClient");
        client.setAccessible(true);
        assertNull(client.get(LocationUtils.getInstance())); // and stops after the fix
        // Both picks use one file name. The first becomes IMG1.jpg and the second, finding that
        // name taken, becomes 1_IMG1.jpg; their sizes of 3 and 2 bytes tell the uploads apart.
        pick(a, "IMG (1).jpg", 3);
        List<LocalMedia> picked = pick(a, "IMG (1).jpg", 2); // another file of the same name
        assertTrue(picked.get(0).getPath().endsWith("/IMG1.jpg")); // spaces and brackets stripped (ReNameUtil.rename)
        assertTrue(picked.get(1).getPath().endsWith("/1_IMG1.jpg")); // a free name: the first stays
        ((RecyclerView) a.findViewById(R.id.rebllion_commit_pic_list)).getChildAt(1).findViewById(R.id.rebllion_grid_img).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("position", -1)); // the preview

        // Publishing without content, then without a type, must each toast a warning and keep the
        // screen open; only the third try, with tag 1, goes through.
        publish(a, null, -1);
        assertToast(a, R.string.rebllion_input_content);
        publish(a, "地铁口新开了书店", -1);
        assertToast(a, R.string.rebllion_choose_type);
        publish(a, "地铁口新开了书店", 1);
        // Tag index 1 is 民生, which is sent as typeId 2.
        assertEquals("类型：民生", text(a, R.id.rebllion_commit_type_title));
        waitFor("finish", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertToast(a, R.string.rebllion_publish_see);
        Map<String, String> sent = requests("/api/addRebllion").get(0).params;
        assertEquals(Arrays.asList("地铁口新开了书店", "2", "四川省成都市", "IMG1.jpg", "3", "1_IMG1.jpg", "sidalndoaenltn3433okelsj"),
                Arrays.asList(sent.get("content"), sent.get("typeId"), sent.get("address"), sent.get("file0"),
                        sent.get("file0_size"), sent.get("file1"), sent.get("deviceId"))); // DeviceIdUtil's id
        assertEquals("4", requests("/api/addIntegral").get(0).params.get("ruleType"));

        // Returning RESULT_OK to the list makes it reload, putting the new contribution first with
        // its 2 pictures and its type.
        shadowOf(main).receiveResult(entry.intent, Activity.RESULT_OK, null);
        waitFor("the new one first", () -> "地铁口新开了书店".equals(adapter().getItem(0).getContentText()));
        assertTrue(adapter().getItem(0).getContentImage().size() == 2 && adapter().getItem(0).getTypeName().equals("民生"));
        for (int i = 0; i < 2; i++) { // each as uploaded: 3 bytes, then 2
            // Each picture URL is joined to the media host and read back. new byte[3 - i] expects
            // 3 zero bytes for the first pick and 2 for the second, so order and contents survived
            // the upload.
            String pic = UrlUtils.linkUrls("http://media.example/", adapter().getItem(0).getContentImage().get(i).getImageUrl());
            assertArrayEquals(new byte[3 - i], new URL(pic).openStream().readAllBytes());
        }
    }

    @Test
    public void largeVideoIsCompressedBeforeUpload() throws Exception {
        login("13800000000");
        RebllionCommitActivity a = Robolectric.buildActivity(RebllionCommitActivity.class).setup().get();
        waitFor("the types", () -> tags(a).getChildCount() == 5);
        // The 3-byte clip is picked and renamed clip1.mp4 before its file is grown.
        String path = pick(a, "clip 1.mp4", 3).get(0).getPath();
        new RandomAccessFile(path, "rw").setLength((50 << 20) + 1); // sparse, just over the 50 MB level
        // The shadow retriever reports 1 s of 1280x720 video for this path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        publish(a, "江边的晚霞", 4);
        waitFor("finish", a::isFinishing);
        assertEquals("视频压缩中 100%", text(a, R.id.rebllion_commit_prompt)); // COMPRESS_PERCENT, then COMPRESS_SUCCESS uploads
        Map<String, String> sent = requests("/api/addRebllion").get(0).params; // level 6: 2.5 Mbit/s for 1 s
        // 2,500,000 bits over 1 s is 312,500 bytes, the size the server received for the
        // compressed file.
        assertEquals(Arrays.asList("clip1.mp4", "312500"), Arrays.asList(sent.get("file0"), sent.get("file0_size")));
    }

    @Test
    public void compressLevelsBySizeAndBitrate() throws Exception {
        assertTrue(VideoCompressUtils.isShoudCompress(3500000, 2000)); // 1750 > 1747
        // 3494000 / 2000 is exactly 1747, so a value equal to the limit is not compressed.
        assertFalse(VideoCompressUtils.isShoudCompress(3494000, 2000));
        Method level = VideoCompressUtils.class.getDeclaredMethod("getLevel", long.class);
        level.setAccessible(true);
        List<Object> got = new ArrayList<>();
        // Each limit is tried exactly and one byte over. Exactly 50 MB gives level 0 and one byte
        // more gives 6, and 150 MB and 300 MB step to 7 and 8 the same way, so every limit is
        // exclusive.
        for (long mb : new long[]{50, 150, 300}) for (long size : new long[]{mb << 20, (mb << 20) + 1})
            got.add(level.invoke(VideoCompressUtils.getInstance(), size));
        assertEquals(Arrays.asList(0, 6, 6, 7, 7, 8), got); // level 6's bitrate shows in the video test
    }

    @Test
    public void utilitiesDoWhatTheySay() throws Exception { // LocationUtils, ReNameUtil.rename and DeviceIdUtil: the publish test
        Application app = RuntimeEnvironment.getApplication();
        // Saving a 4x4 bitmap must write a single .jpg into the dearxy folder of external storage.
        assertTrue(BitmapUtils.saveImageToGallery(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg"));
        // getFileSize gives a file's length but 0 for the folder holding it.
        assertTrue(LocalUtils.getFileSize(saved[0]) == saved[0].length() && LocalUtils.getFileSize(saved[0].getParentFile()) == 0);
        assertTrue(new File(LocalUtils.getSDPath()).isDirectory());
        File icons = new File(LocalUtils.getSDPath(), "sc/11/ab/drawable-hdpi");
        // renameUtil must find the file under sc/11/ab/drawable-hdpi of getSDPath and strip its
        // spaces and brackets, leaving icon1.png as the only file.
        assertTrue(icons.mkdirs() && new File(icons, "icon (1).png").createNewFile());
        ReNameUtil.getInstance().renameUtil();
        assertArrayEquals(new String[]{"icon1.png"}, icons.list());
    }
}
