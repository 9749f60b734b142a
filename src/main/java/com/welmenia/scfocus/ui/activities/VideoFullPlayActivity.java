/*
 * Plays one video full screen: the cover image stays on top until the player is prepared, and
 * playback starts at the requested offset. A cancelled result is set up front and rewritten on
 * back press with the position reached, while completion replaces it with RESULT_OK. Either way
 * the caller gets ex_pos_item back.
 */
package com.welmenia.scfocus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.utils.GlideUtil;

/**
 * Full-screen player of SkipUtil.skipToVideoPlayWithCover: shows the cover ("ex_data") until the
 * video "ex_url" runs, from "ex_pos" ms. Played to the end it returns RESULT_OK; left early it
 * returns the position reached in "ex_pos". Both carry the list position "ex_pos_item" back.
 */
public class VideoFullPlayActivity extends Activity {

    /**
     * Kept as a field because onBackPressed reads its position.
     */
    private VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_play);
        video = findViewById(R.id.video_full_play_video);
        final ImageView cover = findViewById(R.id.video_full_play_cover);
        String coverUrl = getIntent().getStringExtra("ex_data");
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideUtil.loadImgLarge169DefNotFit(this, coverUrl, cover);
        }
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video is ready to draw, so the cover is removed.
                cover.setVisibility(View.GONE);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finished, so position 0 is returned because there is nothing left to resume.
                setResult(RESULT_OK, result(0));
                finish();
            }
        });
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("ex_url")));
        // The long extra is narrowed to int milliseconds; if it is absent, playback starts at 0.
        video.seekTo((int) getIntent().getLongExtra("ex_pos", 0));
        video.start();
        // Default result for any exit other than back or completion.
        setResult(RESULT_CANCELED, result(0));
    }

    private Intent result(int pos) {
        // ex_pos_item is echoed unchanged, or -1 if the caller sent none.
        return new Intent().putExtra("ex_pos_item", getIntent().getIntExtra("ex_pos_item", -1)).putExtra("ex_pos", pos);
    }

    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed finishes the activity. Example: opened at 5000 ms
        // and left at 12000 ms, the caller gets RESULT_CANCELED with ex_pos 12000.
        setResult(RESULT_CANCELED, result(video.getCurrentPosition()));
        super.onBackPressed();
    }
}
