/*
 * Plain data for one product line: every field is public and set directly, and CNY is the default
 * currency.
 */
package com.alnonia.tracker;

import android.util.Pair;

import java.util.ArrayList;

/** One product line of an AlnoniaOrder; quantity and unitPrice of -1 mean unset. */
public class AlnoniaProduct {
    public String name;
    public String sku;
    public String category;
    public String currency = "CNY";
    public int quantity = -1;
    public double unitPrice = -1;
    /** Product-level custom variables, may be null. */
    public ArrayList<Pair<String, String>> customVariables;
}
