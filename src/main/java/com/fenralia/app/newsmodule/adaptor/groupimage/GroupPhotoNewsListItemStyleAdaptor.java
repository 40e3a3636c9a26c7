/*
 * Binds one group-photo news row in a list adapter by choosing one of several layouts inside a
 * single row view and filling it from an ArticleItem. Each bind reuses a PhotoImageNewsViewHolder
 * kept in the row's tag and tries the options in order. A positive catalog style gives a catalog
 * extra style; otherwise a CMS custom field style is used if the item carries one and it applies;
 * otherwise the base style is chosen from the server's content list image setting. For catalog
 * style 3, setExtraStyleExtendField runs before each data-set notification and gives every counted
 * item a rotating sub-type that setExtraStyle later reads.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 组图资讯
 */
public class GroupPhotoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    public GroupPhotoNewsListItemStyleAdaptor() {
    }

    public GroupPhotoNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public GroupPhotoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem getItem, int position) {
        // The holder is built once per row view and stored as its tag, so a recycled view skips
        // the lookups done in the holder constructor.
        PhotoImageNewsViewHolder holderTag = (PhotoImageNewsViewHolder) view.getTag();
        if (holderTag == null) {
            holderTag = new PhotoImageNewsViewHolder(view);
            view.setTag(holderTag);
        }
        setViewHolderData(view, holderTag, getItem);
    }

    public void setViewHolderData(View convertView, PhotoImageNewsViewHolder holder, ArticleItem viewItem) {
        // Both sections are hidden first because a recycled row may still show them from the item
        // it held before.
        holder.cmsFieldStyleHolder.hide();
        holder.photoBigImgHolder.hide();
        // A null catalog counts as style 0, so extra styles are skipped and CMS or base style is
        // used.
        int catalogStyle = 0;
        if (catalogItem != null) {
            catalogStyle = catalogItem.getCatalogStyle();
        }
        if (catalogStyle > 0) {
            setExtraStyle(holder, viewItem, catalogStyle);
            return;
        }
        //如果是CMS模式
        if (viewItem.getCmsCustomStyle() != null && viewItem.getCmsCustomStyle().getType() != 0) {
            //如果设置失败，则走默认样式
            if (holder.cmsFieldStyleHolder.setCMSFieldStyle(viewItem)) {
                return;
            }
        }
        // showComment is an inherited field shared by all rows, so it is recomputed from this
        // item's switch before the base style reads it; a null switch means no comments.
        showComment = viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowComment;
        setBaseStyle(holder, viewItem, showComment);

    }

    public void setExtraStyle(PhotoImageNewsViewHolder holder, ArticleItem extendField, int type) {
        // The extra container is shown and all its children hidden before one stub layout is made
        // visible, so a recycled row never shows both extra layouts.
        holder.extraPhotoGroupStyle.setVisibility(View.VISIBLE);
        holder.hideExtraStyleAllChildView();
        holder.defaultPhotoGroupStyle.setVisibility(View.GONE);
        // Styles 1 and 2 give every row of the catalog the same layout; style 3 varies per row by
        // sub-type, e.g. sub-type 3 uses layout 2 with toggle false and sub-type 4 uses layout 1
        // with toggle false.
        if (type == 1) {
            setPhotoGroupExtraStyle1(holder.extraStyleHolder, extendField, true);
        } else if (type == 2) {
            setPhotoGroupExtraStyle2(holder.extraStyleHolder, extendField, true);
        } else if (type == 3) {
            GroupImgItemExtendsType extendsType = (GroupImgItemExtendsType) extendField.extendField;
            if (extendsType != null) {
                switch (extendsType.type) {
                    case 1:
                        setPhotoGroupExtraStyle1(holder.extraStyleHolder, extendField, true);
                        break;
                    case 2:
                        setPhotoGroupExtraStyle2(holder.extraStyleHolder, extendField, true);
                        break;
                    case 3:
                        setPhotoGroupExtraStyle2(holder.extraStyleHolder, extendField, false);
                        break;
                    case 4:
                        setPhotoGroupExtraStyle1(holder.extraStyleHolder, extendField, false);
                        break;
                }
            } else {
                // Items left without a sub-type, such as type 1001011 rows that the rotation
                // skips, fall back to the base style.
                showComment = extendField.mShowSwitch != null && extendField.mShowSwitch.allowShowComment;
                setBaseStyle(holder, extendField, showComment);
            }
        }
    }

    public void setBaseStyle(PhotoImageNewsViewHolder holder, ArticleItem viewItem, boolean allowShowComment) {
        holder.extraPhotoGroupStyle.setVisibility(View.GONE);
        holder.defaultPhotoGroupStyle.setVisibility(View.VISIBLE);
        // The flag is reset on every bind and set true only in the percent branch, so the item's
        // flag matches the layout just chosen.
        viewItem.isBigImageStyle = false;
        holder.hideDefaultStyleAllChildView();
        //如果是底部多图模式
        if ("3".equals(getNewsTypeListStyle())) {
            setPhotoGroupBaseStyleOnlyTitle(viewItem, holder);
        } else {
            //如果 是 百分比模式
            if (isEssenceList == false && (catalogItem == null || !"37".equals(catalogItem.getCatalog_type())) && "4".equals(getNewsTypeListStyle())) {
                viewItem.isBigImageStyle = true;
                setPercentBigImageStyle(holder.photoBigImgHolder, viewItem);
            } else {
                // The field holds a ViewStub until first use; inflate() replaces it with the real
                // view and the sub-holder is built, so later binds skip this block.
                if (holder.basePhotoGroupSingleImgLayout instanceof ViewStub) {
                    holder.basePhotoGroupSingleImgLayout = ((ViewStub) (holder.basePhotoGroupSingleImgLayout)).inflate();
                    holder.initSingleImgLayoutHolder();
                }
                setBaseNewsItemData((ViewGroup) holder.basePhotoGroupSingleImgLayout, holder.defaultSingleImgStyleHolder, viewItem);
            }


        }
    }

    public void setPhotoGroupExtraStyle1(GroupPhotoNewsExtraStyleHolder extraStyleHolder, ArticleItem viewItem, boolean toggle) {
        // Same lazy inflation as the base layouts; on later binds the layout was hidden by
        // hideExtraStyleAllChildView and must be shown again.
        if (extraStyleHolder.extraPhotoGroupStyleLayout1 instanceof ViewStub) {
            extraStyleHolder.extraPhotoGroupStyleLayout1 = ((ViewStub) extraStyleHolder.extraPhotoGroupStyleLayout1).inflate();
            extraStyleHolder.initExtraStyleLayout1Holder();
        } else {
            extraStyleHolder.extraPhotoGroupStyleLayout1.setVisibility(View.VISIBLE);
        }
        extraStyleHolder.extraPhotoGroupStyle1ViewHolderTag.setPhotoGroupExtraStyle(mContext, viewItem, toggle);
    }

    public void setPhotoGroupExtraStyle2(GroupPhotoNewsExtraStyleHolder extraStyleHolder, ArticleItem viewItem, boolean toggle) {
        if (extraStyleHolder.extraPhotoGroupStyleLayout2 instanceof ViewStub) {
            extraStyleHolder.extraPhotoGroupStyleLayout2 = ((ViewStub) (extraStyleHolder.extraPhotoGroupStyleLayout2)).inflate();
            extraStyleHolder.initExtraStyleLayout2Holder();
        } else {
            extraStyleHolder.extraPhotoGroupStyleLayout2.setVisibility(View.VISIBLE);
        }
        extraStyleHolder.extraPhotoGroupStyle2ViewHolderTag.setPhotoGroupExtraStyle(mContext, viewItem, toggle);
    }

    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem viewItem, PhotoImageNewsViewHolder holder) {
        //仅仅标题模式
        if (holder.basePhotoGroupMutilpleImgLayout instanceof ViewStub) {
            holder.basePhotoGroupMutilpleImgLayout = ((ViewStub) (holder.basePhotoGroupMutilpleImgLayout)).inflate();
            holder.initMutipleImgHolder();
        }
        // Made visible on every bind, since an earlier bind of this recycled row may have hidden
        // it.
        holder.basePhotoGroupMutilpleImgLayout.setVisibility(View.VISIBLE);
        showComment = viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowComment;
        holder.defaultStyle4MutipleImgModeHolder.setPhotoGroupBaseStyleOnlyTitle(viewItem, mContext, showComment);
    }

    public void setPercentBigImageStyle(PhotoBigImgHolder holder, ArticleItem viewItem) {
        holder.setCMSStyleItemData(viewItem);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup view, NewsListViewBaseStyleHolder holder, ArticleItem viewItem) {
        // A null item leaves the row as it was.
        if (viewItem == null)
            return;
        showComment = viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowComment;
        holder.setBaseNewsItemData(view, viewItem, showComment, isLeftImgMode);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_group_photo_collection;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sub-types are set before the base class notifies, so rows rebound by the notification
        // already read the new values.
        setExtraStyleExtendField();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        setExtraStyleExtendField();
        super.notifyDataSetInvalidated();
    }

    public void setExtraStyleExtendField() {
        int catalogStyle = 0;
        if (catalogItem != null) {
            catalogStyle = catalogItem.getCatalogStyle();
        }
        // Only catalog style 3 uses the rotation; items of other catalogs keep their extendField
        // untouched.
        if (catalogStyle != 3) {
            return;
        }
        int sizeCount = getCount();
        int jump = 0;
        int mod = 0;
        for (int i = 0; i < sizeCount; i++) {
            ArticleItem item = getItem(i);
            // items of type 1001011 are skipped and not counted in the cycle
            if (item.getType() == 1001011) {
                jump++;
                continue;
            }
            // index counts only rows that are not skipped. Example: types a, b, 1001011, c, d, e
            // give mod 0, 1, skipped, 2, 3, then 0 for e, whose index 4 restarts the cycle.
            int index = i - jump;
            GroupImgItemExtendsType viewField = (GroupImgItemExtendsType) item.extendField;
            // An existing GroupImgItemExtendsType is reused and its type overwritten, so repeated
            // notifications change the same object.
            if (viewField == null) {
                viewField = new GroupImgItemExtendsType();
            }
            //每四个一循环
            if (index % 4 == 0) {
                mod = 0;
            }
            // mod always equals index % 4 here, so only entries 0 to 3 of TypeReflected are read.
            viewField.type = GroupImgItemExtendsType.TypeReflected[mod];
            item.extendField = viewField;
            mod++;
        }
    }

    public String getNewsTypeListStyle() {
        // Read from the app server config on every call rather than held in the adapter.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_images();
    }

}
