/*
 * Dagger module that binds PayInterface by returning a new PayListenerImpl on each request.
 */
package com.fenralia.sdk.live;

import com.fenralia.live.component.pay.PayInterface;

import dagger.Provides;

@dagger.Module
public class PayListenerMoudle {

    @Provides
    public PayInterface providePayListener(){
        return new PayListenerImpl();
    }
}
