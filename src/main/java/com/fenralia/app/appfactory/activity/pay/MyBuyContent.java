package com.fenralia.app.appfactory.activity.pay;

/**
 * A reply about content the user bought (read with fastjson): state and the bill page in data.
 */
public class MyBuyContent {
    public boolean state;
    public PayRecordResult.Data data;
}
