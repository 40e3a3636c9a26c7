/*
 * Holds the data for an authentication flow. getTags loads subscribable author types for a token,
 * and joinSpider uploads images and then submits a join request. Each posts its result to LiveData
 * that the UI observes. Both do their work in coroutines launched on GlobalScope, so results go
 * out through postValue. joinSpider uploads files one at a time, rewrites the form map with the
 * returned URLs and only then calls the join API, and any failure along the way posts null to
 * joinResultData.
 */
package com.fenralia.app.appfactory.viewmodel

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.model.JoinSpiderData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.utovr.gson.Gson
import com.lanmelor.model.attentionlist.PublicNumberType

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class AuthViewModel : ViewModel() {

    private val TAG = "AuthViewModel"

    /**
     * Holds one authorTagName per item of subscribeItems, in the same order, so index i in both
     * lists describes the same item.
     */
    val tags = MutableLiveData<List<String>>()

    val subscribeItems = MutableLiveData<List<PublicNumberType.Data.SubscribeItem>>()

    fun getTags(access_token: String) {
        GlobalScope.launch {
            val publicNumberType  = DataInvokeUtil.getPublicNumberType(access_token, PublicNumberType::class.java)
            // Posts nothing when the reply's state is false or meta is null or empty, so observers
            // keep the values from the previous load.
            if(publicNumberType.isState){
                if(publicNumberType.data?.meta?.isNullOrEmpty()==false){
                    subscribeItems.postValue(publicNumberType.data?.meta)

                    var types = mutableListOf<String>()
                    for(meta in publicNumberType.data?.meta!!){
                        types.add(meta.authorTagName)
                    }
                    tags.postValue(types)
                }
            }
        }

    }

    /**
     * Holds the parsed join reply on success and null on any upload or API failure, so observers
     * must treat null as failure.
     */
    val joinResultData = MutableLiveData<JoinSpiderData>()

    /**
     * map is the form to submit and is modified in place. paths maps form keys to local image
     * files, and each uploaded URL replaces its entry: paths {"front" to "/sdcard/a.jpg"} ends
     * with map["front"] set to the returned fileUrl.
     */
    fun joinSpider(
        map: HashMap<String, Any>,
        paths: Map<String, String>,
        userId: String,
        tenantid: String,
        host: String,
        context: Context
    ) {

        GlobalScope.launch {
            try {

                // Uploads run one after another. With empty paths the loop is skipped and map is
                // submitted as given.
                for (entry in paths) {
                    val file = File(entry.value)
                    val requestFile: RequestBody =
                        RequestBody.create(MediaType.parse("image/*"), file)
                    // Builds a multipart form with the image under the part name request plus the
                    // userId and tenantId fields.
                    val builder = MultipartBody.Builder()
                    builder.setType(MultipartBody.FORM)
                    builder.addFormDataPart(
                        "request",
                        file.name,
                        requestFile
                    )
                    builder.addFormDataPart("userId", userId)
                    builder.addFormDataPart("tenantId", tenantid)

                    val requestBody = builder.build()

                    val request = Request.Builder()
                        .url("$host/utils/fileStorage/client/upload/file")
                        .post(requestBody)

                    val client = DataInvokeUtil.getClient()
                    val call = client.newCall(request.build())
                    // This is a blocking call on the coroutine thread; a network failure here ends
                    // in the outer catch, which posts null.
                    val body = call.execute().body()
                    // A null body gives a null string, which makes the JSONObject constructor
                    // throw and lands in the inner catch as an upload failure.
                    val strJson = body?.string()
                    try {
                        Log.d(TAG, "image data $strJson")
                        val jsonObject = JSONObject(strJson)
                        if (jsonObject.getBoolean("success")) {

                            // Only the first entry of data is used, and its URL is trimmed of
                            // surrounding whitespace before being stored.
                            val data = jsonObject.getJSONArray("data")
                            val imageUrl =
                                data.getJSONObject(0).getString("fileUrl")

                            map[entry.key] = imageUrl.trim()

                        } else {
                            // A reply with success false stops the whole job: later files are not
                            // uploaded and joinSpider is never called.
                            ToastUtil.show(context, "图片上传失败")
                            joinResultData.postValue(null)
                            return@launch
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.show(context, "图片上传失败")
                        joinResultData.postValue(null)
                        return@launch
                    }

                }


                // Subscribes on the io scheduler and delivers results on the main thread.
                DataInvokeUtil.getLanmeLorApi().joinSpider(map)
                    .subscribeOn(
                        Schedulers.io()
                    ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<JSONObject> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        // The raw JSONObject is turned back into text and parsed with Gson into
                        // JoinSpiderData.
                        override fun onNext(t: JSONObject) {
                            Log.d(TAG, "json $t")
                            val gson = Gson()
                            var data = gson.fromJson<JoinSpiderData>(
                                t.toString(),
                                JoinSpiderData::class.java
                            )
                            joinResultData.postValue(data)
                        }

                        // Shows the error message as a toast and posts null, the same signal as an
                        // upload failure.
                        override fun onError(e: Throwable) {
                            ToastUtil.show(context, e.message.toString())
                            joinResultData.postValue(null)
                        }
                    })
            } catch (e: Exception) {
                // Reached by exceptions outside the inner parsing block, such as a failed execute
                // or file request.
                e.printStackTrace()
                joinResultData.postValue(null)
            }

        }

    }

}
