/*
 * Carries the payload of Worker.version(). It holds two integer version values, an update link, an
 * integer maintenance value, and the same seven redeem and invite fields that SettingsBean holds.
 * Each accessor only stores or returns its field, with no validation or conversion.
 */
package com.torteren.pocket.network.response;

public class VersionResponse {
    /**
     * version and min_version are independent ints. Nothing here keeps min_version at or below
     * version, and unset values read as 0.
     */
    private int version;
    private int min_version;
    private String update_link;
    /**
     * maintenance is an int, not a boolean, so the setter keeps any integer it receives as is.
     */
    private int maintenance;
    private String redeem_text;
    private int redeem_amount;
    private String invite_terms;
    private String invite_message;
    private String invite_image;
    private String invite_link;
    private String app_link;

    public String getUpdate_link() {
        return update_link;
    }

    public void setUpdate_link(String update_link) {
        this.update_link = update_link;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMin_version() {
        return min_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public int getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(int maintenance) {
        this.maintenance = maintenance;
    }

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

    public String getInvite_image() {
        return invite_image;
    }

    public void setInvite_image(String invite_image) {
        this.invite_image = invite_image;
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
}
