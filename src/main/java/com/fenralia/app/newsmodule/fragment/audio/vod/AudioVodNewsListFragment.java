/*
 * Audio on-demand news list: once the parent builds its views, it picks the list adaptor by
 * catalog style and drops the banner for catalogs that have a style set.
 */
package com.fenralia.app.newsmodule.fragment.audio.vod;

import com.fenralia.app.newsmodule.adaptor.audio.vod.AudioVodNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

public class AudioVodNewsListFragment  extends NewsListWidthBannerFragment{

	@Override
	public void initView() {
		super.initView();
		adaptor = new AudioVodNewsListItemStyleAdaptor(getActivity(),catalogItem);
		if(catalogItem.getCatalogStyle() == 51){
			adaptor = new BigImageNoSliceLineAdaptor(getActivity(),catalogItem,null);
		}
		mCatalogContentItemListView.setAdapter(adaptor);
	}

    @Override
    protected void addBanner(){
        // A null catalogItem counts as style 0, which keeps the parent banner; any positive style,
        // such as 51, sets haveBanner false instead.
        int bnsst = catalogItem !=null?catalogItem.getCatalogStyle():0;
        if(bnsst>0){
            haveBanner = false;
        }else{
            super.addBanner();
        }
    }
}
