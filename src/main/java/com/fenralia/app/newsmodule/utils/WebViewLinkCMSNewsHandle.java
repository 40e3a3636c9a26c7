/*
 * Turns a link clicked in an H5 page into a native news item when the link is marked for native
 * opening. handleCMSNews pulls type, title, articleid and logo from the query text, builds an
 * ArticleItem and hands it to NewsItemClickUtils. Its boolean result tells the web view whether
 * the click was consumed.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewLinkCMSNewsHandle {

    public final static String ARG1 = "tag=1";
    public final static String ARG2 = "isNative=true";

    /**
     * 处理H5页面点击新闻
     */
    public static boolean handleCMSNews(String linkStr, Context context, ArticleItem article, CatalogItem catalogItem) {
        if ((linkStr.contains(ARG1) || linkStr.contains(ARG2))) {//需要包含tag=1或isNative=true参数才能作为cms新闻直接打开
            // The type value may follow either ? or &; a link with neither is not handled, and
            // false is returned. For example, a query of type=2&title=A%20B&articleid=55&tag=1
            // gives type "2", title "A B" and id "55".
            String[] queryTypeParts = linkStr.split("\\?type=");
            String[] ampTypeParts = linkStr.split("&type=");

            if (queryTypeParts.length > 1 || ampTypeParts.length > 1) {
                String type;
                if (linkStr.contains("?type=")) {
                    type = linkStr.split("\\?type=")[1];
                }else{
                    type = linkStr.split("&type=")[1];
                }
                if (type.contains("&")) {
                    type = type.split("&")[0]; //截取多余参数
                }
                int needTokenTag = WebViewUtils.getNeedTokenTag(linkStr);

                String title = "";
                // Title and articleid are each the text after the first occurrence of their key,
                // up to the next &. Each is empty when its key is absent.
                String[] titleParts = linkStr.split("title=");
                if (titleParts.length > 1){
                    title = linkStr.split("title=")[1];
                }
                title = title+"";
                if(title.contains("&")){
                    title = title.split("&")[0];
                }
                    try {
                        // Decoding can fail, for example on a % not followed by two hex digits. In
                        // that case every % is escaped as %25 and the title is decoded again, so
                        // the % survives as a literal. A second failure returns false, and nothing
                        // is opened.
                        title = URLDecoder.decode(title, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            title = title.replaceAll("%", "%25");//转译一下%出现url中
                            title = URLDecoder.decode(title, "utf-8");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return false;
                        }
                    }

                String aid = "";
                String[] articleIdParts = linkStr.split("articleid=");
                if (articleIdParts.length > 1){
                    aid = linkStr.split("articleid=")[1];
                }
                aid = aid+"";
                if(aid.contains("&")){
                    aid = aid.split("&")[0];
                }
                ArticleItem item = new ArticleItem();
                item.setTitle(title);
                // Accepts an optionally signed number with an optional decimal part. Only when
                // type matches is it set on the item and the item opened; otherwise nothing opens,
                // but true is still returned.
                Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
                Matcher match = pattern.matcher(type);
                if (!TextUtils.isEmpty(type) && match.matches()) {
                    item.setType(Integer.parseInt(type));
                }
                // The marker parameters are removed from the stored URL, but the & that surrounded
                // them stays, so "&articleid=55&tag=1" becomes "&articleid=55&".
                item.setUrl(linkStr.replace(ARG1, "").replace(ARG2, ""));//统一规范链接
                Map<String, String> map = WebViewUtils.getUrlParms(linkStr);
                // A logo parameter in the link takes precedence over the logo of the article that
                // contained the link.
                if (map != null && map.containsKey("logo")){
                    item.setLogo(map.get("logo"));
                }else if (article != null){
                    item.setLogo(article.getLogo());
                }
                item.setLinkNews(article != null && article.isLinkNews());
                if (!TextUtils.isEmpty(aid)) {
                    item.setId(Long.parseLong(aid));
                }
                if (!TextUtils.isEmpty(type) && match.matches()) {
                    // Type 2 opens without needTokenTag. The big-image flag is set from server
                    // config only when the containing article is of type 8.
                    if (item.getType() == 2) {//视频类型如果存在动静大图 要传静态还是动态图
                        if (article != null && article.getType() == 8) {
                            String content_list_images = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images();
                            if ("4".equals(content_list_images)){//动态大图
                                item.isBigImageStyle = true;
                            }else{//静态大图
                                item.isBigImageStyle = false;
                            }
                        }
                        NewsItemClickUtils.OpenItemNewsHandle(context, Integer.parseInt(type), item, catalogItem);
                    } else {
                        NewsItemClickUtils.OpenItemNewsHandle(context, Integer.parseInt(type), item, catalogItem,needTokenTag);
                    }
                }
                return true;//消费该点击，不要再做跳转处理
            }
        }
        return false;
    }


}
