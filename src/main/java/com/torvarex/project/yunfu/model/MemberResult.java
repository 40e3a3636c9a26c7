/*
 * Holds one page of members. haveMore is true only when data and its page exist and currentPage is
 * below lastPage. With currentPage 1 and lastPage 1 it is false, and a missing page also means
 * there is no more.
 */
package com.torvarex.project.yunfu.model;

import java.util.List;

/**
 * Reply of api/member/org-structure/member-list-by-orgid:
 * {"state":true,"data":{"isOfOrg":true,"meta":[...],"page":{"total":12,"currentPage":1,"lastPage":1}}}.
 * isOfOrg: the asking user belongs to the organisation.
 */
public class MemberResult {
    public boolean state;
    public String message;
    public Data data;

    public boolean haveMore() {
        return data != null && data.page != null && data.page.currentPage < data.page.lastPage;
    }

    public static class Data {
        public boolean isOfOrg;
        public List<MemberBean> meta;
        public Page page;
    }

    public static class Page {
        public int total;
        public int currentPage;
        public int lastPage;
    }
}
