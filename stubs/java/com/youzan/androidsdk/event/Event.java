// Stand-in for the Youzan shop SDK's page event base (not served by any registry).
package com.youzan.androidsdk.event;

public interface Event {
}
