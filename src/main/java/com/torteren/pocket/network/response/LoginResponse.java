/*
 * Login reply: a token, profile name, email and image, three amounts as doubles, referCode, and a
 * SettingsBean of the type that BaseActivity.updateSettings copies into preferences.
 */
package com.torteren.pocket.network.response;

public class LoginResponse {
    private String token;
    private String name;
    private String email;
    private String image;
    /**
     * Doubles keep fractional amounts such as 10.5 without rounding.
     */
    private double credit;
    private double total;
    private double redeem;
    private String referCode;
    private SettingsBean settings;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public double getCredit() {
        return credit;
    }

    public double getTotal() {
        return total;
    }

    public double getRedeem() {
        return redeem;
    }

    public String getReferCode() {
        return referCode;
    }

    public SettingsBean getSettings() {
        return settings;
    }
}
