/*
 * Item decoration that splits a fixed gap between two columns. Items at even adapter indexes get
 * half the gap on their right, and items at odd indexes get half on their left.
 */
package com.fenralia.live.component.adapter.livewatch;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FenraliaLiveUserRoomAlbumDivider extends RecyclerView.ItemDecoration {
    int dividerSize=3;

    public FenraliaLiveUserRoomAlbumDivider(int size){
        this.dividerSize=size;
    }


    //设置recycleriew item边距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // For a view no longer in the adapter this is RecyclerView.NO_POSITION (-1), which becomes
        // 0 below and takes the left-offset branch.
        int itemPosition=parent.getChildAdapterPosition(view);

        // Shifts to a 1-based count: index 0 becomes 1, which is odd, so it gets the right margin.
        int currentPosition=itemPosition+1;


        if(currentPosition%2==0){

            // Integer division: a size of 3 gives 1 pixel on each side, 2 in total between the
            // columns.
            outRect.set(dividerSize/2,0,0,0);
        }else{
            outRect.set(0,0,dividerSize/2,0);
        }

    }
}
