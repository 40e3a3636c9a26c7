package com.brinolix.cn_eval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brinolix.cn_eval.R;
import com.brinolix.cn_eval.entity.CNWordsEntity;
import com.brinolix.cn_eval.views.CnWordView;

import java.util.List;

import org.json.JSONObject;

/**
 * CNWordPage的Adapter
 */
public class CNWordPagerAdapter extends PagerAdapter {

    /**
     * Page views owned by the caller. Index i shows mWordsInfoEntities[i].
     */
    private List<View> mViewList;
    private Context mContext;
    private CNWordsEntity[] mWordsInfoEntities;

    public CNWordPagerAdapter(Context context, List<View> list, CNWordsEntity[] sWordsInfoEntities) {
        this.mContext = context;
        this.mViewList = list;
        this.mWordsInfoEntities = sWordsInfoEntities;
    }

    /**
     * This method should return the number of views available.
     *
     * @return The number of views available.
     */
    @Override
    public int getCount() {
        // The page count comes from the view list, so the word array must be at least as long as
        // it.
        return mViewList.size();
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if {@code view} is associated with the key object {@code object}
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The same object that was returned by
     *                  {@link #instantiateItem(ViewGroup, int)}.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instance that instantiateItem added for this position.
        container.removeView(mViewList.get(position));
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        TextView sequenceNum = (TextView) view.findViewById(R.id.position);
        TextView sourceSent = (TextView) view.findViewById(R.id.title);
        // Shows a one-based counter, for example position 2 of 10 reads "3 / 10".
        sequenceNum.setText((position + 1) + " / " + mWordsInfoEntities.length);
        sourceSent.setText(mWordsInfoEntities[position].chn_char);

        container.addView(view);
        return view;
    }

    public void setResultFromServerCallback(int postion, JSONObject resultJson) {
        // The position must be a valid index into mViewList. A result for a page whose view holds
        // no cnWordView would fail here.
        View view = mViewList.get(postion);
        CnWordView mLevelCollectionResultView = (CnWordView)view.findViewById(R.id.cnWordView);
        // The page's result view renders the whole server result.
        mLevelCollectionResultView.setViewInfo(resultJson);
    }

}
