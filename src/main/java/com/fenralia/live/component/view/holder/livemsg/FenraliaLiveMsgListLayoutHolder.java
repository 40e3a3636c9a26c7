/*
 * Hosts a vertical RecyclerView of chat messages inside an enclosing list item. The constructor
 * attaches the spacing decoration, a vertical LinearLayoutManager and a
 * FenraliaLiveMsgListAdapter. insertMsg appends one entity or a collection to the adapter's data
 * list, refreshes the whole list and scrolls to the newest entry. dispose detaches the inner
 * RecyclerView from its parent view.
 */
package com.fenralia.live.component.view.holder.livemsg;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.adapter.livemsg.FenraliaLiveMsgListAdapter;

import java.util.Collection;

public class FenraliaLiveMsgListLayoutHolder extends RecyclerView.ViewHolder {

    RecyclerView fenraliaLiveMsgListView;
    FenraliaLiveMsgListAdapter fenraliaLiveMsgListAdapter;


    public FenraliaLiveMsgListLayoutHolder(@NonNull View itemView) {
        super(itemView);
        this.fenraliaLiveMsgListView=itemView .findViewById(R.id.fenraliaLiveMsgListView);
        // dimen7 is converted to whole pixels and used as the gap below every row except the last.
        this.fenraliaLiveMsgListView.addItemDecoration(new FenraliaLiveMsgListDivider(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen7)));

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fenraliaLiveMsgListView.setLayoutManager(linearLayoutManager);

        fenraliaLiveMsgListAdapter=new FenraliaLiveMsgListAdapter(itemView.getContext());
        fenraliaLiveMsgListView.setAdapter(fenraliaLiveMsgListAdapter);
    }

    /**
     * 插入消息数据
     * @param msgEntity
     */
    public void insertMsg(FenraliaIMMsgEntity msgEntity){
        // The adapter's list is changed directly through getData, so notifyDataSetChanged is
        // needed for the new row to appear. This rebinds every visible row on each insert.
        fenraliaLiveMsgListAdapter.getData().add(msgEntity);
        fenraliaLiveMsgListAdapter.notifyDataSetChanged();
        // Scrolling to the last index keeps the newest message in view. After 10 messages, for
        // example, it scrolls to position 9.
        this.fenraliaLiveMsgListView.scrollToPosition(fenraliaLiveMsgListAdapter.getItemCount()-1);
    }

    /**
     * 插入消息一组数据
     * @param msgEntity
     */
    public void insertMsg(Collection<FenraliaIMMsgEntity> msgEntity){
        // The batch version adds all entities before a single refresh and scroll, instead of
        // refreshing once per message.
        fenraliaLiveMsgListAdapter.getData().addAll(msgEntity);
        fenraliaLiveMsgListAdapter.notifyDataSetChanged();
        this.fenraliaLiveMsgListView.scrollToPosition(fenraliaLiveMsgListAdapter.getItemCount()-1);
    }

    public void dispose(){
        // After the first removal getParent returns null, so further dispose calls do nothing.
        if(fenraliaLiveMsgListView!=null&&fenraliaLiveMsgListView.getParent()!=null){
            ((ViewGroup)fenraliaLiveMsgListView.getParent()).removeView(fenraliaLiveMsgListView);
        }

    }

}
