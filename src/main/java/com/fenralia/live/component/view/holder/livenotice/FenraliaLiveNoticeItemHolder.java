/*
 * Caches the views of one notice list entry, an image and four text views, which the constructor
 * finds by id. No data is bound here. The fields are package-private, so only code in this package
 * can fill them.
 */
package com.fenralia.live.component.view.holder.livenotice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;

public class FenraliaLiveNoticeItemHolder extends RecyclerView.ViewHolder {

    ImageView noticeItemImg;
    TextView fenraliaYuYueLive;
    TextView hyqLiveYuYueTitle;
    TextView fenraliaLiveYuYueDes;
    TextView  fenraliaLiveYueYueTime;

    public FenraliaLiveNoticeItemHolder(@NonNull View itemView) {
        super(itemView);
        this.noticeItemImg=itemView.findViewById(R.id.noticeItemImg);
        this.fenraliaYuYueLive=itemView.findViewById(R.id.fenraliaYuYueLive);
        this.hyqLiveYuYueTitle=itemView.findViewById(R.id.hyqLiveYuYueTitle);
        this.fenraliaLiveYuYueDes=itemView.findViewById(R.id.fenraliaLiveYuYueDes);
        this.fenraliaLiveYueYueTime=itemView.findViewById(R.id.fenraliaLiveYueYueTime);
    }
}
