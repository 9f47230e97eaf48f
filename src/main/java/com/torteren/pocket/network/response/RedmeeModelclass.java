/*
 * Read-only pair of an int id and an amount kept as text rather than as a number.
 */
package com.torteren.pocket.network.response;

public class RedmeeModelclass {
    private int id;
    private String amount;

    public int getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }
}
