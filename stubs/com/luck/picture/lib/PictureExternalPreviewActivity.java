// Stand-in for PictureSelector's PictureExternalPreviewActivity: pages through pictures loaded with Glide.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extras: "previewSelectList" (Serializable list of LocalMedia), "position" (start page) and "type"
 * (1 or 2; both show the pictures the same way). Views are built in code; a tap closes the preview.
 */
public class PictureExternalPreviewActivity extends Activity {
    private final List<LocalMedia> medias = new ArrayList<>();
    private TextView indicator;
    private TextView describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra("previewSelectList");
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                if (o instanceof LocalMedia) {
                    medias.add((LocalMedia) o);
                }
            }
        }
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), medias.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = text(root, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        describe = text(root, Gravity.BOTTOM);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                // A plain ImageView without pinch zoom, unlike PictureSelector's preview, which
                // shows each picture in a zoomable PhotoView.
                ImageView iv = new ImageView(container.getContext());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(PictureExternalPreviewActivity.this).load(medias.get(pos).getPath()).fitCenter().into(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                showPage(pos);
            }
        });
        pager.setCurrentItem(position, false);
        showPage(position);
    }

    private TextView text(FrameLayout root, int gravity) {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        root.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    private void showPage(int pos) {
        indicator.setText(medias.isEmpty() ? "0/0" : (pos + 1) + "/" + medias.size());
        String d = medias.isEmpty() ? null : medias.get(pos).getDescribe();
        describe.setText(d);
        describe.setVisibility(TextUtils.isEmpty(d) ? View.GONE : View.VISIBLE);
    }
}
