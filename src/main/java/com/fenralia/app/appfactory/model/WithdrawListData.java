package com.fenralia.app.appfactory.model;

import java.util.List;

/**
 * A page of the user's withdrawal requests ("data" of api/payment/withdraw-list-by-user): the
 * records are in meta.
 */
public class WithdrawListData {
    public List<WithdrawData> meta;

    public List<WithdrawData> getMeta() {
        return meta;
    }
}
