/*
 * Fetches a declaration text from the server with DataInvokeUtil.getDeclared and shows it in the
 * inherited mWebBrowser, wrapped by buildHtml in a small HTML page. The loading image is hidden on
 * failure, on otherData, and on a successful response that has a "data" object. A false state or a
 * missing "data" object leaves the loading image visible.
 */
package com.fenralia.app.appfactory.fragment.setting;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.fragment.webview.WebViewFragment;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class DeclareFragment extends WebViewFragment {

    @Override
    protected void initOther() {
        DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {

                if(result.state){
                    JSONObject data = result.orginData.optJSONObject("data");
                    if(data != null){
                        String statement = data.optString("statement","");
                        mWebBrowser.loadDataWithBaseURL("about:blank", buildHtml(statement), "text/html", "UTF-8", null);
                        setLoadImageGone();
                    }
                }

            }

            @Override
            public void Failure(Object failt) {
                setLoadImageGone();
            }

            @Override
            public void otherData(String url) {
                setLoadImageGone();
            }
        }, new BaseMessageReciver());
    }
    protected String buildHtml(String statement) {
        // Newlines become <br> through a regex replace, so "a\nb" yields
        // "<html><title></title><body></body><font size="13">a<br>b</font></html>". The font
        // element comes after the empty body.
        return "<html><title></title><body></body><font size=\"13\">"+statement.replaceAll("\n","<br>")+"</font></html>";
    }
}
