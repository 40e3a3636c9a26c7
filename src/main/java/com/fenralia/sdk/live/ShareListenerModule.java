/*
 * Dagger module that binds ILiveShareListener by returning a new ShareListenerImpl on each
 * request.
 */
package com.fenralia.sdk.live;

import com.fenralia.live.component.interfaces.ILiveShareListener;

import dagger.Provides;

@dagger.Module
public class ShareListenerModule {


    @Provides
    public ILiveShareListener provideLiveShareListener(){
        return new ShareListenerImpl();
    }





}
