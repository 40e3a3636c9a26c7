/*
 * Loads the server-provided "other config" JSON and copies its values into the static
 * AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig fields and into the per-context server
 * config info. saveBuffer writes the raw JSON to a cache file. readBuffer reads that file back,
 * parses it into an OtherConfigReceiver and hands it to init, with both methods using the file
 * name in OTHER_CONFIG. init also gives image URLs to GlideUtils, points analytics and data
 * collection at a host URL, and decrypts several fields with two strings derived from app
 * resources.
 */
package com.fenralia.app.model.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

import beecloudpaysdk.utils.net.PayDataInvokeUtils

import com.fenralia.app.analytics.AppAgent
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.common.MD5Encoder
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.auth.AesCBC
import com.fenralia.app.model.news.OtherConfigReceiver
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.analysis.AnalysisUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.datacollect.collect.config.DataCollectConfig

import org.json.JSONObject

object  OtherConfigUtil {
    /**
     * Cache file name shared by readBuffer and saveBuffer; both place it under FileUtil.CACHE.
     */
    val OTHER_CONFIG = "otherconfig.txt"

    /**
     * A null or empty cache file does nothing; any exception from parsing or applying is printed
     * and swallowed, so startup continues.
     */
    @JvmStatic
    fun readBuffer(context: Context) {
        val readTextFile = FileUtil.readTextFile(FileUtil.CACHE + OTHER_CONFIG)
        Log.w("APPTAG", "初始化其他配置：$readTextFile")

        if(readTextFile!=null&&readTextFile.isNotEmpty()){
            try {
                val jsonObject= JSONObject(readTextFile)
                var result=OtherConfigReceiver()
                result.readFromJson(jsonObject)
                init(result,context)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun saveBuffer(json:String){
        // An empty string is not written, so a previously cached config survives an empty input.
        if(json.isNotEmpty()){
            Log.w("APPTAG", "存取其他配置")
            FileUtil.saveData(json, FileUtil.CACHE,OTHER_CONFIG)
        }
    }


    /**
     * Applies a parsed config only when result.state is true; otherwise nothing changes. All steps
     * run in one try block, so an exception at any step stops the remaining assignments while the
     * earlier ones stay in effect.
     */
    @JvmStatic
    fun init(result:OtherConfigReceiver, context:Context){
        if(result.state){

            try {
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.content_show_open = result.content_show_open
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty=result.search_thirdparty
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_category=result.open_search_category
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_spider=result.open_search_spider
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_spider_name=result.search_spider_name

                // Each image URL is stored on the server config info and passed to
                // GlideUtils.loadUrl only when non-empty, so a missing field keeps the previously
                // stored URL. The loading, network and noContent URLs are also passed to
                // savePlaceholderPath under matching keys.
                if(result.getmH5LoadImg()!=null&&result.getmH5LoadImg().isNotEmpty()){
                    var serverAppConfigInfo =AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                    serverAppConfigInfo.h5LoadImg = result.getmH5LoadImg()
                    GlideUtils.loadUrl(result.getmH5LoadImg(), context)
                }
                if(result.loading!=null&&result.loading.isNotEmpty()){
                    var serverAppConfigInfo =AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                    serverAppConfigInfo.loading = result.loading
                    GlideUtils.loadUrl(result.loading, context)
                    savePlaceholderPath(context, "loading", result.loading)
                }
                if(result.network!=null&&result.network.isNotEmpty()){
                    var serverAppConfigInfo =AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                    serverAppConfigInfo.network = result.network
                    GlideUtils.loadUrl(result.network, context)
                    savePlaceholderPath(context, "network", result.network)
                }
                if(result.noContent!=null&&result.noContent.isNotEmpty()){
                    var serverAppConfigInfo =AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                    serverAppConfigInfo.noContent = result.noContent
                    GlideUtils.loadUrl(result.noContent, context)
                    savePlaceholderPath(context, "noContent", result.noContent)
                }
                if(result.audioBgImage!=null&&result.audioBgImage.isNotEmpty()){
                    var serverAppConfigInfo =AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                    serverAppConfigInfo.audioBgImage = result.audioBgImage
                    GlideUtils.loadUrl(result.audioBgImage, context)
                }
                if(result.hostSpider!=null&&result.hostSpider.isNotEmpty()){
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider=result.hostSpider
                }
                if(result.member!=null&&result.member.isNotEmpty()){
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member=result.member
                }
                var config = AppConfig(context)
                // The server's autoplay default is applied only while AppConfig reports no
                // autoplay setting yet, so an existing choice is not overwritten.
                if (!config.haveSetAutoPlay()) {
                    config.isAutoplay =result.isAutoPlay
                }

                if(result.cms!=null&&result.cms.isNotEmpty()){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).cms = result.cms
                }
                if(result.vms!=null&&result.vms.isNotEmpty()){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).vms = result.vms
                }

                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = result.login_play
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels = result.isNeedInterestLabels
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior = result.isNeedUserBehavior
                // Analytics is re-pointed to the haihe URL and started only when user-behavior
                // collection is enabled and that URL is non-empty.
                if(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior){
                    if(result.haihe!=null&&result.haihe.isNotEmpty()){
                        AppAgent.reSetBaseUrl(result.haihe)
                        AnalysisUtils.startAppAnalysis(context)
                    }
                }

                val tag = "OtherConfigUtil"
                Log.d(tag, "reset data collect url")
                // Unlike the analytics step above, the data-collection host is set from haihe
                // without checking any flag or whether the value is empty.
                val config1: DataCollectConfig = DataCollectConfig.getConfig()
                config1.setHost(result.haihe)
                if(result.tasks!=null){
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks=result.tasks
                }
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush = result.isOpenPush
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day = result.push_day
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin = result.feedbackLogin
                // Each of these two resource strings is MD5-hashed and lowercased. Characters 8 to
                // 23 of the 32-character hex digest are kept, which gives two 16-character strings
                // that are passed to every decrypt call below.
                val encrypt_tenant=context.resources.getString(R.string.tenantid)
                val encrypt_key=context.resources.getString(R.string.httprequest_encrypt_key)
                val md51: String = MD5Encoder.encode(encrypt_tenant)!!.toLowerCase()
                val mdkey1: String = md51.substring(8, 24)
                val md52: String = MD5Encoder.encode(encrypt_key)!!.toLowerCase()
                val mdkey2: String = md52.substring(8, 24)
                // A null encrypted field is replaced with an empty string before decryption.
                // Results are trimmed with ?.trim() when stored, so a null result stays null.
                val vms_cdn_iv_new=AesCBC.getInstance().decrypt(result.vms_cdn_iv ?: "", "utf-8", mdkey1, mdkey2, true)
                val vms_cdn_key_new=AesCBC.getInstance().decrypt(result.vms_cdn_key ?: "", "utf-8", mdkey1, mdkey2, true)


                // The decrypted CPS access key and secret are trimmed and passed, together with
                // the plain cps value, to PayDataInvokeUtils.initPublicParams before the other
                // decrypted values are stored globally.
                val cps_access_key_new=AesCBC.getInstance().decrypt(result.cps_access_key ?: "", "utf-8", mdkey1, mdkey2, true)
                val cps_access_secret_new=AesCBC.getInstance().decrypt(result.cps_access_secret ?: "", "utf-8", mdkey1, mdkey2, true)
                val beecloud_app_id_new=AesCBC.getInstance().decrypt(result.beecloud_app_id ?: "", "utf-8", mdkey1, mdkey2, true)
                val beecloud_app_secret_new=AesCBC.getInstance().decrypt(result.beecloud_app_secret ?: "", "utf-8", mdkey1, mdkey2, true)
                val pay_weixin_app_id_new=AesCBC.getInstance().decrypt(result.pay_weixin_app_id ?: "", "utf-8", mdkey1, mdkey2, true)
                val xinzhi_token_new=AesCBC.getInstance().decrypt(result.xinzhi_token ?: "", "utf-8", mdkey1, mdkey2, true)

                //beecloud
                PayDataInvokeUtils.initPublicParams(cps_access_secret_new?.trim(),cps_access_key_new?.trim(),result.cps?.trim())

                // morefun_secret is stored only when its decrypted value is non-empty; otherwise
                // the earlier value is kept. It is decrypted without the empty-string fallback and
                // stored without trimming.
                if(!TextUtils.isEmpty(AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8", mdkey1, mdkey2, true))){
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret = AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8", mdkey1, mdkey2, true)
                }
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv=vms_cdn_iv_new?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key=vms_cdn_key_new?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_id=beecloud_app_id_new?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_secret=beecloud_app_secret_new?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.pay_weixin_app_id=pay_weixin_app_id_new?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.source_time_align=result.source_time_align
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.title_align=result.title_align
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name=result.statement_name
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.xinzhi_token=xinzhi_token_new?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.is_hidden_join_spider_idcard=result.isIs_hidden_join_spider_idcard
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

    }

}
