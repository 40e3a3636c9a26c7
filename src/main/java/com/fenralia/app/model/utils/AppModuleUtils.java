/*
 * Turns navigation entries (Navigate or CatalogItem) into Fragment instances by picking a class
 * name from the category id and style, instantiating it by reflection and attaching an argument
 * Bundle. getNavigateFragment and getViewContentFragment share the same category/style table,
 * backed by ModuleReferenceConfig.moduleRefence. Both fall back to NewsListWidthBannerFragment
 * when the chosen class cannot be created. setNewsFragmentCatalogArgs, getCatalogChildren and
 * getNavigateArgs build the Bundle contents, converting Navigate trees into CatalogItem trees
 * recursively.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;

import java.util.ArrayList;
import java.util.List;

public class AppModuleUtils {

    /**
     * Returns a fragment for a top-level navigation entry, or null if anything throws. The type
     * argument is the child count that must be exceeded before the entry is shown as a
     * second-level navigation.
     */
    public static Fragment getNavigateFragment(Navigate navigateItem, int position, Context context, int type) {
        try {
            String instClass = null;
            // Categories "49" and "13" never take the SecondNav route. For other categories with
            // type 1, an entry with two children gives 2 > 1 and goes to SecondNav, while an entry
            // with one child does not, unless haveSecondNavigate is true.
            if (!"49".equals(navigateItem.getCategory()) &&
                    !"13".equals(navigateItem.getCategory()) && (Nav2ParserKt.haveSecondNavigate(navigateItem) || (navigateItem.getCategoryChildren() != null && navigateItem.getCategoryChildren().size() > type))) {
                instClass = "com.fenralia.app.fbnavsk.SecondNav";
            } else if (ModuleReferenceConfig.moduleRefence.containsKey(navigateItem.getCategory())) {
                // For category "6", style 3 selects the live fragment, styles 1 and 2 the
                // component list, and any other style the mapped class. Categories "5" and "30"
                // override the mapped class only for the listed styles.
                if ("6".equals(navigateItem.getCategory())) {
                    if (3 == navigateItem.getStyle()) {
                        instClass = "com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment";
                    } else if (1 == navigateItem.getStyle() || 2 == navigateItem.getStyle()) {
                        instClass = "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment";
                    } else {
                        instClass = ModuleReferenceConfig.moduleRefence.get(navigateItem.getCategory());
                    }
                } else if ("5".equals(navigateItem.getCategory()) && navigateItem.getStyle() == 3) {
                    instClass = "com.torvarex.project.shanshipin.fragment.ShanShiPinProgramLib";
                } else if ("5".equals(navigateItem.getCategory()) && navigateItem.getStyle() == 4) {
                    instClass = "com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment";
                } else if ("30".equals(navigateItem.getCategory()) && navigateItem.getStyle() == 1) {
                    instClass = "com.lanmelor.fragment.ZiMeiTi2NavType30Style1Fragment";
                } else {
                    instClass = ModuleReferenceConfig.moduleRefence.get(navigateItem.getCategory());
                }
            } else {
                // A category absent from moduleRefence gets the banner news list here.
                instClass = "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
            }

            Fragment baseFragment = null;
            try {
                // If the chosen class cannot be instantiated, the banner news list is tried with
                // the same arguments. If that also fails, the method returns null.
                baseFragment = Fragment.instantiate(context, instClass, setNewsFragmentCatalogArgs(navigateItem, null));
            } catch (Exception e) {
                try {
                    baseFragment = Fragment.instantiate(context, "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment", setNewsFragmentCatalogArgs(navigateItem, null));
                } catch (Exception e1) {
                    baseFragment = null;
                }
            }
            // The position is recorded only on HqyNavFragment subclasses; other fragments get no
            // index.
            if (baseFragment != null && baseFragment instanceof HqyNavFragment) {
                ((HqyNavFragment) baseFragment).navigateIndex = position;
            }

            return baseFragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Fragment getNavigateFragment(Navigate navigate, int navigateRootIndex, Context context) {
        // Passes type 1, so a plain child list triggers SecondNav only when it has at least two
        // entries.
        return getNavigateFragment(navigate, navigateRootIndex, context, 1);
    }

    /**
     * Builds the argument Bundle for a navigation fragment and, if a fragment is given, also sets
     * it as that fragment's arguments. The same Bundle is returned either way.
     */
    public static Bundle setNewsFragmentCatalogArgs(Navigate navigate, Fragment fragment) {
        Bundle bundle = new Bundle();
        //HammerNavigateSub Bundle
        if ("Politics_Choose_Object".equals(navigate.getCategory()))
            bundle.putBoolean("IsStep1Choose", true);

        // This test checks only whether the children list is null, not its size. A non-null empty
        // list therefore goes to the else branch and yields an empty "catalogs" list with no
        // "catalog" or "id".
        if ("49".equals(navigate.getCategory()) || (navigate.getCategoryChildren() == null && !Nav2ParserKt.haveSecondNavigate(navigate))) {
            CatalogItem catalogItem = getNavigateArgs(navigate);
            bundle.putParcelable("catalog", catalogItem);
            bundle.putString("id", catalogItem.getCatid());
            bundle.putString("title", navigate.getName());
        } else {
            ArrayList<CatalogItem> catalogItem = getCatalogChildren(navigate.getCategoryChildren());
            bundle.putString("title", navigate.getName());
            bundle.putParcelableArrayList("catalogs", catalogItem);
        }
        // The whole Navigate is stored under "navigate" whichever branch ran.
        bundle.putSerializable("navigate", navigate);

        if (fragment != null)
            fragment.setArguments(bundle);
        return bundle;
    }

    /**
     * Converts a child list recursively. Each child becomes a CatalogItem with its icon size, its
     * icon only when non-null, and, for a non-empty third-level list, that level's string and
     * converted children. A null list yields an empty list, not null.
     */
    public static ArrayList<CatalogItem> getCatalogChildren(List<Navigate.CategoryChildren> items) {
        ArrayList<CatalogItem> chid = new ArrayList<>();
        if (items == null)
            return chid;
        for (Navigate.CategoryChildren item : items) {
            CatalogItem item1 = getNavigateArgs(item);
            item1.setIcon_width(item.getIcon_width());
            item1.setIcon_height(item.getIcon_height());
            if (item.getIcon() != null) item1.setIcon(item.getIcon());
            if (item.getCategoryChildrenList() != null && item.getCategoryChildrenList().size() > 0) {
                item1.setThree_navigate_string(item.getThree_navigate_string());
                item1.setCatalogItems(getCatalogChildren(item.getCategoryChildrenList()));
            }
            chid.add(item1);
        }
        return chid;
    }

    /**
     * Copies the routing, LBS, politics and second-level fields from any ICatalogNav, so it serves
     * both a Navigate and its CategoryChildren. Icon data and nested children are added by the
     * caller.
     */
    public static CatalogItem getNavigateArgs(ICatalogNav item) {
        CatalogItem catalogItem = new CatalogItem();
        catalogItem.setNavigate(item.getNavigate());
        catalogItem.setCatalogStyle(item.getStyle());
        catalogItem.setCatid(item.getId());
        catalogItem.setLbsNavigateDataId(item.getLbsNavigateDataId());
        catalogItem.setCatalog_type(item.getCategory());
        catalogItem.setCatname(item.getName());
        catalogItem.setLbs_ide(item.getLbs_ide());
        catalogItem.setLbsItem(item.getLbsItem());
        catalogItem.setSnavigate_type(item.getSnavigate_type());
        catalogItem.setLbsItemList(item.getLbsItemList());
        catalogItem.setAmbushArrayList(item.getAmbushList());
        catalogItem.setStyleOther(item.getStyleOther());
        catalogItem.setAfpAdCatalog(item.getAfpAdCatalog());
        catalogItem.setIs_second_navigate(item.getIs_second_navigate());
        catalogItem.setIs_select_politics_spider(item.getIs_select_politics_spider());
        catalogItem.setSecond_is_home(item.getSecond_is_home());
        catalogItem.setSecond_icon_info(item.getSecondIconInfo());
        catalogItem.setPolitics_type(item.getPolitics_type());
        catalogItem.setPolitics_identification(item.getPolitics_identification());
        catalogItem.setPolitics_class_show(item.getPolitics_class_show());
        return catalogItem;
    }

    /**
     * Returns a fragment for a single CatalogItem, or null if anything throws. Unlike
     * getNavigateFragment, it instantiates without arguments and sets the Bundle afterwards.
     */
    public static Fragment getViewContentFragment(Context context, CatalogItem item) {
        Bundle bundle = new Bundle();
        Fragment baseFragment = null;
        try {
            String instClass = null;

            if (ModuleReferenceConfig.moduleRefence.containsKey(item.getCatalog_type())) {
                // Child catalog items take precedence over style. Any mapped category except "49"
                // with at least one child goes to HammerNavigateSub, even "6" or "5".
                if (!"49".equals(item.getCatalog_type()) && item.getCatalogItems() != null && item.getCatalogItems().size() > 0) {
                    instClass = "com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub";
                } else if ("6".equals(item.getCatalog_type())) {
                    if (3 == item.getCatalogStyle()) {
                        instClass = "com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment";
                    } else if (1 == item.getCatalogStyle() || 2 == item.getCatalogStyle()) {
                        instClass = "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment";
                    } else {
                        instClass = ModuleReferenceConfig.moduleRefence.get(item.getCatalog_type());
                    }
                } else if ("5".equals(item.getCatalog_type()) && item.getCatalogStyle() == 3) {
                    instClass = "com.torvarex.project.shanshipin.fragment.ShanShiPinProgramLib";
                } else if ("5".equals(item.getCatalog_type()) && item.getCatalogStyle() == 4) {
                    instClass = "com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment";
                } else if ("30".equals(item.getCatalog_type()) && item.getCatalogStyle() == 1) {
                    instClass = "com.lanmelor.fragment.ZiMeiTi2NavType30Style1Fragment";
                } else {
                    instClass = ModuleReferenceConfig.moduleRefence.get(item.getCatalog_type());
                }

                // A category mapped to SecondNav is not shown here. The banner news list replaces
                // it, with only "catalog" and "id" and no "catalogs" list.
                if ("com.fenralia.app.fbnavsk.SecondNav".equals(instClass)) {
                    baseFragment = Fragment.instantiate(context, "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment");
                    bundle.putParcelable("catalog", item);
                    bundle.putString("id", item.getCatid());
                    baseFragment.setArguments(bundle);
                    return baseFragment;
                }

                try {
                    // On failure the banner news list is tried. If that fails too, baseFragment
                    // stays null, setArguments below throws, and the outer catch makes the method
                    // return null.
                    baseFragment = Fragment.instantiate(context, instClass);
                } catch (Exception e) {
                    try {
                        baseFragment = Fragment.instantiate(context, "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment");
                    } catch (Exception e1) {
                    }
                }

                ArrayList<CatalogItem> list = new ArrayList<>();
                // "catalogs" holds just this one item, so fragments that read a list get a
                // single-element list alongside "catalog" and "id".
                list.add(item);
                if ("Politics_Choose_Object".equals(item.getCatalog_type())) {
                    bundle.putBoolean("IsStep1Choose", true);
                }
                bundle.putParcelable("catalog", item);
                bundle.putString("id", item.getCatid());
                bundle.putParcelableArrayList("catalogs", list);
                baseFragment.setArguments(bundle);
            } else {
                // Unmapped categories get the banner news list with only "catalog" and "id".
                baseFragment = Fragment.instantiate(context, "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment");
                bundle.putParcelable("catalog", item);
                bundle.putString("id", item.getCatid());
                baseFragment.setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

}
