package com.fenralia.live.sdk.interfaces;

import java.util.List;

/**
 * One page of an anchor's past shows.
 */
public interface IUserLiveTaskData<T> {
    void setTotal(int total);

    int getTotal();

    void setPage(int page);

    int getPage();

    void setPage_size(int page_size);

    int getPage_size();

    void setList(List<T> list);

    List<T> getList();

    /** Whether a further page exists. */
    boolean haveMore();
}
