/*
 * Holds the views of one row in a city or location list and switches that row between several
 * looks: the detected location, the detected location marked as chosen, a no-location placeholder,
 * and a plain or chosen city name. Each show method sets the visibility of the location icon, the
 * check mark and the placeholder itself, so the result does not depend on which look a recycled
 * row had before.
 */
package com.fenralia.app.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;

public class LBSCityItemHolder extends BaseViewHolder {

    public final TextView locationItemTitle;

    public final ImageView currentLocationImg;

    public final ImageButtonX currentLocationImgRightMark;

    public final TextView noneLocationTtitle;

    public LBSCityItemHolder(View itemView) {
        super(itemView);

        locationItemTitle = (TextView) Utility.findViewById(itemView, R.id.locationItemTitle);

        currentLocationImg = (ImageView) Utility.findViewById(itemView,R.id.currentLocationImg);

        currentLocationImgRightMark = (ImageButtonX) Utility.findViewById(itemView, R.id.currentLocationImgRightMark);

        noneLocationTtitle = (TextView) Utility.findViewById(itemView,R.id.noneLocationTtitle);


        // The row starts with only the title showing, so a row bound with no state is a bare text
        // line.
        currentLocationImg.setVisibility(View.GONE);

        currentLocationImgRightMark.setVisibility(View.GONE);

        noneLocationTtitle.setVisibility(View.GONE);

    }

    /**
     * Shows the location icon beside the given address in the normal text color, and clears the
     * check mark and the placeholder.
     */
    public void showLocationAddrss(String addrss){

        currentLocationImg.setVisibility(View.VISIBLE);

        currentLocationImgRightMark.setVisibility(View.GONE);

        noneLocationTtitle.setVisibility(View.GONE);

        locationItemTitle.setText(addrss);

        locationItemTitle.setVisibility(View.VISIBLE);

        int colorT = getContext().getResources().getColor(R.color.lbscity_noraml_color);

        locationItemTitle.setTextColor(colorT);

    }

    /**
     * Reuses showLocationAddrss for the base look, which hides the check mark, so the mark has to
     * be turned back on after that call and not before it.
     */
    public void showLocationAddrssAndChoosed(String addrss){

        showLocationAddrss(addrss);

        currentLocationImgRightMark.setVisibility(View.VISIBLE);

        // Both tint arguments take the same theme color.
        currentLocationImgRightMark.setTint(getThemeColor(),getThemeColor());
    }

    /**
     * Only the placeholder stays visible; the title's text and color are left as they were, since
     * the title is hidden.
     */
    public void noneLocation(){
        currentLocationImg.setVisibility(View.GONE);

        currentLocationImgRightMark.setVisibility(View.GONE);

        noneLocationTtitle.setVisibility(View.VISIBLE);

        locationItemTitle.setVisibility(View.GONE);

    }

    public void showNormalCityListItem(String name){
        currentLocationImg.setVisibility(View.GONE);

        currentLocationImgRightMark.setVisibility(View.GONE);

        noneLocationTtitle.setVisibility(View.GONE);

        locationItemTitle.setText(name);

        locationItemTitle.setVisibility(View.VISIBLE);

        int colorT = getContext().getResources().getColor(R.color.lbscity_noraml_color);

        locationItemTitle.setTextColor(colorT);

    }

    /**
     * Same as showNormalCityListItem except that the check mark is shown with the theme tint and
     * the title uses the chosen color instead of the normal one.
     */
    public void showChoosedCityListItem(String name){
        currentLocationImg.setVisibility(View.GONE);

        currentLocationImgRightMark.setVisibility(View.VISIBLE);

        currentLocationImgRightMark.setTint(getThemeColor(),getThemeColor());

        noneLocationTtitle.setVisibility(View.GONE);

        locationItemTitle.setText(name);

        locationItemTitle.setVisibility(View.VISIBLE);

        int colorT = getContext().getResources().getColor(R.color.lbscity_chooses_color);

        locationItemTitle.setTextColor(colorT);

    }

}
