/*
 * Implements IVod_url without declaring any fields or methods of its own.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.IVod_url;

public class Vod_url implements IVod_url {
}
