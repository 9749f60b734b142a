/*
 * Contract that both a life object and LittleLifeManager implement, so one manager can hold
 * another.
 */
package com.briberen.generalibrary.ui.util;

/**
 * An object that follows its host's resume, pause and destroy.
 */
public interface IAndroidLittleLife {
    void onResume();

    void onPause();

    void onDestory();
}
