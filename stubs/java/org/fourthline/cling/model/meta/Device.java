// Stand-in for Cling's UPnP device (org.fourthline.cling:cling-core, published only in the 4thline repository, which no
// registry here serves): a found device with its display name.
package org.fourthline.cling.model.meta;

public class Device {
    private final String identity;
    private final String friendlyName;

    public Device(String identity, String friendlyName) {
        this.identity = identity;
        this.friendlyName = friendlyName;
    }

    public String getIdentity() {
        return identity;
    }

    /** The name the device shows (Cling: getDetails().getFriendlyName()). */
    public String getDisplayString() {
        return friendlyName;
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
