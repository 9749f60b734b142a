/*
 * Mutable holder of a video's id, CDN, names, URL and three free extension properties; the id is
 * set by the constructor, and the channel only through its setter.
 */
package com.alnonia.videotracker.entity;

/** The description of a played video for video tracking. */
public class VideoInfo {
    public String VideoID;
    public String Cdn;
    public String VideoOriginalName;
    public String VideoName;
    public String VideoUrl;
    public String extendProperty1;
    public String extendProperty2;
    public String extendProperty3;
    private String videoWebChannel;

    public VideoInfo(String videoId) {
        VideoID = videoId;
    }

    public void setVideoWebChannel(String channel) {
        videoWebChannel = channel;
    }

}
