package com.welmenia.scfocus.beans;

/**
 * An address.
 */
public class AddrInfo {
}
