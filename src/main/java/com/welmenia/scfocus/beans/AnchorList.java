/*
 * Holds both parts of the anchors page as received; toString prints both and uses
 * FProgramme.toString for each programme.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * The anchors page document: the anchor circle url and the recommended programmes.
 */
public class AnchorList {

    private String anchorLoopEntry;
    private List<FProgramme> anchorNode;

    public String getAnchorLoopEntry() {
        return anchorLoopEntry;
    }

    public List<FProgramme> getAnchorNode() {
        return anchorNode;
    }

    @Override
    public String toString() {
        return "AnchorList{anchorLoopEntry=" + anchorLoopEntry + ", anchorNode=" + anchorNode + "}";
    }
}
