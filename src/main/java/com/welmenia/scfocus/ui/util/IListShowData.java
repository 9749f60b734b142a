/*
 * Lets the adapters of mixed lists pick a row layout and a heading from any bean.
 */
package com.welmenia.scfocus.ui.util;

/**
 * A row of a mixed list: its view type (the value given to the bean's setViewType) and title.
 */
public interface IListShowData {

    int getDataViewType();

    String getDataTitle();
}
