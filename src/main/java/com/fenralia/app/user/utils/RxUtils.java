/*
 * Provides RxJava transformers that callers apply with compose to the JSONObject streams returned
 * by the HTTP APIs. One moves work to a new thread and delivers results on the Android main
 * thread. Three turn login, refresh or sign-up responses into UserInfo: each reads the success
 * state through BaseMessageReciver, copies tokens out of data with the UserInfo.put* helpers, and
 * throws an Exception or ExpiredUserException carrying the server's description. spiderTransform
 * adds a CMS access token after login without ever failing the stream, and gsonTransform parses
 * any response into a given class.
 */
package com.fenralia.app.user.utils;

import android.content.Context;

import com.fenralia.app.user.BaseMessageReciver;
import com.fenralia.app.user.ExpiredUserException;
import com.fenralia.app.user.R;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.model.token.SpiderResult;
import com.fenralia.app.user.net.AppfacUserSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class RxUtils {
    /**
     * A new thread is started for each subscription, and items are delivered on the main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn( Schedulers.newThread() )
                        .observeOn( AndroidSchedulers.mainThread() );
            }
        };
    }

    /**
     * Possible outcomes: success with data and meta returns UserInfo. Success with no data or no
     * meta throws an Exception. Failure with error code 4002 throws an Exception. Any other
     * failure, including one with no error object, where code stays 0, throws
     * ExpiredUserException.
     */
    public static ObservableTransformer<JSONObject, UserInfo> userRefreshTransform() {
        return new ObservableTransformer<JSONObject, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, UserInfo>() {


                    @Override
                    public UserInfo apply(JSONObject jsonObject) throws Exception {
                        BaseMessageReciver reciver = new BaseMessageReciver();
                        reciver.readFromJson(jsonObject);


                        JSONObject jdata = jsonObject.optJSONObject("data");
                        JSONObject error = jsonObject.optJSONObject("error");

                        int code = 0;
                        String msg;
                        // AppfacUserSDK.application must be set before a response arrives, because
                        // the default message is read from its resources.
                        Context applicationContext = AppfacUserSDK.application;
                        msg = applicationContext.getResources().getString(R.string.login_faield);
                        if (error != null) {
                            code = error.optInt("code");
                            msg = error.optString("description", msg);
                        }

                        if (!reciver.state || jdata == null) {
                            if (reciver.state) {
                                throw new Exception(msg);
                            } else
                            if (code == 4002) {
                                throw new Exception(msg);
                            } else {
                                throw new ExpiredUserException(msg);
                            }
                        } else {
                            JSONObject meta = jdata.optJSONObject("meta");
                            // The token helpers run only when meta exists, whereas
                            // userResponseTransform calls them unconditionally.
                            if (meta != null) {
                                UserInfo.putRongYunToken(jdata, meta);
                                UserInfo.putYouZanToken(jdata, meta);
                                UserInfo.putSpider_Auth(jdata, meta);
                            }
                            if (meta == null) throw new Exception(msg);
                            // Parsed with fastjson from meta's string form. The same string is
                            // stored as the origin data for later use.
                            UserInfo userInfo = com.alibaba.fastjson.JSONObject.parseObject(meta+"", UserInfo.class);
                            userInfo.setOriginData(meta+"");
                            return userInfo;
                        }
                    }
                });
            }
        };
    }

    /**
     * Same success and error rules as userRefreshTransform, but it reads the JSON kept in
     * reciver.orginData. It also writes the given platform into meta before parsing, so the
     * returned UserInfo carries it.
     */
    public static ObservableTransformer<JSONObject, UserInfo> userResponseTransform(final String platform) {
        return new ObservableTransformer<JSONObject, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, UserInfo>() {
                    @Override
                    public UserInfo apply(JSONObject jsonObject) throws Exception {

                        BaseMessageReciver reciver = new BaseMessageReciver();
                        reciver.readFromJson(jsonObject);

                        JSONObject jdata = reciver.orginData.optJSONObject("data");

                        Context context = AppfacUserSDK.application;
                        String msg = context.getResources().getString(R.string.login_faield);
                        JSONObject error = reciver.orginData.optJSONObject("error");
                        int code = 0;
                        if (error != null) {
                            code = error.optInt("code");
                            msg = error.optString("description", msg);
                        }
                        if (reciver.state && jdata != null) {

                            JSONObject meta = jdata.optJSONObject("meta");
                            UserInfo.putRongYunToken(jdata, meta);
                            UserInfo.putYouZanToken(jdata, meta);
                            UserInfo.putSpider_Auth(jdata, meta);

                            if(meta==null) throw new Exception(msg);
                            // Modifies the response's meta object in place.
                            meta.put("platform", platform);
                            UserInfo userInfo = com.alibaba.fastjson.JSONObject.parseObject(meta+"", UserInfo.class);
                            userInfo.setOriginData(meta+"");
                            return userInfo;
                        } else if (reciver.state) {
                            throw new Exception(msg);
                        } else {
                            if (code == 4002) {
                                throw new Exception(msg);
                            } else {
                                throw new ExpiredUserException(msg);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * concatMap requests one spider token per UserInfo, in upstream order. Every path emits the
     * original UserInfo, with or without the CMS token, so this step never turns a login into an
     * error.
     */
    public static  ObservableTransformer<UserInfo, UserInfo> spiderTransform() {
        return new ObservableTransformer<UserInfo, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(Observable<UserInfo> upstream) {
                return upstream.concatMap(new Function<UserInfo, ObservableSource<UserInfo>>() {
                    @Override
                    public ObservableSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        try {
                            return AppfacUserSDK.getSpiderApi().getSpiderToken(userInfo.getToken(), userInfo.getUserid())
                                    .map(new Function<SpiderResult, UserInfo>() {
                                        @Override
                                        public UserInfo apply(SpiderResult keyResult) throws Exception {
                                            try {
                                                // Any missing level in the result chain throws, and
                                                // the exception is caught, so the token is simply
                                                // left unset.
                                                userInfo.setCmsAccessToken(keyResult.getData().getMeta().getAccess_token());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return userInfo;
                                        }
                                    }).onErrorReturnItem(userInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached when building the request throws synchronously. It emits the
                            // UserInfo once and completes.
                            return Observable.create(new ObservableOnSubscribe<UserInfo>() {
                                @Override
                                public void subscribe(ObservableEmitter<UserInfo> emitter) throws Exception {
                                    emitter.onNext(userInfo);
                                    emitter.onComplete();
                                }
                            });
                        }
                    }
                });
            }
        };
    }



    /**
     * Logs the raw JSON, then has Gson parse its string form into tClass. The success state is not
     * checked, so error responses are parsed as well.
     */
    public static  <T> ObservableTransformer<JSONObject, T> gsonTransform(final Class<T> tClass) {
        return new ObservableTransformer<JSONObject, T>() {
            @Override
            public ObservableSource<T> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, T>() {
                    @Override
                    public T apply(JSONObject jsonObject) throws Exception {
                        LogUtil.logw("HqyUserSDK",jsonObject+"");
                        return AppfacUserSDK.gson.fromJson(jsonObject + "", tClass);
                    }
                });
            }
        };
    }

    /**
     * On success with data, it parses meta with Gson after setting platform to the SDK default.
     * Unlike the login transforms, it stores no origin data. On failure, it throws with the server
     * description, or the registration-failed string if there is none.
     */
    public static ObservableTransformer<? super JSONObject, UserInfo> signUpTransform() {
        return new ObservableTransformer<JSONObject, UserInfo>() {
            @Override
            public ObservableSource<UserInfo> apply(Observable<JSONObject> upstream) {
                return upstream.map(new Function<JSONObject, UserInfo>() {
                    @Override
                    public UserInfo apply(JSONObject jsonObject) throws Exception {

                        BaseMessageReciver reciver = new BaseMessageReciver();
                        reciver.readFromJson(jsonObject);
                        if (reciver.state) {

                            JSONObject jdata = jsonObject.optJSONObject("data");
                            if (jdata != null) {
                                JSONObject meta = jdata.optJSONObject("meta");
                                UserInfo.putRongYunToken(jdata, meta);
                                UserInfo.putYouZanToken(jdata, meta);
                                UserInfo.putSpider_Auth(jdata, meta);

                                if(meta!=null)meta.put("platform", AppfacUserSDK.DefaultPlatform);
                                // If meta is null, the string is "null" and Gson returns null, so
                                // execution falls through to the final throw.
                                UserInfo user = AppfacUserSDK.gson.fromJson(meta + "", UserInfo.class);
                                if (user != null) return user;
                            }

                        } else {
                            JSONObject jerror = jsonObject.optJSONObject("error");
                            String msg = AppfacUserSDK.application.getString(R.string.regist_faield);
                            if (jerror != null) {
                                msg = jerror.optString("description", msg);
                            }
                            throw new Exception(msg);
                        }

                        // Reached only when the state is successful but data is missing or the
                        // parsed user is null.
                        throw new Exception(AppfacUserSDK.application.getString(R.string.regist_faield));
                    }
                });
            }
        };
    }
}
