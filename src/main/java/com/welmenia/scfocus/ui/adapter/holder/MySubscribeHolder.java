/*
 * Shows one subscription entry in a recycler row, with its picture, title, start time and
 * subscription state. The two clickable views take different paths. The status button goes to an
 * external OnItemInternalClick listener. The picture opens LivingActivity with the entry's
 * details. setData stores the entry that both click paths read, so it must run before any click.
 * The views are bound by ButterKnife in initInject.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.ui.activities.LivingActivity;
import com.welmenia.scfocus.ui.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MySubscribeHolder extends BaseRecylerHolder<FSubscribe> {

    @BindView(R.id.item_live_item_img)
    protected CustomEXImageView subscribe_img;

    @BindView(R.id.item_mysubscribe_title)
    protected CustomFontTextView subscribe_title;

    @BindView(R.id.item_item_mysubscribe_status)
    protected CustomFontTextView subscribe_status;

    @BindView(R.id.item_item_mysubscribe_time)
    protected CustomFontTextView subscribe_time;

    /**
     * Optional; while it is null, taps on the status button do nothing.
     */
    private OnItemInternalClick onItemInternalClick;

    private FSubscribe subscribe;

    /**
     * Copied into a map and sent with the intent under "TAG"; because pairs become map keys, a
     * repeated key keeps only its last value.
     */
    protected ArrayList<Pair<String, String>> pairs = new ArrayList<>();

    public MySubscribeHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(FSubscribe data) {
        subscribe = data;
        // With an empty image URL no load is started; the view drops any earlier load and shows
        // the default picture instead of whatever it showed before.
        if (!TextUtils.isEmpty(data.getLiveImage()))
            GlideUtil.loadImgLarge169Def(context, data.getLiveImage(), subscribe_img);
        else {
            Glide.clear(subscribe_img);
            subscribe_img.setImageResource(R.mipmap.icon_def_16_9_l);
        }
        subscribe_title.setText(!TextUtils.isEmpty(data.getLiveTitle())
                ? data.getLiveTitle() : "");
        // The string is only checked for presence; the shown text is built from
        // DateUtils.getDataDate(data) with the pattern MM-dd HH:mm.
        subscribe_time.setText(!TextUtils.isEmpty(data.getLiveTime()) ?
                DateUtils.formatDate(DateUtils.getDataDate(data), "MM-dd HH:mm") : "");
        // A subscribed entry gets the gray background and the already-subscribed text; any other
        // entry gets red and the subscribe text.
        subscribe_status.setBackgroundResource(data.isSubscribe() ? R.drawable.bg_subscribe_bt_gray
                : R.drawable.bg_subscribe_bt_red);
        subscribe_status.setText(data.isSubscribe() ?
                context.getString(R.string.already_subscribe) : context.getString(R.string.subscribe));
    }

    @OnClick({R.id.item_live_item_img, R.id.item_item_mysubscribe_status})
    public void subscribeClick(View view) {
        // Both views share this handler, so the clicked view's id picks the action.
        if (view.getId() == R.id.item_item_mysubscribe_status) {
            if (onItemInternalClick != null) {
                // The entry is stored on the row view under adapter_item_data_key so the listener
                // can read it back from itemView; getAdapterPosition() returns
                // RecyclerView.NO_POSITION (-1) while the row is not bound.
                itemView.setTag(R.id.adapter_item_data_key, subscribe);
                onItemInternalClick.onItemInternalClick(itemView, view, getAdapterPosition());
            }
        } else if (view.getId() == R.id.item_live_item_img) {
            Intent intent = new Intent(context, LivingActivity.class);
            // The extras carry the entry's URL, image, title and start time; advance_type is
            // always true on this path.
            intent.putExtra("ex_url", subscribe.getLiveUrl());
            intent.putExtra("ex_data", subscribe.getLiveImage());
            intent.putExtra("advance_type", true);
            intent.putExtra("advance_title", subscribe.getLiveTitle());
            intent.putExtra("advance_image_url", subscribe.getLiveImage());
            intent.putExtra("advance_start_time", subscribe.getLiveTime());
            pairs.add(new Pair<>("位置", "直播预约"));
            final Map<String, String> params = new HashMap<>();
            for (Pair<String, String> p : pairs) {
                params.put(p.first, p.second);
            }
            // putExtra needs a Serializable here, and the map built above is a HashMap, so the
            // cast holds.
            intent.putExtra("TAG", (HashMap<String, String>) params);
            context.startActivity(intent);
        }
    }

    public OnItemInternalClick getOnItemInternalClick() {
        return onItemInternalClick;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public MySubscribeHolder setOnItemInternalClick(OnItemInternalClick onItemInternalClick) {
        this.onItemInternalClick = onItemInternalClick;
        return this;
    }
}
