/*
 * Wraps the DataInvokeUtil calls for a user's outward accounts: listing, deleting and binding
 * them. The list request reports to the callback given to the constructor through the shared
 * dataReciver handler. Delete and bind each wrap the callback passed with that call in a fresh
 * handler, so their results go to that callback and not the constructor's.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

public class OutwardListDataInvoker extends BaseDataInvoker {


    public OutwardListDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void getOutwardList(String userId, String token){
        // The result arrives asynchronously through dataReciver. A new BaseMessageReciver is
        // supplied for every request.
        DataInvokeUtil.getOutwardList(userId,token,dataReciver,new BaseMessageReciver());
    }

    public void deleteOutward(String userId, String token,String id,DataInvokeCallBack<BaseMessageReciver> callBack){

        DataInvokeUtil.deleteOutward(userId,token,id,new BaseDataReciverHandler<BaseMessageReciver>(callBack),new BaseMessageReciver());
    }

    public void bindOutward(String user_id,String token,String account_id,String account_logo
    ,String account_name,String account_signature,String account_type,String login_confidence
    ,String type,String media_id,String url,DataInvokeCallBack<BaseMessageReciver> callBack){
        // Every argument is forwarded unchanged and in the same order; the caller's callback gets
        // its own handler.
        DataInvokeUtil.bindOutward(user_id,token,account_id,account_logo,account_name,
                account_signature,account_type,login_confidence,type,media_id,url,new BaseDataReciverHandler<BaseMessageReciver>(callBack)
                ,new BaseMessageReciver());
    }

}
