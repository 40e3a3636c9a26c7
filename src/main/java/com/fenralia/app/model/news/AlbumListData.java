/*
 * Turns an album response into four lists: raw components paired with parsed ComponentItem
 * objects, catalog entries from "meta", catalog entries from "audio", plus page numbers.
 * readFromJson first lets BaseMessageReciver fill state and message, then rebuilds every list, so
 * the lists are non-null and empty after any call, even when state is false. Each list keeps the
 * order of its source array and skips entries that are not JSON objects.
 */
package com.fenralia.app.model.news;

import android.text.TextUtils;

import com.fenralia.app.model.component.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumListData extends BaseMessageReciver {
    public List<ArticleItem> componentList;
    public ArrayList<ComponentItem> componentItems;
    public List<CatalogItem> videoList;
    public List<CatalogItem> audioList;
    public int currentPage;
    public int lastPage;


    /**
     * Set on a read that reaches the "audio" step to whether "data" has an "audio" array, even an
     * empty one; a read that stops earlier leaves the previous value.
     */
    protected boolean openedGroup = false;
    public boolean isOpenedGroup() {
        return openedGroup;
    }

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);

        videoList= new ArrayList<>();
        audioList = new ArrayList<>();
        componentList = new ArrayList<>();
        componentItems = new ArrayList<>();
        if (!state)
            return;
        JSONObject datas;

        datas = result.optJSONObject("data");
        if (datas == null) {
            return;
        }

        // If "paging" is missing, optInt on null throws; the exception is caught here, and
        // currentPage and lastPage keep whatever they held before.
        try {
            JSONObject paging = datas.optJSONObject("paging");
            currentPage = paging.optInt("currentPage");
            lastPage = paging.optInt("lastPage");

        }catch (Exception e){
            e.printStackTrace();
        }

        JSONArray array_component;


        array_component = datas.optJSONArray("components");
        // componentList and componentItems grow together, so position i in one matches position i
        // in the other.
        for (int i = 0; array_component != null && i < array_component.length(); i++) {
            JSONObject object = array_component.optJSONObject(i);
            if (object != null) {
                ArticleItem item = new ArticleItem();
                item.setType(10086);

                item.orginData = "" + object.toString();
                item.orginDataObject = object;

                if (!TextUtils.isEmpty(item.orginData)) {
                    componentList.add(item);
                    ComponentItem componentItem = new ComponentItem();
                    componentItem.parse(item.orginDataObject);
                    componentItems.add(componentItem);

                }

            }
        }

        CatalogItem catalogItem;
        JSONObject jsonObject;
        JSONArray array;

        array = datas.optJSONArray("meta");

        if (array != null&&array.length()>0) {
            for (int i = 0; array != null&&i < array.length(); i++) {


                jsonObject = array.optJSONObject(i);

                if (jsonObject != null) {


                    // fastjson maps the entry's fields onto CatalogItem, and the style is then
                    // chosen from "type": 11 gives 10011, and any other value, including a missing
                    // type read as 0, gives 10010. These entries go to videoList.
                    catalogItem = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), CatalogItem.class);

                    int type = jsonObject.optInt("type");
                    if (type == 11) {
                        catalogItem.setCatalogStyle(10011);
                    } else {
                        catalogItem.setCatalogStyle(10010);
                    }

                    videoList.add(catalogItem);
                }
            }
        }



        array = datas.optJSONArray("audio");

        openedGroup = array != null;

        if (array != null&&array.length()>0) {
            for (int i = 0; array != null&&i < array.length(); i++) {
                jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    catalogItem = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), CatalogItem.class);
                    // Audio entries always get style 10011, whatever their own type.
                    catalogItem.setCatalogStyle(10011);
                    audioList.add(catalogItem);
                }
            }
        }
    }
}
