// Stand-in for the SingSound (先声) speech-evaluation SDK's com.core.entity.GingerEndpointsEntity (vendor AAR, not
// served by any registry): the evaluation hosts of the endpoint configuration.
package com.core.entity;

import java.util.ArrayList;

public class GingerEndpointsEntity {

    private ArrayList<String> wss;

    public ArrayList<String> getWss() {
        return wss;
    }

    public void setWss(ArrayList<String> wss) {
        this.wss = wss;
    }
}
