/*
 * Serializable bean for one timeline post that also feeds the generic list and date helpers.
 * getDataViewType returns the viewType set by the app, getDataTitle returns the post text, and
 * getDateStr returns the raw createTime for DateUtils.getDataDate to parse. Of the server fields,
 * only the like status and count have setters, so they can be changed in place. The remaining
 * fields carry display and playback state.
 */
package com.welmenia.scfocus.beans;

import com.briberen.generalibrary.beans.IDataDate;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.io.Serializable;
import java.util.List;

/**
 * A post of an anchor's timeline: text, images or a video (relative urls) and its likes
 * (attitudesStatus: liked by the user). The flags below the json fields are set by the app.
 */
public class ADynamicsItem implements IListShowData, IDataDate, Serializable {

    /**
     * Fixed value, so serialized instances stay readable as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String dynamicId;
    private String anchorName;
    private String anchorAvatar;
    private String contentText;
    private List<ImageUr> contentImage;
    private String contentVideo;
    private ImageInfo videoImage;
    private boolean attitudesStatus;
    private int attitudesCount;
    private String createTime;

    /**
     * Not filled from the server; getDataViewType returns it to choose the row layout.
     */
    private int viewType;
    private boolean dynamics;
    private boolean sticky;
    private boolean more;
    private boolean jump;
    /**
     * Stored per post, so each item keeps its own position between uses.
     */
    private int playedPos;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getContentText() {
        return contentText;
    }

    public List<ImageUr> getContentImage() {
        return contentImage;
    }

    public String getContentVideo() {
        return contentVideo;
    }

    public ImageInfo getVideoImage() {
        return videoImage;
    }

    public boolean getAttitudesStatus() {
        return attitudesStatus;
    }

    public void setAttitudesStatus(boolean attitudesStatus) {
        this.attitudesStatus = attitudesStatus;
    }

    public int getAttitudesCount() {
        return attitudesCount;
    }

    public void setAttitudesCount(int attitudesCount) {
        this.attitudesCount = attitudesCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    public void setDynamics(boolean dynamics) {
        this.dynamics = dynamics;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean isJump() {
        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    public int getPlayedPos() {
        return playedPos;
    }

    public void setPlayedPos(int playedPos) {
        this.playedPos = playedPos;
    }

    @Override
    public int getDataViewType() {
        // Returns 0 until setViewType is called.
        return viewType;
    }

    @Override
    public String getDataTitle() {
        // The post text also serves as the list title.
        return contentText;
    }

    @Override
    public String getDateStr() {
        // Returned unparsed; only the formats that DateUtils.getDataDate accepts give a date
        // there.
        return createTime;
    }
}
