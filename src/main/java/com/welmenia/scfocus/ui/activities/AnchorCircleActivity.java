package com.welmenia.scfocus.ui.activities;

/**
 * The anchor circle web page (extra "ex_html"): an H5 page like H5NormalActivity's.
 */
public class AnchorCircleActivity extends H5NormalActivity {
}
