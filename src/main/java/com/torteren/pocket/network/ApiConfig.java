/*
 * Collects the endpoint addresses. BASE is the Retrofit base URL, TAC and PP are absolute URLs,
 * and the remaining names are relative paths resolved against BASE.
 */
package com.torteren.pocket.network;

public class ApiConfig {
    /**
     * The base comes from the api.base system property when it is set, and otherwise from the
     * built-in default. Retrofit requires a base URL ending in a slash for relative paths to
     * resolve beneath it.
     */
    public static final String BASE = System.getProperty("api.base", "https://api.rewardhub.example/v1/");
    public static final String TAC = "https://www.rewardhub.example/terms?type=json";
    public static final String PP = "https://www.rewardhub.example/privacy-policy?type=json";
    public static final String G_LOGIN = "google.php";
    public static final String USER_PROFILE = "getProfile.php";
    public static final String USER_WALLET = "getWallet.php";
    public static final String REDEEM_AMOUNTS = "getRedeemAmounts.php";
    public static final String REDEEM = "withdrawMoney.php";
    public static final String CLAIM = "requestClaim.php";
    public static final String UPDATE_USER = "updateUser.php";
    public static final String TRANSACTION = "addMyTransaction.php";
    public static final String USER_MESSAGES = "getMessages.php";
    public static final String HOME_DATA = "getHomeData.php";
    public static final String CONTACT = "contact.php";
    public static final String ADD_REFERRAL = "addReferral.php";
    public static final String VERSION = "version.php";
}
