/*
 * Read-only balances returned as doubles: credit, total and redeem, the same three fields
 * LoginResponse carries.
 */
package com.torteren.pocket.network.response;

public class RedeemResponse {
    private double credit;
    private double total;
    private double redeem;

    public double getCredit() {
        return credit;
    }

    public double getTotal() {
        return total;
    }

    public double getRedeem() {
        return redeem;
    }
}
