/*
 * A list row pairing two programmes, with the first/last flags and the view type set after
 * construction. Only programme2 has a setter, so a row started with one programme can be completed
 * later.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * A row of up to two recommended programmes; stick marks the first row, last the last one.
 */
public class AnchorRecommendItem implements IListShowData {

    private FProgramme programme1;
    private FProgramme programme2;
    private boolean stick;
    private boolean last;
    private int viewType;

    /**
     * stick and last start false and viewType starts at 0 until their setters run.
     */
    public AnchorRecommendItem(FProgramme programme1, FProgramme programme2) {
        this.programme1 = programme1;
        this.programme2 = programme2;
    }

    public FProgramme getProgramme1() {
        return programme1;
    }

    public FProgramme getProgramme2() {
        return programme2;
    }

    public void setProgramme2(FProgramme programme2) {
        this.programme2 = programme2;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getDataViewType() {
        return viewType;
    }

    /**
     * Null-safe: a row with no first programme gets a null title instead of throwing.
     */
    @Override
    public String getDataTitle() {
        return programme1 != null ? programme1.getName() : null;
    }
}
