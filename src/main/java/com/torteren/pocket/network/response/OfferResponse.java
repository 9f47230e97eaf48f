/*
 * One offer from the server: id, title, icon, category, description, an int live, a double amount,
 * link and pkg. It is Serializable, so a whole offer can be placed in an Intent extra.
 * OfferClickListener passes one back when it is tapped.
 */
package com.torteren.pocket.network.response;

import java.io.Serializable;

public class OfferResponse implements Serializable {
    private int id;
    private String title;
    private String icon;
    private String category;
    private String description;
    private int live;
    /**
     * A double, so fractional amounts keep their decimals.
     */
    private double amount;
    private String link;
    private String pkg;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public int getLive() {
        return live;
    }

    public double getAmount() {
        return amount;
    }

    public String getLink() {
        return link;
    }

    public String getPkg() {
        return pkg;
    }
}
