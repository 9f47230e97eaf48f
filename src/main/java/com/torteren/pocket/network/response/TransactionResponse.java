/*
 * Read-only transaction history: an id and a list of entries. Each entry has msg, a created_at
 * string, a double amount and an int type.
 */
package com.torteren.pocket.network.response;

import java.util.List;

public class TransactionResponse {
    private int id;
    private List<TransactionsBean> transactions;

    public int getId() {
        return id;
    }

    public List<TransactionsBean> getTransactions() {
        return transactions;
    }

    public static class TransactionsBean {
        private String msg;
        /**
         * Kept as text, with no date parsing here.
         */
        private String created_at;
        private double amount;
        private int type;

        public String getMsg() {
            return msg;
        }

        public String getCreated_at() {
            return created_at;
        }

        public double getAmount() {
            return amount;
        }

        public int getType() {
            return type;
        }
    }
}
