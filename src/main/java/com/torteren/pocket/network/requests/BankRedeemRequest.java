/*
 * Write-only request body carrying account, ifsc and name; with no getters, only a field-reading
 * serializer can get its values out.
 */
package com.torteren.pocket.network.requests;

public class BankRedeemRequest {
    private String account;
    private String ifsc;
    private String name;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setName(String name) {
        this.name = name;
    }
}
