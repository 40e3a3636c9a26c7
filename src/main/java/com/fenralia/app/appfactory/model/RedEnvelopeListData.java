package com.fenralia.app.appfactory.model;

import java.util.List;

/**
 * A page of the user's red envelopes ("data" of api/redpacket/redpacket-list-by-user): the
 * envelopes are in meta.
 */
public class RedEnvelopeListData {
    public List<RedEnvelopeData> meta;

    public List<RedEnvelopeData> getMeta() {
        return meta;
    }
}
