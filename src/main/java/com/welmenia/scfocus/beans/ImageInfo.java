/*
 * A read-only serializable image with a title.
 */
package com.welmenia.scfocus.beans;

import java.io.Serializable;

/**
 * An image (relative url) with its title.
 */
public class ImageInfo implements Serializable {

    /**
     * Fixed so that serialized images stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String imageTitle;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }
}
