/*
 * Declares the read-only view of a catalog navigation entry. It covers the id, name, navigate and
 * style data, category, LBS items, ambush list, politics-related flags, ad catalog and
 * second-level navigation settings. Because it extends Parcelable, every implementer must also
 * supply writeToParcel and describeContents.
 */
package com.fenralia.app.reslib.interfaces;

import android.os.Parcelable;

import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.reslib.enums.AfpAdCatalog;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.SecondIconInfo;
import com.fenralia.app.reslib.enums.StyleOther;
import com.fenralia.app.reslib.model.LBSItem;

import java.util.ArrayList;

public interface ICatalogNav extends Parcelable {

    public String getId();

    public String getName();

    public Navigate getNavigate();

    int getStyle();

    StyleOther getStyleOther();

    String getCategory();

    LBSItem getLbsItem();

    ArrayList<LBSItem> getLbsItemList();

    ArrayList<Ambush> getAmbushList();

    String getLbsNavigateDataId();

    int getLbs_ide();

    int getPolitics_class_show();

    int getPolitics_type();

    String getPolitics_identification();

    int getSnavigate_type();

    int getIs_select_politics_spider();

    AfpAdCatalog getAfpAdCatalog();

    int getIs_second_navigate();

    /**
     * This SecondIconInfo is the top-level type imported from the enums package, not the class
     * nested inside NavigateTableStyle.
     */
    SecondIconInfo getSecondIconInfo();

    int getSecond_is_home();
}
