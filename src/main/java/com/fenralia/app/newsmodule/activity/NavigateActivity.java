/*
 * Opens a navigation catalog, built either from a deep-link URI's query parameters or from a
 * CatalogItem and a Navigate passed as extras, then asks NavigateDataInvoker for its child
 * catalogs. The invoker reports back through success or fault, and both end in initNavigateChild.
 * That method commits either a NestedNav tab host or, when exactly one child remains, that child's
 * content fragment, and then hides the loading view. For URI launches, the first returned catalog
 * replaces the placeholder built from the URI. needLoadSecondBg, set only for a single child of
 * certain types, switches the top skin and the news bar style.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.newslist.NestedNav;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;

public class NavigateActivity extends BaseBackActivity implements DataInvokeCallBack<NavigateListReciver> {

    /**
     * Key used both for the intent extra holding the catalog and for the child list in the
     * fragment's arguments.
     */
    public static final String Catalogs = "catalogs";

    CatalogItem catalog;
    NavigateDataInvoker navigateDatainvoker;
    /**
     * Child catalogs from the last load; finish clears the list and sets the field to null.
     */
    protected ArrayList<CatalogItem> catalogs = new ArrayList<>();
    protected Fragment navigateFragment;
    protected View mLoadingView;
    protected View mEmptyContent;
    /**
     * True only when a single child catalog of type 9, 18 or 10 is shown; it drives the top skin
     * and bar style overrides.
     */
    boolean needLoadSecondBg = false;
    Navigate navigate = null;
    /**
     * True when the activity is launched from URI data. It makes the invoker call and success
     * treat the first returned catalog as the real one.
     */
    boolean isUriArgs = false;
    /**
     * Whether NestedNav receives the child list to show second-level tags; success turns it off
     * for types 43 and 40.
     */
    boolean showSecondTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        String title = "";
        // URI launch: the catalog and the navigate are built from the query parameters "title",
        // "id", "navname", "showSecond" and "type", and a missing navname falls back to the title
        // for every name.
        if (getIntent().getData() != null) {
            try {
                title = getIntent().getData().getQueryParameter("title");
                setTitle(title);
                String targetId = getIntent().getData().getQueryParameter("id");
                String name = getIntent().getData().getQueryParameter("navname");
                // Boolean.valueOf gives false for a missing parameter or any value other than
                // "true".
                showSecondTag = Boolean.valueOf(getIntent().getData().getQueryParameter("showSecond"));
                catalog = new CatalogItem();
                // String.valueOf on a missing parameter yields the text "null" rather than null.
                catalog.setCatalog_type(String.valueOf(getIntent().getData().getQueryParameter("type")));
                catalog.setCatid(targetId);
                catalog.setCatname(TextUtils.isEmpty(name) ? title : name);
                navigate = new Navigate();
                navigate.setCategory(catalog.getCatalog_type());
                navigate.sname = TextUtils.isEmpty(name) ? title : name;
                navigate.name = TextUtils.isEmpty(name) ? title : name;
                navigate.id = targetId;
                catalog.setNavigate(navigate);
                isUriArgs = true;
            } catch (Exception e) {
                // Any exception is only printed, leaving whatever fields were set so far.
                e.printStackTrace();
            }
        } else {
            // Extras launch: the title comes from the "title" extra, and the navigate extra is
            // attached to the catalog.
            catalog = getIntent().getParcelableExtra(Catalogs);
            showSecondTag = getIntent().getBooleanExtra("showSecondTag", false);
            title = getIntent().getStringExtra("title");
            navigate = getIntent().getParcelableExtra("navigate");
            catalog.setNavigate(navigate);
        }
        // Type "43" shows an empty title; success may set one later from the loaded catalog.
        if ("43".equals(catalog.getCatalog_type()) ) {
            setTitle("");
        } else {
            //这里处理Navigate的UI部分

            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else if (catalog != null) {
                setTitle(catalog.getCatname());
            }
        }

        if (catalog != null) {
            navigateDatainvoker = new NavigateDataInvoker(this);
            // The results arrive in success or fault on this activity.
            navigateDatainvoker.invokeChildNavigate(catalog.getCatid(), this, isUriArgs);
        }

    }

    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_navigate_activity;
    }


    protected void initNavigateChild() {
        // The tab host is the default and may be swapped below.
        navigateFragment = new NestedNav();

        Bundle bundle = new Bundle();
        // Without second tags the host gets an empty list, yet the single-child check below still
        // uses the real list.
        if (showSecondTag) {
            bundle.putParcelableArrayList(Catalogs, catalogs);
        } else {
            bundle.putParcelableArrayList(Catalogs, new ArrayList<>());
        }
        bundle.putSerializable("navigate", navigate);
        // Boolean flag stored under the Intent.ACTION_INSERT key for the fragment.
        bundle.putBoolean(Intent.ACTION_INSERT, true);
        navigateFragment.setArguments(bundle);


        // For example, a single catalog of type 18 loads the second skin and opens that catalog's
        // content fragment, while two catalogs keep NestedNav. If getViewContentFragment returns
        // null, the host is kept.
        if (catalogs.size() == 1) {
            //如果下面只有一个子导航，并且为图文混排的Style，此时修改背景为与导航一致的背景
            String catalog_type = catalogs.get(0).getCatalog_type();
            if ("9".equals(catalog_type) || "18".equals(catalog_type) || "10".equals(catalog_type)) {
                needLoadSecondBg = true;
                loadSecondSkinBg();
            }
            //这种情况下，只有一个二级导航，直接打开内容，跳过中间层
            Fragment fragment = AppModuleUtils.getViewContentFragment(this, catalogs.get(0));
            if (fragment != null) {
                navigateFragment = fragment;
            }
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.navigateContent, navigateFragment);
        ft.show(navigateFragment);
        // Runs synchronously, even after a state save, so the content is in place before the
        // loading view is hidden.
        ft.commitNowAllowingStateLoss();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 如果正好要显示一个只包含图文的界面，则重新加载一遍该界面的皮肤到顶部
     */
    @Override
    protected boolean needLoadTopSecondBgSkin() {
        // Both this activity's flag and the base class's own setting must hold.
        return needLoadSecondBg && super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // The link-news bar style applies only with the second skin; otherwise the result is null.
        if (needLoadSecondBg) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
        } else {
            return null;
        }
    }

    /**
     * Title priority: no change while the second skin is shown, then the server config title, then
     * the catalog name for navigate titles, then the "title" extra.
     */
    protected void setNewsTitle() {

        if (needLoadTopSecondBgSkin()) {
            return;
        }
        if (!TextUtils.isEmpty(getServerConfigTitle())) {
            setTitle(getServerConfigTitle());
        } else {
            if (isNavigateTitle() && catalog != null) {
                setTitle(catalog.getCatname());
            } else {
                String title = getIntent().getStringExtra("title");
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        }

    }

    @Override
    public void finish() {
        // The invoker and the catalog list are released after the base finish runs.
        super.finish();
        if (navigateDatainvoker != null) {
            navigateDatainvoker.destory();
        }
        navigateDatainvoker = null;
        if (catalogs != null) {
            catalogs.clear();
        }
        catalogs = null;
    }

    @Override
    public void success(NavigateListReciver reciver) {
        // Only URI launches rewrite the result; otherwise the returned catalogs are used as they
        // are.
        if (isUriArgs && reciver.catalogs.size() > 0) {
            // The first returned catalog becomes the current one and is taken out of the child
            // list.
            CatalogItem c = reciver.catalogs.remove(0);
            String sname = c.getCatname();
            catalog = c;
            navigate = catalog.getNavigate();
            // Types 43 and 40 hide second tags and set a title by politics type: types 4 and 5 get
            // fixed titles, and the others get a formatted title with the politics identification.
            if ("43".equals(catalog.getCatalog_type())||"40".equals(catalog.getCatalog_type())) {
                showSecondTag = false;
                if(catalog.is_select_politics_spider == 1){

                    // With the spider flag at 1, both the catalog and the navigate category change
                    // to "Politics_Choose_Object", and the objects title string is used.
                    catalog.setCatalog_type("Politics_Choose_Object");
                    navigate.setCategory("Politics_Choose_Object");
                    if(catalog.getPolitics_type() == 4 || catalog.getPolitics_type() == 5){
                        if(catalog.getPolitics_type() == 4){
                            setTitle("给书记写信");
                        }else{
                            setTitle("给专员写信");
                        }
                    }else {
                        setTitle(getResources().getString(R.string.politics_objects, catalog.getPolitics_identification()));
                    }
                }else {
                    if(catalog.getPolitics_type() == 4 || catalog.getPolitics_type() == 5){
                        if(catalog.getPolitics_type() == 4){
                            setTitle("给书记写信");
                        }else{
                            setTitle("给专员写信");
                        }
                    }else {
                        setTitle(getResources().getString(R.string.iwant_ask_politic, catalog.getPolitics_identification()));
                    }

                    // Only this branch restyles the title: normal weight, no font padding, and a
                    // size from dimen20sp.
                    if(mTitlebar_name != null){
                        mTitlebar_name.getPaint().setFakeBoldText(false); //取消文字加粗
                        mTitlebar_name.setIncludeFontPadding(false);//去掉字体内边距
                        mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dimen20sp));
                    }
                }
                // The child list becomes just the current catalog, so initNavigateChild opens its
                // content directly.
                reciver.catalogs.clear();
                catalogs.clear();
                reciver.catalogs.add(catalog);
            } else if (!TextUtils.isEmpty(sname)) {
                catalog.setCatname(sname);
                navigate.setName(sname);
                navigate.setSname(sname);
                navigate.setSecond_navigate(c.getNavigate().getSecond_navigate());
            }
            // Example: results [A, B, C] with A removed. If A is not a second-level navigate, or
            // tags are hidden, the list becomes [A] and A's content opens; otherwise B and C go to
            // the tab host.
            if (catalog.getIs_second_navigate() == 0 || !showSecondTag) {
                reciver.catalogs.clear();
                catalogs.clear();
                reciver.catalogs.add(catalog);
            }
        }
        // Appends to the list, so on a URI launch the catalogs cleared above are refilled from the
        // receiver.
        catalogs.addAll(reciver.catalogs);
        initNavigateChild();
    }

    public void refreshNavBarColor(int color) {
        // The title bar and the status bar take the same given color.
        mTitileBar.setBackgroundColor(color);
        StatusBarUtil.setColorNoTranslucent(this, color);
    }

    @Override
    public void fault(Object errmsg) {
        // On failure the child is still built from the current list, which also clears the loading
        // view; with an empty list, NestedNav is shown with no children.
        initNavigateChild();
    }

    @Override
    public int getStatusBarColor() {
        // The status bar is transparent when the window has the full-screen flag; otherwise the
        // base color is used.
        boolean isFullScreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (isFullScreen) {
            return Color.TRANSPARENT;
        } else {
            return super.getStatusBarColor();

        }
    }
}
