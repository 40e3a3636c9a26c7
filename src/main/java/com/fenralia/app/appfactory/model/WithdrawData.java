package com.fenralia.app.appfactory.model;

/**
 * One withdrawal request of the user (api/payment/withdraw-list-by-user): status text, apply time
 * and amount.
 */
public class WithdrawData {
    public String id;
    public String status_title;
    public String apply_time_format;
    public String money;
}
