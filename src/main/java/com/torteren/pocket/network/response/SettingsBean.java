/*
 * Holds the redeem and invite settings nested inside ProfileResponse. Each field has a plain
 * getter and setter that keep its snake_case name and do no checks.
 */
package com.torteren.pocket.network.response;

public class SettingsBean {
    /**
     * The seven fields here have the same names and types as the matching fields in
     * VersionResponse, so the same settings can be read from either object. Unset ints read as 0,
     * and unset Strings read as null.
     */
    private int redeem_amount;
    private String redeem_text;
    private String invite_terms;
    private String invite_message;
    private String invite_link;
    private String app_link;
    private String invite_image;

    public int getRedeem_amount() {
        return redeem_amount;
    }

    public void setRedeem_amount(int redeem_amount) {
        this.redeem_amount = redeem_amount;
    }

    public String getRedeem_text() {
        return redeem_text;
    }

    public void setRedeem_text(String redeem_text) {
        this.redeem_text = redeem_text;
    }

    public String getInvite_terms() {
        return invite_terms;
    }

    public void setInvite_terms(String invite_terms) {
        this.invite_terms = invite_terms;
    }

    public String getInvite_message() {
        return invite_message;
    }

    public void setInvite_message(String invite_message) {
        this.invite_message = invite_message;
    }

    public String getInvite_link() {
        return invite_link;
    }

    public void setInvite_link(String invite_link) {
        this.invite_link = invite_link;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getInvite_image() {
        return invite_image;
    }

    public void setInvite_image(String invite_image) {
        this.invite_image = invite_image;
    }
}
