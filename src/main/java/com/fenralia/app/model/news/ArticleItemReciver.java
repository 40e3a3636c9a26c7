/*
 * Reads one article detail response: the article's meta, its page components, chat room settings,
 * ad position ids and related catalogs. readFromJson runs BaseMessageReciver's parsing first and
 * stops if state is false or "data" is missing; otherwise it fills the public fields, which
 * callers read afterwards. A response without a non-empty "meta" object becomes a failure by
 * setting state to false, and then components, ads and related catalogs are not read. Fields that
 * a given response does not touch keep values from an earlier read on the same instance.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.model.component.ComponentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：<文章详细实体>
 */
public class ArticleItemReciver extends BaseMessageReciver {



    public ChatRoom chatRoom;

    public ArrayList<CatalogItem> mCatalogItem;


    public ArticleItem articleItem;
    public ArrayList<ComponentItem> components;
    public ArrayList<ArticleItem> mArticleItems;
    public String chatRoomId;
    public int adPositionId;
    public int playerId;
    public int startPositionId;
    public int pausePositionId;
    public int endPositionId;



    public class Player_Ad {
        public String start;
    }

    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        super.readFromJson(result);
        if (!state) {
            return;
        }
        JSONObject datas;
        datas = result.optJSONObject("data");
        if (datas == null) {
            return;
        }
        JSONObject player_ad = datas.optJSONObject("player_ad");
        JSONObject start=null;
        if (player_ad!=null) {
           start = player_ad.optJSONObject("player");
        }
        // The four player ad ids are each reset to 0 and then taken from "position_id" of the
        // player, start, suspend and end objects inside "player_ad"; a missing wrapper or
        // sub-object leaves the id at 0.
        playerId=0;
        if (start!=null) {
            playerId = start.optInt("position_id");
        }
        JSONObject start2 = null;
        if (player_ad!=null) {
            start2 = player_ad.optJSONObject("start");
        }

        startPositionId=0;
        if (start2!=null) {
            startPositionId = start2.optInt("position_id");
        }

        JSONObject suspend = null;
        if (player_ad!=null) {
            suspend = player_ad.optJSONObject("suspend");
        }
        pausePositionId=0;
        if (suspend!=null) {
            pausePositionId = suspend.optInt("position_id");
        }

        JSONObject end = null;
        if (player_ad!=null) {
            end = player_ad.optJSONObject("end");
        }



        endPositionId=0;
        if (end!=null) {
            endPositionId = end.optInt("position_id");
        }

        // A chat_room value that is null or not an object is skipped, leaving chatRoom unset.
        if (datas.optJSONObject("chat_room") != null) {
            JSONObject mChatroom = datas.optJSONObject("chat_room");
            chatRoom = new ChatRoom();
            // isOpen is true only when is_open equals 1; when the key is absent, this code does
            // not assign it.
            if (mChatroom.has("is_open")) {
                chatRoom.isOpen = mChatroom.optInt("is_open", 0) == 1;
            }
            if (mChatroom.has("chat_info")) {
                // If chat_info is present but not an object, optJSONObject returns null and the
                // resulting exception is caught, leaving name, groupId and ownerAccount unset.
                try {
                    JSONObject chat_info = mChatroom.optJSONObject("chat_info");
                    chatRoom.name = chat_info.optString("name");
                    chatRoom.groupId = chat_info.optString("groupId");
                    chatRoom.ownerAccount = chat_info.optString("ownerAccount");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        JSONObject metaData = datas.optJSONObject("meta");

        // A missing or empty meta object overrides a successful state, so callers checking state
        // treat the article as unavailable.
        if (metaData == null||metaData.length()==0) {
            state=false;
        }else {
            articleItem = ArticleItem.parse(metaData);

            JSONArray array_component = datas.optJSONArray("components");

            // components is replaced only when the array has entries; otherwise a previous list,
            // or null, remains. Entries that are not objects are still passed to parse, as null.
            if (array_component != null && array_component.length() > 0) {
                components = new ArrayList<>();
                for (int i = 0; i < array_component.length(); i++) {


                    JSONObject object = array_component.optJSONObject(i);

                    ComponentItem componentItem = new ComponentItem();
                    componentItem.parse(object);

                    components.add(componentItem);

                }
            }

            JSONObject rong_cloud = datas.optJSONObject("rong_cloud");
            if (rong_cloud != null) {

                chatRoomId = rong_cloud.optString("chatRoomId");
            }

            JSONObject ad = datas.optJSONObject("ad");
            adPositionId=0;
            if (ad != null) {

                adPositionId = ad.optInt("position_id",0);
            }


            // relativeCatalogs is read from inside meta, and each entry produces an ArticleItem
            // and a CatalogItem at the same index in mArticleItems and mCatalogItem.
            if (metaData.has("relativeCatalogs")) {
                mArticleItems = new ArrayList<>();
                mCatalogItem = new ArrayList<>();
                JSONArray array = metaData.optJSONArray("relativeCatalogs");
                if (array!=null)
                    for (int i = 0; i < array.length(); i++) {

                        ArticleItem item = new ArticleItem();
                        CatalogItem catalogItem = new CatalogItem();

                        // getJSONObject throws JSONException for a non-object entry; that
                        // exception is not caught here, so readFromJson ends with the lists only
                        // partly filled.
                        JSONObject jsonObject = array.getJSONObject(i);


                        item.setTitle(jsonObject.optString("name"));
                        int type = jsonObject.optInt("type");
                        // Type 11 maps to style 10011 and 10 maps to 10010; any other type is used
                        // as the style unchanged, e.g. type 3 gives style 3.
                        if (type == 11) {
                            catalogItem.setCatalogStyle(10011);
                        }else if (type == 10) {
                            catalogItem.setCatalogStyle(10010);
                        }else {
                            catalogItem.setCatalogStyle(jsonObject.optInt("type"));
                        }

                        // The numeric id is stored as text on the catalog, e.g. 42 becomes "42",
                        // and as a long on the article item.
                        catalogItem.setCatid(jsonObject.optInt("id") + "");
                        catalogItem.setLogo(jsonObject.optString("logo"));
                        catalogItem.setCatname(jsonObject.optString("name"));

                        item.setId(jsonObject.optLong("id"));
                        item.setLogo(jsonObject.optString("logo"));
                        item.setType(jsonObject.optInt("type"));
                        item.setUrl(jsonObject.optString("url"));



                        mArticleItems.add(item);
                        mCatalogItem.add(catalogItem);

                    }
            }
        }
    }
}
