/*
 * Carries the payload of a successful getUserProfile call: three double amounts and a nested
 * SettingsBean, each with a plain getter and setter and no validation.
 */
package com.torteren.pocket.network.response;

public class ProfileResponse {
  private  double total;
  private double credits;
    private double redeem;
    /**
     * Stays null if never set, so code reading getSettings() must expect that.
     */
    private SettingsBean settings;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getCredits() {
        return credits;
    }

    public void setCredits(double credits) {
        this.credits = credits;
    }

    public double getRedeem() {
        return redeem;
    }

    public void setRedeem(double redeem) {
        this.redeem = redeem;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }
}
