// Stand-in for the SingSound (先声) speech-evaluation SDK's com.core.entity.BasicUrlsEntity (vendor AAR, not served by
// any registry): the endpoint configuration that entry_param_config returns.
package com.core.entity;

public class BasicUrlsEntity {

    private GingerEndpointsEntity gingerEndpoints;

    public GingerEndpointsEntity getGingerEndpoints() {
        return gingerEndpoints;
    }

    public void setGingerEndpoints(GingerEndpointsEntity gingerEndpoints) {
        this.gingerEndpoints = gingerEndpoints;
    }
}
