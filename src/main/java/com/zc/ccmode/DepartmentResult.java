package com.zc.ccmode;

import com.fenralia.app.model.DataModel;

import java.util.List;

/** Answer of api/cucedu/department: data.meta are the sub-departments. */
public class DepartmentResult {
    private boolean state;
    private DataModel<List<Department>> data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public DataModel<List<Department>> getData() { return data; }
    public void setData(DataModel<List<Department>> data) { this.data = data; }
}
