/*
 * Collects a report's text, one type, an optional place and attached media, then sends them. Types
 * arrive from the network into the shared types list, and the tag layout indexes that list by
 * position. The place arrives through the OnLocated callback and is stored in address. Picked
 * content is copied on a worker thread and then added to picAdapter on the UI thread. Publishing
 * checks login, text and type, and sets publishing to block repeats. A video may pass through
 * compressHandler before upload(), and on a finishing destroy the copied files are deleted.
 */
package com.welmenia.scfocus.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.briberen.generalibrary.ui.widget.CustomFontEditText;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.RebllionType;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.RebllionPicAdapter;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.DeviceIdUtil;
import com.welmenia.scfocus.utils.LocalUtils;
import com.welmenia.scfocus.utils.LocationUtils;
import com.welmenia.scfocus.utils.ReNameUtil;
import com.welmenia.scfocus.utils.UserManager;
import com.welmenia.scfocus.utils.VideoCompressUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The commit screen of 投稿: text, one type (tag flow), the place (LocationUtils), up to six pictures or
 * one video picked with the system picker (copied to the app's storage folder, names cleaned), then
 * publish: a large video is compressed first (VideoCompressUtils), the files are uploaded, rule 4 is
 * awarded and the screen finishes with RESULT_OK.
 */
public class RebllionCommitActivity extends BaseActivity implements LocationUtils.OnLocatedListener {

    /**
     * Request codes for the picker result and the location permission request; each handler
     * returns early on any other code, so the two values must stay distinct.
     */
    private static final int REQ_PICK = 0x41;
    private static final int REQ_LOCATION = 0x42;

    @BindView(R.id.title_top_edit_topic)
    CustomFontTextView publish;
    @BindView(R.id.rebllion_commit_content)
    CustomFontEditText rebllion_commit;
    @BindView(R.id.rebllion_commit_type_title)
    CustomFontTextView type_cv;
    @BindView(R.id.rebllion_commit_address_title)
    CustomFontTextView addree_cv;
    @BindView(R.id.rebllion_commit_pic_list)
    RecyclerView pic_list;
    @BindView(R.id.rebllion_commit_prompt)
    CustomFontTextView prompt;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout flowlayout;

    /**
     * Holds the attached media; as onActivityResult admits items, a video is only ever the single
     * item at index 0, and publish() relies on that.
     */
    private RebllionPicAdapter picAdapter;
    /**
     * Filled by loadTypes(); the positions the tag layout reports are indexes into this list, so
     * it must stay aligned with the adapter set on flowlayout.
     */
    private final List<RebllionType> types = new ArrayList<>();
    /**
     * Empty means no place. The place title uses it to choose between clearing and locating again,
     * and upload() sends it as it is.
     */
    private String address = "";
    /**
     * Set when a publish starts and cleared on every failure path, so taps on publish are ignored
     * while compression or upload runs; success leaves it set.
     */
    private boolean publishing;
    /**
     * Created in onCreate on the main thread, so compression messages are handled on the main
     * looper and may touch views.
     */
    private Handler compressHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButterknifeBiner(R.layout.activity_rebllion_commit);
        new TitleUtils(this).useAndSetTxTitle(R.string.rebllion_commit_title);
        pic_list.setLayoutManager(new GridLayoutManager(this, 4));
        pic_list.setAdapter(picAdapter = new RebllionPicAdapter(this, true));
        picAdapter.setAddListener(new RebllionPicAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                pick();
            }
        });
        // With at most one selection, selectedType() only ever needs the first element of the
        // selected set.
        flowlayout.setMaxSelectCount(1);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                RebllionType t = selectedType();
                // The title shows the selected type's name, or falls back to the plain type title
                // when nothing is selected.
                type_cv.setText(t == null ? getString(R.string.rebllion_type) : getString(R.string.rebllion_type_selected, t.getTypeName()));
                return true;
            }
        });
        // A progress message carries the percent as an Integer in msg.obj. Success and cancel (no
        // compression needed) both continue to upload. Any other code counts as failure and
        // re-enables publishing.
        compressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case VideoCompressUtils.COMPRESS_PERCENT:
                        String s = getString(R.string.rebllion_compressing, (Integer) msg.obj);
                        prompt.setText(s);
                        showProgress(s, false);
                        break;
                    case VideoCompressUtils.COMPRESS_SUCCESS:
                    case VideoCompressUtils.CANCEL_COMPRESS:
                        upload();
                        break;
                    default:
                        compressFailed();
                        break;
                }
                return true;
            }
        });
        // Both start asynchronous work at once; their callbacks check isDestroyed() before
        // touching views.
        loadTypes();
        locate();
    }

    private void loadTypes() {
        NetUtils.getNetAdapter().getRebllionTypes(getOwnerName(), null, new AbsListNetCallback<RebllionType>(RebllionType.class) {
            @Override
            public void onSuc(List<RebllionType> data) {
                // The response can arrive after the screen is gone, and views are then left alone.
                if (isDestroyed()) {
                    return;
                }
                // Cleared before adding so the list holds exactly the received types and the tag
                // positions match its indexes.
                types.clear();
                types.addAll(data);
                flowlayout.setAdapter(new TagAdapter<RebllionType>(types) {
                    @Override
                    public View getView(FlowLayout parent, int position, RebllionType t) {
                        TextView tv = (TextView) LayoutInflater.from(RebllionCommitActivity.this)
                                .inflate(R.layout.item_rebllion_type_tag, parent, false);
                        tv.setText(t.getTypeName());
                        return tv;
                    }
                });
            }
        });
    }

    /**
     * Returns null when nothing is selected; for a selected set of {2}, it returns types.get(2).
     */
    private RebllionType selectedType() {
        Set<Integer> sel = flowlayout.getSelectedList();
        return sel.isEmpty() ? null : types.get(sel.iterator().next());
    }

    @OnClick({R.id.title_top_edit_topic, R.id.rebllion_commit_address_title, R.id.rebllion_commit_type})
    void rebllionClick(View v) {
        switch (v.getId()) {
            case R.id.title_top_edit_topic:
                publish();
                break;
            case R.id.rebllion_commit_type:
                // Toggles the type tags between shown and hidden.
                flowlayout.setVisibility(flowlayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.rebllion_commit_address_title:
                // a shown place is dropped; otherwise locate again
                if (!TextUtils.isEmpty(address)) {
                    address = "";
                    addree_cv.setText(R.string.rebllion_no_place);
                } else {
                    locate();
                }
                break;
        }
    }

    /* ---------------- place ---------------- */

    private void locate() {
        // Without coarse location permission it asks first; onRequestPermissionsResult calls
        // locate() again on a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_LOCATION);
            return;
        }
        addree_cv.setText(R.string.rebllion_locating);
        // The listener is registered before locating starts so the first fix is not missed;
        // OnLocated unregisters it after one fix.
        LocationUtils.getInstance().registerOnLocatedListener(this);
        LocationUtils.getInstance().startLocate(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_LOCATION) {
            return;
        }
        // An empty grantResults, as from an interrupted request, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            addree_cv.setText(R.string.rebllion_locate_failed);
            // The OK button of this dialog leads to onPermissionDialogViewClick, which calls
            // locate() and so may request the permission again.
            showPermissionDialog(getString(R.string.rebllion_permission_location), false, REQ_LOCATION);
        }
    }

    @Override
    protected boolean onPermissionDialogViewClick(View v, int viewId, int modeTag) {
        if (viewId == R.id.alert_dialog_ok) { // asks again
            locate();
        }
        return true;
    }

    @Override
    public void OnLocated(BDLocation location) {
        // Unregistered before the destroy check, so even a destroyed screen does not stay
        // registered with the shared LocationUtils instance.
        LocationUtils.getInstance().unregisterOnLocatedListener(this);
        if (isDestroyed()) {
            return;
        }
        String city = location.getCity();
        // The province is dropped when it is missing or equals the city; province "P" with city
        // "C" gives "PC", while province "C" with city "C" gives "C".
        String province = location.getProvince() == null || location.getProvince().equals(city) ? "" : location.getProvince();
        // Without a city there is no place, even if a province is known.
        address = TextUtils.isEmpty(city) ? "" : province + city;
        if (TextUtils.isEmpty(address)) {
            addree_cv.setText(R.string.rebllion_locate_failed);
        } else {
            addree_cv.setText(address);
        }
    }

    /* ---------------- pictures / video ---------------- */

    private void pick() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only an empty list may take a video, so once anything is attached the picker offers
        // images only.
        if (picAdapter.getData().isEmpty()) {
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            i.setType("image/*");
        }
        // Several items may come back; onActivityResult trims them to the room left.
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(i, REQ_PICK);
        } catch (ActivityNotFoundException e) {
            toast(R.string.rebllion_no_app);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode != REQ_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        // Multiple picks come back in ClipData; a single pick may come only through getData(),
        // which is used when the clip gave nothing.
        ClipData clip = data.getClipData();
        for (int k = 0; clip != null && k < clip.getItemCount(); k++) {
            uris.add(clip.getItemAt(k).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        // Read on the UI thread before the worker starts, so the worker never reads the adapter.
        // With a video attached, room is 0; with MAX of 6 and 2 pictures, room is 4.
        final boolean empty = picAdapter.getData().isEmpty();
        final int room = picAdapter.hasVideo() ? 0 : RebllionPicAdapter.MAX - picAdapter.getData().size();
        // copying runs off the main thread (videos may be large)
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> got = new ArrayList<>();
                for (Uri u : uris) {
                    String name = nameOf(u), mime = getContentResolver().getType(u);
                    // The kind comes from the resolver's MIME type; without one, the extension
                    // decides, so "clip.MOV" lowercases to a video match.
                    boolean video = mime != null ? mime.startsWith("video") : name.toLowerCase().matches(".*\\.(mp4|3gp|mov|mkv|webm|avi)");
                    // one video on an empty list, or pictures up to the room left
                    boolean hasVideo = !got.isEmpty() && RebllionPicAdapter.isVideo(got.get(0));
                    // A video is taken only when the list was empty and nothing has been copied
                    // yet in this batch. A picture is skipped after a video or once room is used
                    // up, so room 4 with six images keeps the first four that copy.
                    if (video ? !empty || !got.isEmpty() : hasVideo || got.size() >= room) {
                        continue;
                    }
                    // A failed copy returns null and is skipped, so it does not use up room.
                    LocalMedia m = copy(u, name, video);
                    if (m != null) {
                        got.add(m);
                    }
                }
                // The adapter is changed only back on the UI thread, and not at all once the
                // screen is gone.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            for (LocalMedia m : got) {
                                picAdapter.addData(m);
                            }
                        }
                    }
                });
            }
        }, "rebllion-copy").start();
    }

    /**
     * Returns the provider's display name, or else the URI's last path segment; String.valueOf
     * turns a null segment into the text "null".
     */
    private String nameOf(Uri u) {
        String name = null;
        Cursor c = null;
        // Query failures are swallowed so that a provider without DISPLAY_NAME still yields the
        // fallback name.
        try {
            c = getContentResolver().query(u, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return TextUtils.isEmpty(name) ? String.valueOf(u.getLastPathSegment()) : name;
    }

    /** Copies the picked content into the app's folder of the storage path, with spaces and brackets stripped from its name. */
    private LocalMedia copy(Uri u, String name, boolean video) {
        // Prefers the app folder under the storage path. With a null path it builds on the cache
        // dir path, and if the folder cannot be made it falls back to cache/rebllion.
        String sd = LocalUtils.getSDPath();
        File dir = new File(sd == null ? getCacheDir().getPath() : sd, "Android/data/" + getPackageName() + "/cache/rebllion");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(getCacheDir(), "rebllion");
            dir.mkdirs();
        }
        // A name without a dot gets an extension for its kind, so "12345" picked as a video
        // becomes "12345.mp4".
        if (name.indexOf('.') < 0) {
            name += video ? ".mp4" : ".jpg";
        }
        // For example, "my pic (1).jpg" becomes "mypic1.jpg".
        String clean = name.replace(" ", "").replace("(", "").replace(")", "");
        // Prefixes a counter until neither the raw nor the cleaned name exists, so no earlier copy
        // is overwritten. Prefixes stack, so "a.jpg" becomes "1_a.jpg" and then "2_1_a.jpg".
        for (int n = 1; new File(dir, name).exists() || new File(dir, clean).exists(); n++) {
            name = n + "_" + name;
            clean = n + "_" + clean;
        }
        // The content is written under the raw name first and renamed to the cleaned name
        // afterwards.
        File f = new File(dir, name);
        try {
            InputStream in = getContentResolver().openInputStream(u);
            OutputStream out = new FileOutputStream(f);
            byte[] buf = new byte[64 * 1024];
            // Copies in 64 KiB chunks until read returns -1 (or 0).
            for (int r; (r = in.read(buf)) > 0; ) {
                out.write(buf, 0, r);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            // The partial file is removed, and null tells the caller to skip this item.
            f.delete();
            return null;
        }
        // If the rename fails, the file keeps its raw name and is still attached.
        if (!clean.equals(name) && ReNameUtil.getInstance().rename(f.getPath(), new File(dir, clean).getPath())) {
            f = new File(dir, clean);
        }
        return new LocalMedia(f.getPath(), null, video ? "video/*" : "image/*");
    }

    /* ---------------- publish ---------------- */

    private void publish() {
        // Repeated taps while a publish is running are ignored.
        if (publishing) {
            return;
        }
        if (!UserManager.isLoginS()) {
            toLogin();
            return;
        }
        if (TextUtils.isEmpty(rebllion_commit.getText().toString().trim())) {
            toast(R.string.rebllion_input_content);
            return;
        }
        if (selectedType() == null) {
            // Reveals the tags so the missing type can be picked.
            flowlayout.setVisibility(View.VISIBLE);
            toast(R.string.rebllion_choose_type);
            return;
        }
        // Set before any asynchronous work; compressFailed() and the upload failure paths reset
        // it.
        publishing = true;
        if (picAdapter.hasVideo()) {
            String path = picAdapter.getData().get(0).getPath();
            long size = LocalUtils.getFileSize(new File(path));
            long duration = duration(path);
            // An unknown duration of 0 is sent to compression rather than skipped.
            if (duration <= 0 || VideoCompressUtils.isShoudCompress(size, duration)) {
                showProgress(getString(R.string.rebllion_compressing, 0), false);
                try {
                    // the level comes from the size: up to 50 MB answers CANCEL_COMPRESS (uploaded as it is)
                    VideoCompressUtils.getInstance().compressVideoResource(this, size, path, compressHandler);
                } catch (RuntimeException e) { // unreadable video
                    compressFailed();
                }
                // The upload then continues from compressHandler, not from here.
                return;
            }
        }
        upload();
    }

    /** The video's duration in ms, 0 when unknown. */
    private static long duration(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void compressFailed() {
        // Closes the dialog and clears publishing so publish can be tapped again.
        closeProgress();
        publishing = false;
        toast(R.string.rebllion_compress_failed);
    }

    private void upload() {
        // Compression can finish after the screen is gone, and then nothing is sent.
        if (isDestroyed()) {
            return;
        }
        showProgress(getString(R.string.rebllion_publishing), false);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserManager.getInstance().getUser().getUserId());
        params.put("content", rebllion_commit.getText().toString().trim());
        // The publish() check guarantees a type was selected before this path started.
        params.put("typeId", selectedType().getTypeId());
        params.put("address", address);
        params.put("deviceId", DeviceIdUtil.getDeviceId(this));
        params.put("token", UserManager.getInstance().getToken());
        List<File> files = new ArrayList<>();
        // Every attached item is sent as a file, in adapter order.
        for (LocalMedia m : picAdapter.getData()) {
            files.add(new File(m.getPath()));
        }
        NetUtils.getNetAdapter().addRebllion(getOwnerName(), params, files, new AbsNetCallBack<SingleResult>(SingleResult.class) {
            @Override
            public void onSuc(SingleResult result) {
                if (result != null && result.isSuccess()) {
                    // publishing stays true on success, so no second publish can start from this
                    // screen.
                    setResult(RESULT_OK);
                    addInvitation(4, true);
                } else {
                    // A rejected result re-enables publishing without clearing the input, so the
                    // user can retry.
                    publishing = false;
                    toast(R.string.rebllion_publish_failed);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                super.onError(e, msg);
                publishing = false;
                toast(TextUtils.isEmpty(msg) ? getString(R.string.rebllion_publish_failed) : msg);
            }

            @Override
            public void onEnd() {
                // Runs after both success and error, so the progress dialog always closes.
                closeProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocationUtils.getInstance().unregisterOnLocatedListener(this);
        // Drops pending compression messages so no upload starts after destroy.
        compressHandler.removeCallbacksAndMessages(null);
        // isFinishing() is false when the system recreates the activity, and the copied files are
        // kept in that case.
        if (isFinishing()) { // the copies are not needed any more
            for (LocalMedia m : picAdapter.getData()) {
                new File(m.getPath()).delete();
            }
        }
        super.onDestroy();
    }
}
