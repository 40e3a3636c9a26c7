/*
 * One page of users found by the member search. haveMore is false when data or paging is null, and
 * true only while the current page is below the last one.
 */
package com.torvarex.project.yunfu.model;

import com.fenralia.app.model.Paging;

import java.util.List;

/** Reply of api/member/get-member-list: data.meta = users, data.paging. */
public class QueryMemberListResult {
    public boolean state;
    public String message;
    public Data data;

    public boolean haveMore() {
        return data != null && data.paging != null && data.paging.getCurrentPage() < data.paging.getLastPage();
    }

    public static class Data {
        public List<QueryMemberItem> meta;
        public Paging paging;
    }
}
