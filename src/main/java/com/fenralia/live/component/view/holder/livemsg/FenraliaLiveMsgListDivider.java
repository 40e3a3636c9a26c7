/*
 * Adds a fixed gap of dividerHeight pixels below every message row except the last, so the list
 * ends flush with its bottom edge.
 */
package com.fenralia.live.component.view.holder.livemsg;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 文件描述：直播间消息列表item间距
 */
public class FenraliaLiveMsgListDivider extends RecyclerView.ItemDecoration {

    int dividerHeight;

    public FenraliaLiveMsgListDivider(int dividerheight){
        this.dividerHeight=dividerheight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //最后一个item
        if(parent.getChildAdapterPosition(view)==parent.getAdapter().getItemCount()-1){
            // The last adapter position gets no offset. For example, with 5 items, position 4 gets
            // 0 and positions 0 to 3 get the gap below them.
            outRect.set(0,0,0,0);
        }
        else {
            outRect.set(0,0,0,dividerHeight);
        }
    }
}
