// Stand-in for PictureSelector's LocalMedia: one picture (path, description, mime type) to preview.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Holds only a path, a description and a mime type, unlike PictureSelector's LocalMedia, which
 * also holds fields such as the compressed and cropped paths and the duration.
 */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String describe;
    private String mimeType;

    public LocalMedia() {
    }

    public LocalMedia(String path, String describe, String mimeType) {
        this.path = path;
        this.describe = describe;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMimeType() {
        return mimeType;
    }
}
