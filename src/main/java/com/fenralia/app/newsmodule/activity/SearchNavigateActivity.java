/*
 * Shows a catalog's child navigation under a title bar with logo, back and search controls. The
 * catalog comes either from a URI's query parameters or from parcelable extras. onCreate then asks
 * NavigateDataInvoker for the children and passes itself as the callback. Both success and fault
 * end in initNavigateChild, which commits a NestedNav fragment and hides the loading view. A
 * static flag in ArticleListDataWithAdv marks this screen as shown from create and resume until
 * destroy, and the static catalogId set by setCatalogId overrides the search catalog id for three
 * catalogs.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListDataWithAdv;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.newslist.NestedNav;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SearchNavigateActivity extends BaseBackActivity implements DataInvokeCallBack<NavigateListReciver>, View.OnClickListener {

    /**
     * Key for both the catalog extra in the intent and the catalog list in the fragment arguments.
     */
    public static final String Catalogs = "catalogs";
    /**
     * Static, so it is shared by all instances: setCatalogId sets it, getCatId reads it, and any
     * instance's onDestroy clears it.
     */
    private static String catalogId;
    CatalogItem catalog;
    /**
     * Filled in success and handed to NestedNav only when showSecondTag is true; finish sets it to
     * null.
     */
    protected ArrayList<CatalogItem> catalogs = new ArrayList<>();
    protected Fragment navigateFragment;
    protected View mLoadingView, mEmptyContent;

    NavigateDataInvoker navigateDatainvoker;
    /**
     * True only when the navigation resolves to exactly one catalog of type 9, 18 or 10; it gates
     * the second-background skin and the link-news bar style.
     */
    boolean needLoadSecondBg = false;

    Navigate navigate = null;
    /**
     * True when the catalog was built from a URI; success then replaces it with the first catalog
     * the server returns.
     */
    boolean isUriArgs = false;
    private String id_2;
    private ImageView logo;
    private ImageView back;
    private View search;
    private View searchBox;
    boolean showSecondTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAnd(true);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        back = findViewById(R.id.mTop_back);
        logo = findViewById(R.id.app_logo);
        search = findViewById(R.id.search_img);
        searchBox = findViewById(R.id.search_box);


        back.setOnClickListener(this);
        searchBox.setOnClickListener(this);
        search.setOnClickListener(this);

        loadLogo();

        if (getIntent().getData() != null) {
            try {
                String title = getIntent().getData().getQueryParameter("title");
                id_2 = getIntent().getData().getQueryParameter("id");
                String name = getIntent().getData().getQueryParameter("navname");
                String second = getIntent().getData().getQueryParameter("showSecond");
                // Boolean.valueOf gives true only for "true", ignoring case; a missing parameter
                // gives false.
                showSecondTag = Boolean.valueOf(second);
                catalog = new CatalogItem();
                // String.valueOf turns a missing type into the text "null".
                catalog.setCatalog_type(String.valueOf(getIntent().getData().getQueryParameter("type")));
                catalog.setCatid(id_2);
                // navname wins; title is used when navname is empty or missing.
                catalog.setCatname(TextUtils.isEmpty(name) ? title : name);
                navigate = new Navigate();
                navigate.setCategory(catalog.getCatalog_type());
                navigate.sname = TextUtils.isEmpty(name) ? title : name;
                navigate.name = TextUtils.isEmpty(name) ? title : name;
                navigate.id = id_2;
                catalog.setNavigate(navigate);
                // Set only if every step above succeeded; after an exception, catalog may already
                // be built while isUriArgs stays false.
                isUriArgs = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Extras launch: catalog, showSecondTag and navigate are read from the intent.
            catalog = (CatalogItem) getIntent().getParcelableExtra(Catalogs);
            showSecondTag = getIntent().getBooleanExtra("showSecondTag", false);
            navigate = getIntent().getParcelableExtra("navigate");
            catalog.setNavigate(navigate);
        }


        // Without a catalog no request is made, so initNavigateChild never runs.
        if (catalog != null) {
            navigateDatainvoker = new NavigateDataInvoker(this);
            navigateDatainvoker.invokeChildNavigate(catalog.getCatid(), this, isUriArgs);
        }
    }

    /**
     * Reads the public static pageIndex of the home activity by reflection, using 0 if it is
     * absent. It then follows data.navigate[pageIndex].top_bar.left in the cached
     * configuration.json and loads the first "logo" entry's URL into the logo view. A missing
     * class, file or JSON key lands in the catch and leaves the logo unchanged.
     */
    private void loadLogo() {
        try {
            // getFields returns only public fields, and get(null) works only on a static field.
            Field[] fields = Class.forName("com.fenralia.app.appfactory.activity.home.HomeActivityBase").getFields();
            int ii = 0;
            for (Field i : fields) {
                if (i.getName().equals("pageIndex")) {
                    i.setAccessible(true);
                    ii = (Integer) i.get(null);
                    break;
                }
            }
            JSONArray jsonArray = com.alibaba.fastjson.JSONObject.parseObject(FileUtil.readTextFile(FileUtil.CACHE +
                    "configuration.json")).getJSONObject("data").getJSONArray("navigate").getJSONObject(ii).getJSONObject("top_bar").getJSONArray("left");
            if (jsonArray == null || jsonArray.size() <= 0) return;
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String type = jsonObject.getString("type");
                if (type != null && type.equals("logo")) {
                    String urlLogo = jsonObject.getString("logo");
                    if (urlLogo != null && !urlLogo.equals(""))
                        Glide.with(this).load(urlLogo).into(logo);
                    // Stops at the first logo entry even when its URL is empty.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_navigate_activity_search;
    }

    /**
     * Builds the NestedNav arguments from the current catalogs and navigate, commits the fragment
     * into navigateContent and hides the loading view; it runs after the navigation request
     * whether that succeeded or failed.
     */
    protected void initNavigateChild() {
        navigateFragment = new NestedNav();
        Bundle bundle = new Bundle();
        if (showSecondTag) {
            // Without showSecondTag the fragment receives an empty list instead of the loaded
            // catalogs.
            bundle.putParcelableArrayList(Catalogs, catalogs);
        } else {
            bundle.putParcelableArrayList(Catalogs, new ArrayList<>());
        }
        bundle.putSerializable("navigate", navigate);
        // The ACTION_INSERT constant is used as a flag key, set to true.
        bundle.putBoolean(Intent.ACTION_INSERT, true);
        navigateFragment.setArguments(bundle);

        //TODO 获得navigate后,判断如果只有一个导航
        if (catalogs.size() == 1) {
            // Example: a single catalog of type "18" sets needLoadSecondBg and loads the second
            // background; type "1", or two catalogs, leave the flag false.
            String catalog_type = catalogs.get(0).getCatalog_type();
            if ("9".equals(catalog_type) || "18".equals(catalog_type) || "10".equals(catalog_type)) {
                needLoadSecondBg = true;
                loadSecondSkinBg();
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.navigateContent, navigateFragment);
        transaction.show(navigateFragment);
        transaction.commitNowAllowingStateLoss();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        // Needs both this screen's flag and the superclass setting to be true.
        return needLoadSecondBg && super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // The link-news bar style applies only with the second background; otherwise null is
        // returned.
        if (needLoadSecondBg)
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
        else
            return null;
    }

    /**
     * Title priority: no title while the second-background skin is on, then the server config
     * title, then the catalog name if isNavigateTitle is true, then the intent's "title" extra; if
     * all are empty, the title is left as it was.
     */
    protected void setNewsTitle() {
        if (needLoadTopSecondBgSkin()) return;
        if (!TextUtils.isEmpty(getServerConfigTitle())) {
            setTitle(getServerConfigTitle());
        } else {
            if (isNavigateTitle()) {
                if (catalog != null) {
                    setTitle(catalog.getCatname());
                    return;
                }
            }
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) setTitle(title);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // After super.finish, the invoker is destroyed and the catalog list is cleared and
        // dropped.
        if (navigateDatainvoker != null) {
            navigateDatainvoker.destory();
        }

        this.navigateDatainvoker = null;

        if (catalogs != null) {
            catalogs.clear();
        }
        catalogs = null;
    }

    /**
     * For URI launches, the first returned catalog becomes this screen's catalog and navigate; in
     * every case the returned catalogs are then appended and initNavigateChild builds the
     * fragment.
     */
    @Override
    public void success(NavigateListReciver result) {
        if (isUriArgs && result.catalogs.size() > 0) {
            // Removed from the result, so it is added back as a tab only when the list is cut down
            // to this catalog alone.
            CatalogItem item = result.catalogs.remove(0);
            String name = item.getCatname();
            catalog = item;
            navigate = item.getNavigate();
            // Types 43 and 40 take the else branch; every other type keeps its name and possibly
            // its sibling catalogs.
            if (!"43".equals(catalog.getCatalog_type()) && !("40".equals(catalog.getCatalog_type()))) {
                if (!TextUtils.isEmpty(name)) {
                    catalog.setCatname(name);
                    navigate.setName(name);
                    navigate.setSname(name);
                    navigate.setSecond_navigate(item.getNavigate().getSecond_navigate());
                }
                // Example: with is_second_navigate 0 the list becomes [catalog]; with 1 and
                // showSecondTag true, the remaining returned items are kept, without the removed
                // first one.
                if (catalog.getIs_second_navigate() == 0 || !showSecondTag) {
                    result.catalogs.clear();
                    catalogs.clear();
                    result.catalogs.add(catalog);
                }
            } else {
                // Types 43 and 40 never pass catalogs to the fragment, and their list always ends
                // as this catalog alone.
                showSecondTag = false;
                // With is_select_politics_spider 1 the category becomes "Politics_Choose_Object";
                // politics types 4 and 5 get fixed titles, and others get a formatted string with
                // the identification.
                if (catalog.is_select_politics_spider == 1) {
                    catalog.setCatalog_type("Politics_Choose_Object");
                    navigate.setCategory("Politics_Choose_Object");
                    if (catalog.getPolitics_type() == 4 || catalog.getPolitics_type() == 5) {
                        if (catalog.getPolitics_type() == 4) {
                            setTitle("给书记写信");
                        } else {
                            setTitle("给专员写信");
                        }
                    } else {
                        setTitle(getResources().getString(R.string.politics_objects, catalog.getPolitics_identification()));
                    }
                } else {
                    if (catalog.getPolitics_type() == 4 || catalog.getPolitics_type() == 5) {
                        if (catalog.getPolitics_type() == 4) {
                            setTitle("给书记写信");
                        } else {
                            setTitle("给专员写信");
                        }
                    } else {
                        setTitle(getResources().getString(R.string.iwant_ask_politic, catalog.getPolitics_identification()));
                    }
                    // Title text drawn non-bold, without font padding, at the dimen20sp size in
                    // pixels.
                    if (mTitlebar_name != null) {
                        mTitlebar_name.getPaint().setFakeBoldText(false);
                        mTitlebar_name.setIncludeFontPadding(false);
                        mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen20sp));
                    }
                }
                result.catalogs.clear();
                catalogs.clear();
                result.catalogs.add(catalog);
            }
        }
        // For extras launches this appends every returned catalog unchanged.
        catalogs.addAll(result.catalogs);
        initNavigateChild();
    }

    public void refreshNavBarColor(int color) {
        // Paints the title bar and the status bar with the same color.
        mTitileBar.setBackgroundColor(color);
        StatusBarUtil.setColorNoTranslucent(this, color);
    }

    @Override
    public void fault(Object exception) {
        // Builds the fragment even on failure, with catalogs as they stand, so the loading view is
        // still hidden.
        initNavigateChild();
    }


    @Override
    public int getStatusBarColor() {
        // Fullscreen windows get a fully transparent status bar; otherwise the superclass color is
        // used.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return 0x00000000;
        }
        return super.getStatusBarColor();
    }

    /**
     * Positions 0, 1 and 2 store fixed id pairs, and any other position leaves catalogId
     * unchanged; because the field is static, the value applies to whichever instance opens search
     * next.
     */
    public static void setCatalogId(int position) {
        switch (position) {
            case 0:
                catalogId = "1580,10";
                break;
            case 1:
                catalogId = "1581,906";
                break;
            case 2:
                catalogId = "1582,10";
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static flag and catalogId affects every instance, not just this one.
        setAnd(false);
        catalogId = null;
    }

    @Override
    public void onClick(View view) {
        // Back finishes the screen; either search view opens search with getCatId.
        int id = view.getId();
        if (id == R.id.mTop_back) {
            finish();
        } else if (id == R.id.search_box || id == R.id.search_img) {
            try {
                // Every public method named start on the search activity is invoked statically
                // with this activity and the catalog id; a missing class or a mismatched signature
                // is caught and printed.
                Class reflect = Class.forName("com.fenralia.app.appfactory.activity.search.SearchActivity");
                Method[] method = reflect.getMethods();
                for (Method m : method) {
                    if (m.getName().equals("start")) {
                        m.invoke(null, this, getCatId());
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setAnd(boolean bool) {
        // Records in a static flag on ArticleListDataWithAdv whether this screen is showing.
        ArticleListDataWithAdv.setSearchActivityIsShow(bool);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, since any instance's onDestroy sets the flag to false.
        setAnd(true);
    }

    /**
     * 栏目1580、1581、1582使用setCatalogId设置的catId
     */
    private String getCatId() {
        // Example: getCatidt returns "1581" and setCatalogId(1) has run, so the result is
        // "1581,906"; if catalogId is null, or the id is another value such as "1600", the id is
        // returned unchanged, null included.
        String catId = ArticleListDataWithAdv.getCatidt();
        if (catId != null && (catId.equals("1580") || catId.equals("1581") || catId.equals("1582"))) {
            if (catalogId != null)
                catId = catalogId;
        }
        return catId;
    }
}
