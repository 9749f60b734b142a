package com.welmenia.scfocus.beans;

/**
 * A programme of a channel schedule.
 */
public class FProgram {
}
