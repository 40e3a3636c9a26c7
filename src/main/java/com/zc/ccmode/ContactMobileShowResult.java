package com.zc.ccmode;

import com.fenralia.app.model.DataModel;

/** Answer of api/cucedu/show-phone (switching whether the own number is shown). */
public class ContactMobileShowResult {
    private boolean state;
    private DataModel<Object> data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public DataModel<Object> getData() { return data; }
    public void setData(DataModel<Object> data) { this.data = data; }
}
