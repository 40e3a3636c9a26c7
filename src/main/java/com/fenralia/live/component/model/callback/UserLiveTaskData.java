/*
 * Holds one page of LiveRoomDetailData entries together with the paging numbers total, page and
 * page_size. UserLiveTaskResult carries it as its payload.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IUserLiveTaskData;
import com.fenralia.live.sdk.interfaces.IVod_url;

import java.util.List;

public class UserLiveTaskData implements IUserLiveTaskData<LiveRoomDetailData<IPull_url,IVod_url>> {
    private int total ;
    private int page ;
    private int page_size ;
    private List<LiveRoomDetailData<IPull_url,IVod_url>> list ;


    @Override
    public void setTotal(int total) {
        this.total = total ;
    }

    @Override
    public int getTotal() {
        return total ;
    }

    @Override
    public void setPage(int page) {
        this.page = page ;
    }

    @Override
    public int getPage() {
        return page ;
    }

    @Override
    public void setPage_size(int page_size) {
        this.page_size = page_size ;
    }

    @Override
    public int getPage_size() {
        return page_size ;
    }

    @Override
    public void setList(List<LiveRoomDetailData<IPull_url,IVod_url>> list) {
        this.list = list ;
    }

    @Override
    public List<LiveRoomDetailData<IPull_url,IVod_url>> getList() {
        return list ;
    }

    /**
     * Multiplies page by page_size and compares the product with total. For example, page 2,
     * page_size 20 and total 45 give 40 < 45, so true; page 3 gives 60, so false. A page_size of 0
     * yields true whenever total is positive.
     */
    @Override
    public boolean haveMore(){
        return page*page_size < total;
    }
}
