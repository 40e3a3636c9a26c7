/*
 * Builds request parameter maps for article endpoints and hands each one to DataRepository's get
 * or post, together with a server URL and a response Type from genericType. Every public method
 * fills a TreeMap or a caller-supplied SortedMap, so parameters reach DataRepository ordered by
 * key. Most calls pass a Context, but the first getDetail overload, the Manuscript save and the
 * category and classify lookups call DataRepository without one. The object keeps no state, so the
 * methods can be called in any order. The Manuscript save is the only method that flattens a model
 * object, with addParams dropping blank values.
 */
package com.talberio.repository

import android.content.Context

import com.talberio.repository.model.Article
import com.talberio.repository.model.ArticleCategory
import com.talberio.repository.model.ArticleClassify
import com.talberio.repository.model.ArticleFilterItem
import com.talberio.repository.model.ArticleListItem
import com.talberio.repository.model.Catalog
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.model.User
import com.talberio.repository.model.manuscript.Manuscript
import com.talberio.repository.util.ApiUrl

import java.lang.reflect.Type
import java.util.SortedMap
import java.util.TreeMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * 备份端稿件仓库，所有稿件的操作(增改查删)都基于此仓库
 */
object ArticleRepository {

    /**
     * The caller's map is posted as is, with no blank filtering, unlike the Manuscript overload
     * below that posts to the same CONVERGENT_ARTICLE URL.
     */
    fun save(context: Context, params: SortedMap<String, String>): ResponseMessage<Meta<Article>> =
        DataRepository.post(context, ApiUrl.SERVER+ ApiUrl.CONVERGENT_ARTICLE, DataRepository.genericType<ResponseMessage<Meta<Article>>>(), params)

    fun getCatalog(context: Context, params: TreeMap<String, String>): ResponseMessage<Meta<List<Catalog>>> =
        DataRepository.get(context, ApiUrl.SERVER+ ApiUrl.CONVERGENT_ARTICLE_CATALOG, DataRepository.genericType<ResponseMessage<Meta<List<Catalog>>>>(), params)

    fun getArticleList(context: Context, loginType: Int, own_user: String, page: Int, status: String = "0", title: String = "", type: String = "", start: String = "", end: String = "", own_id: String="", parent_id:String="", parent_user:String="", perPage:Int = 20): ResponseMessage<ArticleListItem> {
        val params = TreeMap<String, String>().apply {
            put("login_type", loginType.toString())
            // login_type decides which identity keys go out: 1 sends own_id, parent_id and
            // parent_user, 2 sends only own_user, and any other value sends neither.
            if (loginType == 1){
                put("own_id",own_id)
                put("parent_id",parent_id)
                put("parent_user",parent_user)
            }
            if (loginType == 2){
                put("own_user",own_user)
            }
            // These keys are always sent, empty strings included, so defaults such as status "0"
            // and perPage 20 always reach the server.
            put("page", page.toString())
            put("perPage", perPage.toString())
            put("status", status)
            put("title", title)
            put("type", type)
            put("add_time_start", start)
            put("add_time_end", end)
        }
        return DataRepository.get(context,ApiUrl.SERVER+ ApiUrl.ARTICLE_LIST, DataRepository.genericType<ResponseMessage<ArticleListItem>>(), params)
    }

    /**
     * All four keys are sent whatever the login type, even when their values are empty.
     */
    fun getFilters(context: Context, loginType: String, user: String,parentId: String,userId: String): ResponseMessage<Meta<ArticleFilterItem>> =
        DataRepository.get(context, ApiUrl.SERVER+ ApiUrl.ARTICLE_FILTER, DataRepository.genericType<ResponseMessage<Meta<ArticleFilterItem>>>(), TreeMap<String, String>().apply {
            put("login_type", loginType)
            put("own_user", user)
            put("parent_id", parentId)
            put("own_id", userId)
        })

    /**
     * The response Type comes from the caller rather than genericType, so T must match it; the
     * keys are the same as in the Context overload below.
     */
    fun <T> getDetail(id: String, loginType: String, user: String,parentId: String,parent_user: String,type:Type,userId: String) =
        DataRepository.get<T>(ApiUrl.SERVER+ ApiUrl.ARTICLE_DETAIL, type, TreeMap<String, String>().apply {
            put("article_id", id)
            put("login_type", loginType)
            put("own_user", user)
            put("parent_id",parentId)
            put("parent_user", parent_user)
            put("own_id", userId)
        })

    /**
     * Same parameters as the overload above; only the Context handed to DataRepository differs.
     */
    fun <T> getDetail(context: Context, id: String, loginType: String, user: String,parentId: String,parent_user: String,type:Type,userId: String) =
        DataRepository.get<T>(context, ApiUrl.SERVER+ ApiUrl.ARTICLE_DETAIL, type, TreeMap<String, String>().apply {
            put("article_id", id)
            put("login_type", loginType)
            put("own_user", user)
            put("parent_id",parentId)
            put("parent_user", parent_user)
            put("own_id", userId)
        })

    fun offline(context: Context, id: String, user: String): ResponseMessage<Void> =
        DataRepository.post(context, ApiUrl.SERVER+ ApiUrl.ARTICLE_OFFLINE, DataRepository.genericType<ResponseMessage<Void>>(), TreeMap<String, String>().apply {
            put("article_id", id)
            put("user", user)
        })

    fun push(context: Context,id: String, user: String, info: String): ResponseMessage<Void> =
        DataRepository.post(context, ApiUrl.SERVER+ ApiUrl.USER_PUSH_CHANNEL, DataRepository.genericType<ResponseMessage<Void>>(), TreeMap<String, String>().apply {
            put("article_id",id)
            put("user",user)
            put("partner_info", info)
        })

    /**
     * The article id goes into the URL path as .../{id}/publish, so only user travels as a
     * parameter.
     */
    fun publish(context: Context, id: String, user: String): ResponseMessage<Void> =
        DataRepository.post(context, ApiUrl.SERVER+ ApiUrl.CONVERGENT_ARTICLE +"/$id/publish", DataRepository.genericType<ResponseMessage<Void>>(), TreeMap<String, String>().apply {
            put("user", user)
        })

    /**
     * Each User supplies an id and an accessToken: the owner's become own_id and own_user, the
     * father's become parent_id and parent_user.
     */
    fun <T>delete(context: Context,id: String, loginType: String,owner: User, father: User): ResponseMessage<T> =
        DataRepository.post(context, ApiUrl.SERVER+ ApiUrl.ARTICLE_DELETE, DataRepository.genericType<ResponseMessage<Void>>(), TreeMap<String, String>().apply {
            put("article_id", id)
            put("login_type", loginType)
            put("own_id", owner.id)
            put("own_user",owner.accessToken)
            put("parent_id",father.id)
            put("parent_user", father.accessToken)
        })

    /**
     * Turns a Manuscript into form keys, and its type decides which media keys are added: 2 adds
     * images, 5 adds video_id and 8 adds special_id and special_url.
     */
    fun save(manuscript: Manuscript, accessToken: String, needPublish: Boolean): ResponseMessage<Meta<Article>> {
        val params = TreeMap<String, String>()
        addParams(params, "article_id", manuscript.article_id)
        addParams(params, "title", manuscript.title.toString())
        addParams(params, "type", "${manuscript.type}")
        if (manuscript.type == 2) {
            // For type 2 the images become one JSON array string such as
            // [{"image":"a.jpg","note":""}], where a null or empty note is sent as "". Any
            // exception while building it silently leaves out the images key, and the save still
            // goes ahead.
            try {
                val jsonImages = JSONArray()
                for (image in manuscript.images) {
                    val imageJSON = JSONObject()
                    imageJSON.put("image", image.image)
                    imageJSON.put("note", if(image.note.isNullOrEmpty()) "" else image.note)
                    jsonImages.put(imageJSON)
                }
                addParams(params, "images", jsonImages.toString())
            } catch (ignore: Exception) {
            }
        } else if (manuscript.type == 5) {
            addParams(params, "video_id", manuscript.video_id)
        } else if (manuscript.type == 8) {
            addParams(params, "special_id", manuscript.special_id)
            addParams(params, "special_url", manuscript.special_url)
        }
        addParams(params, "content", manuscript.content)
        addParams(params, "keyword",manuscript.keyWord)
        addParams(params, "logo", manuscript.logo)
        addParams(params, "logo_images", manuscript.logo_images)
        addParams(params, "logo_type", "${manuscript.logo_type}")
        addParams(params, "summary", manuscript.summary)
        addParams(params, "user", accessToken)
        val scene = manuscript.scene
        // Address keys are added only when a scene is set, and each still passes through
        // addParams, so empty parts are left out.
        if (scene != null) {
            addParams(params, "address_address", scene.address)
            addParams(params, "address_country", scene.country)
            addParams(params, "address_province", scene.province)
            addParams(params, "address_city", scene.city)
            addParams(params, "address_county", scene.county)
            addParams(params, "address_latitude", scene.latitude)
            addParams(params, "address_longitude", scene.longitude)
        }
        val classes = manuscript.classIds
        if (!classes.isNullOrEmpty()) {
            // Joins the ids with commas: [3, 7] builds "3,7," and deleteCharAt drops the trailing
            // comma to give "3,7". The isNullOrEmpty guard ensures at least one comma was
            // appended, so the delete never runs on an empty builder.
            val ids = StringBuilder()
            for (id in classes) {
                ids.append(id).append(',')
            }
            ids.deleteCharAt(ids.length - 1)
            addParams(params, "class_ids", ids.toString())
        }
        val catalogs = manuscript.articleCatalogs
        if (!catalogs.isNullOrEmpty()) {
            // Only each catalog's id is sent, joined into the single publish_catalog_id value in
            // the same way as class_ids.
            val catalogIds = StringBuilder()
            for (catalog in catalogs) {
                catalogIds.append(catalog.id).append(',')
            }
            catalogIds.deleteCharAt(catalogIds.length-1)
            addParams(params, "publish_catalog_id", catalogIds.toString())
        }
        addParams(params, "url", manuscript.url)
        addParams(params, "audio_id",manuscript.audioId)
        // is_publish and is_comment are always sent, as "1" or "0", because those strings are
        // never empty and addParams keeps them.
        addParams(params,"is_publish",if (needPublish) "1" else "0")
        addParams(params,"is_comment",if (!manuscript.isAllowComment) "0" else "1")
        addParams(params,"publish_date",manuscript.publish_date)
        addParams(params,"archive_date",manuscript.archive_date)
        addParams(params,"source",manuscript.source)
        addParams(params,"copy_right_flag",manuscript.copy_right_flag.toString())
        addParams(params,"first_pub",manuscript.first_pub.toString())
        val tags = manuscript.articleClassifys
        if (!tags.isNullOrEmpty()) {
            // Each tag is appended through its string form, whereas catalogs use their id field.
            // The trailing comma is removed as above.
            val tag = StringBuilder()
            for (t in tags) {
                tag.append(t).append(',')
            }
            tag.deleteCharAt(tag.length - 1)
            addParams(params, "tag", tag.toString())
        }
        // The post is made without a Context, unlike the map-based save above.
        return DataRepository.post(ApiUrl.SERVER+ ApiUrl.CONVERGENT_ARTICLE, DataRepository.genericType<ResponseMessage<Meta<Article>>>(), params)
    }


    /**
     * Skips null and empty values, so they are left out of the request instead of being sent
     * blank. A repeated key overwrites the earlier value.
     */
    private fun  addParams(params: SortedMap<String, String>, key: String, value: String?) {
        if (value != null && value.isNotEmpty()) {
            params[key] = value
        }
    }

    /**
     * Only the user key is sent, and getArticleClassify below does the same against
     * ARTICLE_CLASSIFY.
     */
    fun getCustomCategory(user: String): ResponseMessage<Meta<List<ArticleCategory>>> = DataRepository.get(
        ApiUrl.SERVER+ ApiUrl.CONVERGENT_ARTICLE_CATEGORY,
        DataRepository.genericType<ResponseMessage<Meta<List<ArticleCategory>>>>(),
        TreeMap<String, String>().apply { put("user", user) })

    fun getArticleClassify(user: String): ResponseMessage<Meta<List<ArticleClassify>>> = DataRepository.get(
        ApiUrl.SERVER+ ApiUrl.ARTICLE_CLASSIFY,
        DataRepository.genericType<ResponseMessage<Meta<List<ArticleClassify>>>>(),
        TreeMap<String, String>().apply { put("user", user) })

}
