package com.zc.ccmode;

import com.fenralia.app.model.DataModel;

/** Answer of api/cucedu/userbyphone: data.meta is the person. */
public class ContactDetailResult {
    private boolean state;
    private DataModel<ContactItem> data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public DataModel<ContactItem> getData() { return data; }
    public void setData(DataModel<ContactItem> data) { this.data = data; }
}
