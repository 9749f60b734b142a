/*
 * Holds one order's id, total, currency, product lines and optional custom variables, and sums the
 * product quantities of the order.
 */
package com.alnonia.tracker;

import android.util.Pair;

import java.util.ArrayList;

/** An order for AlnoniaWebDissector.trackOrder. */
public class AlnoniaOrder {
    public String orderId;
    /** The order total; 0 or less means the sum of unitPrice * quantity of the products. */
    public double total;
    public String currency = "CNY";
    public final ArrayList<AlnoniaProduct> products = new ArrayList<>();
    /** Order-level custom variables, may be null. */
    public ArrayList<Pair<String, String>> customVariables;

    public AlnoniaOrder(String orderId) {
        this.orderId = orderId;
    }

    /** The sum of the products' quantities (unset ones count 0). */
    public int getQuantity() {
        int q = 0;
        for (AlnoniaProduct p : products) {
            // Math.max turns the -1 marker of an unset quantity into 0, so a product with quantity
            // -1 and one with 3 give 3, not 2.
            q += Math.max(0, p.quantity);
        }
        return q;
    }
}
