/*
 * A read-only serializable image with no title, unlike ImageInfo.
 */
package com.welmenia.scfocus.beans;

import java.io.Serializable;

/**
 * An image (relative url).
 */
public class ImageUr implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
