/*
 * Rank-list row that shows an item's images and videos in a nested grid under the text fields of
 * BaoLiaoRankListPureTxtHolder. The span count is either fixed when the holder is built from an
 * encoded spec, or recomputed on every bind from the media count. updateData calls the parent
 * binding, keeps the item, context and isRegular for later, and refills the grid adapter. Grid
 * cell clicks come back to onItemClick, which opens a detail page, a video page or an image
 * gallery. Finger-up touches on the grid are also forwarded as row clicks.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.activity.microlive.XdNineGridDivider;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoListGridAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia;
import com.fenralia.app.newsmodule.utils.GridLayoutSpanCountUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoLiaoRankListImgVideoHolder extends BaoLiaoRankListPureTxtHolder implements BaoLiaoRankListAdapter.BaoliaoInterface, BaseRecyclerAdapter.ItemClickListener {
    private int lastHeight = -1;
    /**
     * True when the spec constructor fixed the span count; it stops updateData from recomputing
     * it.
     */
    private boolean hasSetSpanCount = false;
    RecyclerView baoniaogrid;
    GridLayoutManager gridLayoutManager;
    BaoLiaoListGridAdapter baoliaogridAdapter;
    private String TAG = BaoLiaoRankListImgVideoHolder.class.getSimpleName();
    Context context;
    /**
     * Copied from each bind; when true, every cell click opens the detail page instead of the
     * media.
     */
    private boolean isRegular = false;

    public BaoLiaoRankListImgVideoHolder(View itemView) {
        super(itemView);
        baoniaogrid = itemView.findViewById(R.id.baoniaogrid);
        gridLayoutManager = ViewUtils.generateRecyclerGridLayoutManager(itemView.getContext(), true, 3);
        baoniaogrid.setLayoutManager(gridLayoutManager);
        baoniaogrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger-up on a row attached to a RecyclerView is forwarded, and returning
                // false lets the grid still process the touch itself.
                if (itemView != null && itemView.getParent() != null && itemView.getParent() instanceof RecyclerView
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    itemView.performClick();
                }
                return false;
            }
        });

        // Spacing between grid cells is dimen5.
        XdNineGridDivider divider = new XdNineGridDivider(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen5));
        baoniaogrid.addItemDecoration(divider);
    }

    public BaoLiaoRankListImgVideoHolder(View itemView, int spanCountSpec) {
        this(itemView);
        hasSetSpanCount = true;
        // The cell count comes from the mode part of spanCountSpec shifted right by 24 bits, and
        // the span count is derived from it.
        int itemCount = GridLayoutSpanCountUtils.ItemTypeSpec.getMode(spanCountSpec) >> 24;
        int spanCount = GridLayoutSpanCountUtils.calculateSpanCount(itemCount);
        gridLayoutManager.setSpanCount(spanCount);
        Log.d(TAG, "BaoLiaoNavListImgVideoHolder spanCount " + spanCount + " model " + itemCount);
        baoliaogridAdapter = new BaoLiaoListGridAdapter(itemView.getContext(), spanCount);
        baoniaogrid.setAdapter(baoliaogridAdapter);
        // The grid is filled with itemCount empty media entries so it has its final size before
        // the first bind.
        baoliaogridAdapter.getData().clear();
        for (int i = 0; i < itemCount; i++) {
            baoliaogridAdapter.getData().add(new BaoNiaoMedia());
        }
        baoliaogridAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(BaoNiaoListItem baoNiaoItem, int position, Context context, boolean isRegular) {
        // Parent text fields are bound first, then the grid.
        super.updateData(baoNiaoItem, position, context, isRegular);
        this.isRegular = isRegular;
        this.context = context;
        itemView.setTag(R.id.tagSaveId, baoNiaoItem);
        // The adapter made by the spec constructor has no click listener until this point.
        if (baoliaogridAdapter != null) {
            baoliaogridAdapter.itemClickListener = this;
        }
        if (baoNiaoItem.baoNiaoMediaList == null) {
            baoNiaoItem.baoNiaoMediaList = BaoNiaoMedia.parseBaoLiaoMediaList(baoNiaoItem);
        }
        // With the one-argument constructor the adapter is created lazily on the first bind, with
        // no span count; the count is set just below.
        if (baoliaogridAdapter == null) {
            baoliaogridAdapter = new BaoLiaoListGridAdapter(itemView.getContext());
            baoniaogrid.setAdapter(baoliaogridAdapter);
            baoliaogridAdapter.itemClickListener = this;
        }
        if (!hasSetSpanCount) {
            // For example, an item with 4 media entries gets whatever span count
            // calculateSpanCount returns for 4, and the adapter is given the same value.
            gridLayoutManager.setSpanCount(GridLayoutSpanCountUtils.calculateSpanCount(baoNiaoItem.baoNiaoMediaList.size()));
            baoliaogridAdapter.setSpancount(gridLayoutManager.getSpanCount());
        }
        // Data is replaced wholesale and the whole grid redrawn, which also overwrites the
        // placeholder entries.
        baoliaogridAdapter.getData().clear();
        baoliaogridAdapter.getData().addAll(baoNiaoItem.baoNiaoMediaList);
        baoliaogridAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(int position, boolean isSub, BaseRecyclerAdapter adapter) {
        BaoNiaoListItem item = null;
        if (itemView.getTag(R.id.tagSaveId) != null) {
            item = (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId);
        }
        if (isRegular) {
            // Entries with is_display 0 are only logged, and nothing opens.
            if (item.getIs_display() == 0) {
                Log.w("APPTAG", "审核没过的  不能点");
                return;
            }
            // Any cell opens the detail page, which receives the id, status and share URL.
            Intent intent = new Intent(context, BaoLiaoDetailActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("status", item.getStatus());
            intent.putExtra("url", item.getShareHtml());
            NewsItemClickUtils.startActivity(context, intent);
            return;
        }
        // The clicked cell's media type decides between the video page and the image gallery.
        if (baoliaogridAdapter.getItem(position).isVideo) {
            BaoLiaoMeta meta = new BaoLiaoMeta();
            meta.setId(item.getId());
            meta.setAvatar(item.getAvatar());
            meta.setNickName(item.getNickName());
            // Favor and comment counts are narrowed to int by cast for the meta object.
            meta.setFavorCount((int) item.getFavorCount());
            meta.setVideo(item.getVideo());
            meta.setCatalogName(item.getCatalogName());
            meta.setTitle(item.getTitle());
            meta.setContent(item.getContent());
            meta.setCommentCount((int) item.getCommentCount());
            Intent intent = new Intent(itemView.getContext(), BaoLiaoVideoDetailActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("meta", meta);
            b.putInt("catalog_id", item.getCatalogId());
            intent.putExtras(b);
            // Started directly from the row's context, unlike the detail page above, which goes
            // through NewsItemClickUtils.startActivity.
            itemView.getContext().startActivity(intent);
        } else {
            try {
                JSONArray jsonArray = new JSONArray();
                // Each image URL becomes {"info": content, "src": url}; a null image list yields
                // "[]".
                for (int i = 0; item.getImage() != null && i < item.getImage().size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", item.getContent());
                    jsonObject.put("src", item.getImage().get(i));
                    jsonArray.put(jsonObject);
                }

                ArticleItem itemArt = new ArticleItem();
                itemArt.setTitle(item.getCatalogName());
                itemArt.setImage(jsonArray.toString());
                itemArt.setType(2);
                CatalogItem catalogItem = new CatalogItem();
                // The gallery index is the position minus the video count; with 1 video, position
                // 2 opens image index 1.
                NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), 2, itemArt, catalogItem, position - (item.getVideo() != null ? item.getVideo().size() : 0), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLastHeight(int lastHeight) {
        this.lastHeight = lastHeight;
    }
}
