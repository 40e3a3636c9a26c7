package com.fenralia.app.user.net;

import com.fenralia.app.user.model.token.SpiderResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The self-media (spider) token of a logged-in member.
 */
public interface SpiderApi {
    @GET("api/spider/auth")
    Observable<SpiderResult> getSpiderToken(@Query("token") String token, @Query("user_id") String userId);
}
