/*
 * Binds a tip-off list row that carries media, adding to the text row of its parent holder a grid
 * of pictures and a single-video poster. The one-argument constructor sets up a three-column grid;
 * the two-argument one derives a count from the item type, fixes the span count to it and fills
 * the grid with that many placeholders. updateData parses the media list once per item, sets the
 * columns when they were not fixed, and fills the grid. When the only media is a video it swaps
 * the grid for a poster. Taps on grid cells read the row's item from the view tag and open either
 * the video detail screen or the image viewer.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.activity.microlive.XdNineGridDivider;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoListGridAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia;
import com.fenralia.app.newsmodule.utils.GridLayoutSpanCountUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoLiaoNavListImgVideoHolder extends BaoLiaoNavListPureTxtHolder implements BaoLiaoNavListAdapter.IBaoLiaoListHolder, BaseRecyclerAdapter.ItemClickListener {


    RecyclerView baoniaogrid;

    GridLayoutManager gridLayoutManager;
    BaoLiaoListGridAdapter baoliaogridAdapter;
    ImageView posterImg, playTagImg;
    RelativeLayout containerLayout;

    /**
     * Only written by setLastHeight.
     */
    private int lastHeight = -1;
    /**
     * True only after the two-argument constructor has fixed the span count; updateData then
     * leaves the columns alone.
     */
    private boolean hasSetSpanCount = false;
    private String TAG = BaoLiaoNavListImgVideoHolder.class.getSimpleName();

    public BaoLiaoNavListImgVideoHolder(View itemView) {
        super(itemView);

        //初始化视频布局
        containerLayout = (RelativeLayout) itemView.findViewById(R.id.imageLayout);
        posterImg = (ImageView) itemView.findViewById(R.id.image);
        playTagImg = (ImageView) itemView.findViewById(R.id.playTag);

        baoniaogrid = itemView.findViewById(R.id.baoniaogrid);
        // The grid starts with three columns until a span count is set from the item type or the
        // media count.
        gridLayoutManager = ViewUtils.generateRecyclerGridLayoutManager(itemView.getContext(), true, 3);
        baoniaogrid.setLayoutManager(gridLayoutManager);

        baoniaogrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The grid would otherwise take the tap, so when the row sits in a RecyclerView an
                // ACTION_UP is forwarded as a click on the whole row. Returning false still lets
                // the grid deliver its own cell clicks.
                if (itemView != null && itemView.getParent() != null && itemView.getParent() instanceof RecyclerView) {
                    //处理点击事件
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && itemView != null) {
                        itemView.performClick();
                    }
                }
                return false;
            }
        });

        //添加边距
        baoniaogrid.addItemDecoration(new XdNineGridDivider(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen5)));
    }

    public BaoLiaoNavListImgVideoHolder(View itemView, int itemType) {
        this(itemView);

        hasSetSpanCount = true;
        // The shifted mode is used both to pick the span count and as the number of placeholder
        // cells; a value of 3 gives three empty BaoNiaoMedia cells.
        int model = GridLayoutSpanCountUtils.ItemTypeSpec.getMode(itemType) >> 24;

        int spanCount = GridLayoutSpanCountUtils.calculateSpanCount(model);

        gridLayoutManager.setSpanCount(spanCount); //通过对应的辅助类查询

        Log.d(TAG, "BaoLiaoNavListImgVideoHolder spanCount " + spanCount + " model " + model);

        baoliaogridAdapter = new BaoLiaoListGridAdapter(itemView.getContext(), spanCount);
        baoniaogrid.setAdapter(baoliaogridAdapter);

        baoliaogridAdapter.itemClickListener = this;

        //设置data 多个占位　　填充多个
        baoliaogridAdapter.getData().clear();
        for (int t = 0; t < model; t++) {
            baoliaogridAdapter.getData().add(new BaoNiaoMedia());
        }
        baoliaogridAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(BaoNiaoListItem item) {
        super.updateData(item);

        // The item is kept in the tag so that onItemClick can find the row's data.
        itemView.setTag(R.id.tagSaveId, item);

        // The media list is parsed once and cached on the item, so rebinding the same item reuses
        // it.
        if (item.baoNiaoMediaList == null) {
            item.baoNiaoMediaList = BaoNiaoMedia.parseBaoLiaoMediaList(item);
        }

        // The adapter is only missing when the one-argument constructor built this holder.
        if (baoliaogridAdapter == null) {
            baoliaogridAdapter = new BaoLiaoListGridAdapter(itemView.getContext());
            baoniaogrid.setAdapter(baoliaogridAdapter);
            baoliaogridAdapter.itemClickListener = this;
        }


        // Without a fixed span count, the columns follow the media count of each bound item, and
        // the adapter is told the same count.
        if (!hasSetSpanCount) {
            //控制列数目
            gridLayoutManager.setSpanCount(GridLayoutSpanCountUtils.calculateSpanCount(item.baoNiaoMediaList.size()));

            baoliaogridAdapter.setSpancount(gridLayoutManager.getSpanCount());
        }

        baoliaogridAdapter.getData().clear();
        baoliaogridAdapter.getData().addAll(item.baoNiaoMediaList);
        baoliaogridAdapter.notifyDataSetChanged();

        //设置视频数据
        if (item.baoNiaoMediaList != null && item.baoNiaoMediaList.size() == 1 && item.baoNiaoMediaList.get(0).isVideo) {
            baoniaogrid.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            setVideo(item.baoNiaoMediaList.get(0));
        } else {
            baoniaogrid.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        }
    }

    private void setVideo(BaoNiaoMedia baoNiaoMedia) {
        // Glide loads the poster. Both the poster and the play tag either hand the container to
        // videoListPlayerUtil to play in place, or fall back to a row click when no player utility
        // is set.
        Glide.with(itemView.getContext()).load(baoNiaoMedia.img).into(posterImg);
        posterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoListPlayerUtil == null) {
                    itemView.performClick();
                } else {
                    videoListPlayerUtil.setPlayerContainer(itemView, containerLayout, posterImg);
                    videoListPlayerUtil.setVideoData(baoNiaoMedia.videoObj);
                }
            }
        });

        playTagImg.setOnClickListener((view) -> {
            if (videoListPlayerUtil == null) {
                itemView.performClick();
            } else {
                videoListPlayerUtil.setPlayerContainer(itemView, containerLayout, posterImg);
                videoListPlayerUtil.setVideoData(baoNiaoMedia.videoObj);
            }
        });
    }

    @Override
    public void onItemClick(int position, boolean isLong, BaseRecyclerAdapter adapter) {
        //查看详情
        BaoNiaoListItem model = null;
        if (itemView.getTag(R.id.tagSaveId) != null) {
            model = (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId);
        }

        BaoNiaoMedia baoNiaoMedia = baoliaogridAdapter.getItem(position);
        // A video cell copies the row's fields into a BaoLiaoMeta, casting the counts to int, and
        // sends it as a parcelable with the catalog id to the video detail screen.
        if (baoNiaoMedia.isVideo) {

            BaoLiaoMeta meta = new BaoLiaoMeta();
            meta.setId(model.getId());

            meta.setAvatar(model.getAvatar());
            meta.setNickName(model.getNickName());
            meta.setFavorCount((int) model.getFavorCount());
            meta.setVideo(model.getVideo());
            meta.setCatalogName(model.getCatalogName());
            meta.setTitle(model.getTitle());
            meta.setContent(model.getContent());

            meta.setCommentCount((int) model.getCommentCount());

            Intent intent = new Intent(itemView.getContext(), BaoLiaoVideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("meta", meta);
            bundle.putInt("catalog_id", model.getCatalogId());
            intent.putExtras(bundle);
            itemView.getContext().startActivity(intent);
        } else {
            try {

                //查看大图
                JSONArray imageJson = new JSONArray();

                if (model.getImage() != null) {
                    for (int t = 0; t < model.getImage().size(); t++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("info", model.getContent());
                        jsonObject.put("src", model.getImage().get(t));

                        imageJson.put(jsonObject);
                    }
                }

                ArticleItem articleItem = new ArticleItem();
                articleItem.setTitle(model.getCatalogName());
                articleItem.setImage(imageJson.toString());
                articleItem.setType(2);


                int index = position;
                //有视频情况下
                if (model.getVideo() != null) {
                    // The grid position is reduced by the video count to index the image list;
                    // with one video, a tap at position 2 gives image index 1.
                    index = position - model.getVideo().size();
                }
                NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), 2, articleItem, new CatalogItem(), index, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLastHeight(int lastHeight) {
        this.lastHeight = lastHeight;
    }

}
