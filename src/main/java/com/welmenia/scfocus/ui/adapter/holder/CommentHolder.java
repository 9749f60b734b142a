/*
 * Binds an FComment into a comment row whose views are looked up in initInject. A tap anywhere on
 * the row is sent through doInternalClick with the row's position. The section title is set
 * separately by setSection, so the adapter decides which rows open a section.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.FComment;
import com.welmenia.scfocus.ui.utils.GlideUtil;

/**
 * Comment row: optional section title, avatar, nick name, time, likes and text (a reply starts with
 * "回复 name："); a tap goes to doInternalClick.
 */
public class CommentHolder extends BaseAbsHolder<FComment> implements View.OnClickListener {

    private TextView section, name, time, digg, content;
    private ImageView avatar;

    public CommentHolder(Context context, View itemView) {
        super(context, itemView);
        // The listener is on itemView, which makes the whole row one click target, and the row
        // itself is passed as the clicked view.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        doInternalClick(v);
    }

    @Override
    protected void initInject() {
        section = itemView.findViewById(R.id.item_comment_section);
        avatar = itemView.findViewById(R.id.item_comment_avatar);
        name = itemView.findViewById(R.id.item_comment_name);
        time = itemView.findViewById(R.id.item_comment_time);
        digg = itemView.findViewById(R.id.item_comment_digg);
        content = itemView.findViewById(R.id.item_comment_content);
    }

    @Override
    public void setData(FComment data) {
        name.setText(data.getNickName());
        time.setText(data.getCommentTime());
        // The like count shows as a plain number, including 0.
        digg.setText(String.valueOf(data.getCountDigg()));
        // Example: a reply name A with content hi shows the comment_reply_to text for A, then a
        // full-width colon, then hi. A null or empty reply name shows only the content.
        content.setText(TextUtils.isEmpty(data.getReplyName()) ? data.getContent()
                : context.getString(R.string.comment_reply_to, data.getReplyName()) + "：" + data.getContent());
        // Both branches set the avatar, so a recycled row never keeps the previous commenter's
        // image.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            GlideUtil.loadAvatorDef(context, data.getAvatar(), avatar);
        } else {
            avatar.setImageResource(R.mipmap.icon_circle_avatar);
        }
    }

    /** Shows the section title res, or hides it for 0. */
    public void setSection(int res) {
        section.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
        // setText is skipped for 0, because 0 is not a valid resource id.
        if (res != 0) {
            section.setText(res);
        }
    }
}
