package com.zc.ccmode;

import com.fenralia.app.model.DataModel;
import com.fenralia.app.model.Paging;

import java.util.List;

/** Answer of api/cucedu/department-user and api/cucedu/user: one page of people. */
public class DepartmentPeopleResult {
    private boolean state;
    private PeopleData data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public PeopleData getData() { return data; }
    public void setData(PeopleData data) { this.data = data; }

    /** More pages follow while the current page is before the last one. */
    public boolean haveMore() {
        return data != null && data.getPaging() != null
                && data.getPaging().getCurrentPage() < data.getPaging().getLastPage();
    }

    public static class PeopleData extends DataModel<List<ContactItem>> {
        private Paging paging;

        public Paging getPaging() { return paging; }
        public void setPaging(Paging paging) { this.paging = paging; }
    }
}
