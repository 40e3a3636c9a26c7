/*
 * Parses list-style responses into articles, components, audio items and related catalogs, all
 * sharing one ShowSwitch built from the response. readFromJson calls BaseMessageReciver first and
 * quits if state is false. It then clears the main lists and reads "data" in one of two ways: as
 * an array, when isBaoLiaoDetailComp is set, or as an object whose sections are read in a fixed
 * order: components, topMeta, meta, audio, relativecatalogs, paging. Because topMeta is read
 * before meta, pinned items come first in articleList. ArticleListDataWithAdv calls this method
 * and then inserts into articleList.
 */
package com.fenralia.app.model.news;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.reslib.enums.GlobalSwitch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListData extends BaseMessageReciver {

    /**
     * Must be set before readFromJson for an array under "data" to be parsed; otherwise such an
     * array is ignored.
     */
    public boolean isBaoLiaoDetailComp =false;

    /**
     * Set to whether "data" holds an "audio" array, even an empty one.
     */
    protected boolean openedGroup = false;

    public boolean isOpenedGroup() {
        return openedGroup;
    }

    public List<ArticleItem> articleList = new ArrayList<>();
    public List<ArticleItem> componentList = new ArrayList<>();
    public List<ArticleItem> audioList = new ArrayList<ArticleItem>();
    public ArrayList<CatalogItem> mCatalogItem;
    public ArrayList<ComponentItem> componentItems = new ArrayList<>();
    public ArrayList<ArticleItem> mRelativecatalogs;




    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        if (!state) {
            return;
        }

        // audioList is cleared here too, so audio entries do not build up over repeated reads on one
        // instance.
        articleList.clear();
        audioList.clear();
        componentList.clear();
        componentItems.clear();

        JSONArray array ;
        JSONObject jsonObject ;
        ArticleItem item ;

        JSONArray array0;
        array0 = result.optJSONArray("data");

        // When "data" is an array, optJSONObject below returns null and the method returns, so
        // this branch and the object sections never both run. An exception on one element ends the
        // loop, and items already added stay in the list.
        if (array0 != null)
            if (isBaoLiaoDetailComp) {
                try {
                    for (int i = 0; i < array0.length(); i++) {

                        ArticleItem item1 = com.alibaba.fastjson.JSON.parseObject("" + array0.optJSONObject(i), ArticleItem.class);


                        item1.orginDataObject = array0.optJSONObject(i);
                        item1.orginData = "" + array0.optJSONObject(i);

                        articleList.add(item1);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        JSONObject datas;
        datas = result.optJSONObject("data");
        if (datas == null) {
            return;
        }

        ShowSwitch showSwitch = new ShowSwitch();

        JSONObject show_switch = datas.optJSONObject("show_switch");

        // Each response flag counts as on only when it equals 1, so a missing flag reads as 0 and
        // counts as off. Without a show_switch object, the app-wide GlobalSwitch values are copied
        // instead.
        if (show_switch!=null) {
            showSwitch.allowShowHitCount =show_switch.optInt("show_hit_count",0) == 1;
            showSwitch.allowShowInteractionCount =show_switch.optInt("show_interaction_count",0) == 1;
            showSwitch.allowShowPublishDate =show_switch.optInt("show_publish_date",0) == 1;
            showSwitch.allowShowSource =show_switch.optInt("show_source",0) == 1;
            showSwitch.allowShowComment =show_switch.optInt("show_comment",0) == 1;
        }else {
            showSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount;
            showSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount;
            showSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate;
            showSwitch.allowShowSource = GlobalSwitch.allowShowSource;
            showSwitch.allowShowComment = GlobalSwitch.allowShowComment;
        }

        JSONArray array_component;
        array_component = datas.optJSONArray("components");
        for (int i = 0; array_component != null && i < array_component.length(); i++) {
            JSONObject object = array_component.optJSONObject(i);
            if (object != null) {
                ArticleItem item2 = new ArticleItem();
                item2.setType(10086);

                item2.orginData = "" + object.toString();
                item2.orginDataObject = object;

                if (!TextUtils.isEmpty(item2.orginData)) {
                    componentList.add(item2);
                    ComponentItem componentItem = new ComponentItem();
                    // componentIndex is the position in the raw array, so skipped non-object
                    // entries still use up an index: with [obj, null, obj], the items get 0 and 2.
                    componentItem.componentIndex = i;

                    // Assigned before parse so parse can read it, and again after parse so the
                    // item ends up holding this shared instance whatever parse did to the field.
                    componentItem.mShowSwitch = showSwitch;

                    componentItem.parse(item2.orginDataObject);

                    componentItem.mShowSwitch = showSwitch;

                    componentItems.add(componentItem);

                }

            }
        }

        JSONArray topMeta = datas.optJSONArray("topMeta");
        if (topMeta != null&&topMeta.length()>0) {
            datas.optJSONObject("paging");

            for (int i = 0; topMeta != null&&i < topMeta.length(); i++) {


                jsonObject = topMeta.optJSONObject(i);

                // An entry that wraps its content under "drama" is replaced by that inner object;
                // if "drama" is not an object, the entry becomes null and is skipped.
                if (jsonObject.has("drama")) {
                    jsonObject = jsonObject.optJSONObject("drama");
                }
                if (jsonObject != null)
                 try {
                        item = ArticleItem.parse(jsonObject);

                        item.mShowSwitch = showSwitch;

                        // isFromTop sets topMeta items apart from the meta items added after them.
                        item.isFromTop = true;
                        articleList.add(item);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

            }
        }

        JSONArray meta = datas.optJSONArray("meta");
        if (meta != null&&meta.length()>0) {
            JSONObject paging = datas.optJSONObject("paging");
            if (paging != null) {
                // more is true when the two page numbers differ, e.g. lastPage 5 and currentPage
                // 2; with both keys missing, both default to 1 and more is false. It is recomputed
                // only when meta has items and paging is present.
                more = paging.optInt("lastPage", 1) != paging.optInt("currentPage", 1);
            }
            for (int i = 0; meta != null&&i < meta.length(); i++) {


                jsonObject = meta.optJSONObject(i);

                if (jsonObject.has("drama")) {
                    jsonObject = jsonObject.optJSONObject("drama");
                }
                if (jsonObject != null)
                    try {
                        item = ArticleItem.parse(jsonObject);

                        item.mShowSwitch = showSwitch;
                        articleList.add(item);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

            }
        }


        array = datas.optJSONArray("audio");

        openedGroup = array != null;

        if (array != null&&array.length()>0) {
            for (int i = 0; array != null&&i < array.length(); i++) {


                jsonObject = array.optJSONObject(i);

                if (jsonObject != null) {
                    item = ArticleItem.parse(jsonObject);

                    item.mShowSwitch = showSwitch;


                    audioList.add(item);
                }
            }
        }




        // This key is lowercase and read from data, and both lists are replaced only when the key
        // exists, so otherwise lists from an earlier read stay.
        if (datas.has("relativecatalogs")) {
            mRelativecatalogs = new ArrayList<>();
            mCatalogItem = new ArrayList<>();
            array = datas.optJSONArray("relativecatalogs");
            if (array!=null)
                for (int i = 0; i < array.length(); i++) {

                    ArticleItem item1 = new ArticleItem();
                    CatalogItem catalogItem = new CatalogItem();

                    // A non-object entry makes getJSONObject throw, and the JSONException leaves
                    // readFromJson with these lists partly filled.
                    JSONObject jsonObject1 = array.getJSONObject(i);


                    item1.setTitle(jsonObject1.optString("name"));
                    int type = jsonObject1.optInt("type");
                    if (type == 11) {
                        catalogItem.setCatalogStyle(10011);
                    }else if (type == 10) {
                        catalogItem.setCatalogStyle(10010);
                    }else {
                        catalogItem.setCatalogStyle(jsonObject1.optInt("type"));
                    }

                    catalogItem.setCatid(jsonObject1.optInt("id") + "");
                    catalogItem.setLogo(jsonObject1.optString("logo"));
                    catalogItem.setCatname(jsonObject1.optString("name"));

                    item1.setId(jsonObject1.optLong("id"));
                    item1.setLogo(jsonObject1.optString("logo"));
                    item1.setType(jsonObject1.optInt("type"));
                    item1.setUrl(jsonObject1.optString("url"));



                    mRelativecatalogs.add(item1);
                    item1.mShowSwitch = showSwitch;
                    mCatalogItem.add(catalogItem);

                }
        }



        try {
            // paging feeds haveMore, which prefers it over more; a parse failure is swallowed and
            // leaves paging as it was.
            paging = com.alibaba.fastjson.JSON.parseObject("" + datas.optJSONObject("paging"), com.fenralia.app.model.Paging.class);
        }catch (Exception e){
            e.getMessage();
        }


    }


}
