package com.welmenia.scfocus.beans;

/**
 * A comment being written.
 */
public class CommentTemp {
}
