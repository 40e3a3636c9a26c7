/*
 * Binds one micro live entry to a list row: publish time, text hidden when empty, and an image
 * grid whose column count depends on how many images there are. Every bind hides the video area
 * and clears or refills the grid, so a recycled row carries nothing over from its earlier entry.
 * setSubLayoutSize is left for subclasses that show the video area and need it sized after layout.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.Lives;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the micro live list: publish time, text and a nine-grid of images. The video area
 * (subLayout with poster, play button and player container videoXXX) stays hidden here;
 * MicroLiveVideoItemHolder shows it.
 */
public class MicroLiveDetailItemBaseViewHolder extends RecyclerView.ViewHolder {

    public final String TAG = getClass().getName();
    protected final int viewType;
    protected TextView timeText;
    protected TextView contentText;
    protected RecyclerView imageGrid;
    protected View subLayout;
    protected View center_play;
    protected NetImageViewX hamapiImage;
    protected FrameLayout videoXXX;
    /**
     * Each row holder has its own grid adapter, whose url list is replaced on every bind rather
     * than edited in place.
     */
    private final NineGridAdapter nineGridAdapter = new NineGridAdapter();

    public MicroLiveDetailItemBaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        timeText = itemView.findViewById(R.id.microlive_time);
        contentText = itemView.findViewById(R.id.microlive_content);
        imageGrid = itemView.findViewById(R.id.microlive_images);
        subLayout = itemView.findViewById(R.id.subLayout);
        center_play = itemView.findViewById(R.id.center_play);
        hamapiImage = itemView.findViewById(R.id.hamapiImage);
        videoXXX = itemView.findViewById(R.id.videoXXX);
        // Three columns is only the starting span; setItemData resets it for each entry.
        imageGrid.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        imageGrid.addItemDecoration(new XdNineGridDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen5)));
        imageGrid.setAdapter(nineGridAdapter);
    }

    public void setItemData(Lives obj) {
        timeText.setText(obj.getPublishdate_format());
        contentText.setText(obj.getContent());
        contentText.setVisibility(TextUtils.isEmpty(obj.getContent()) ? View.GONE : View.VISIBLE);
        // The video area is hidden on every bind, so a recycled row that once showed a video
        // starts hidden.
        subLayout.setVisibility(View.GONE);
        // Video rows show the first image as the poster, not in the grid.
        List<String> images = obj.getImage();
        if (images != null && !images.isEmpty() && TextUtils.isEmpty(obj.getVideopath())) {
            // One image takes the full width, two or four go two per row, the rest three per row.
            int span = images.size() == 1 ? 1 : (images.size() == 2 || images.size() == 4 ? 2 : 3);
            ((GridLayoutManager) imageGrid.getLayoutManager()).setSpanCount(span);
            // Copying keeps later changes to the entry's own list from reaching the adapter
            // without a notify.
            nineGridAdapter.urls = new ArrayList<>(images);
            nineGridAdapter.notifyDataSetChanged();
            imageGrid.setVisibility(View.VISIBLE);
        } else {
            // Entries with a video path or no images empty the grid, so a recycled row shows none
            // of its old pictures.
            nineGridAdapter.urls = new ArrayList<>();
            nineGridAdapter.notifyDataSetChanged();
            imageGrid.setVisibility(View.GONE);
        }
    }

    /** Gives the video area a 16:9 height once its width is known. */
    protected void setSubLayoutSize() {
        // Posting defers the work until after layout, because the width is still 0 before the view
        // has been measured.
        subLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = subLayout.getWidth();
                // If the view is still unmeasured when the runnable runs, the height is left as it
                // was.
                if (width <= 0) return;
                ViewGroup.LayoutParams params = subLayout.getLayoutParams();
                // A width of 1080 px gives 1080 * 9 / 16 = 607 px in integer division.
                params.height = width * 9 / 16;
                subLayout.setLayoutParams(params);
            }
        });
    }

    static class NineGridAdapter extends RecyclerView.Adapter<SBZGNineGridHolder> {
        List<String> urls = new ArrayList<>();

        @Override
        public SBZGNineGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SBZGNineGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.microlive_nine_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SBZGNineGridHolder holder, int position) {
            // Each grid cell binds exactly one url from the current list.
            holder.updateData(urls.get(position));
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
