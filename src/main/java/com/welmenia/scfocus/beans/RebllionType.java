/*
 * Holds one row of the getRebllionTypes response, an id with its name, both filled only by Gson.
 */
package com.welmenia.scfocus.beans;

/**
 * A contribution type offered on the commit screen.
 */
public class RebllionType {

    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
