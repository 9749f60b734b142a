/*
 * Getter contract for the three plain strings needed to share a piece of content.
 */
package com.briberen.generalibrary.utils;

/**
 * Content that can be shared: title, link and image.
 */
public interface IShares {
    String getShareTitle();

    String getShareURL();

    String getShareImage();
}
