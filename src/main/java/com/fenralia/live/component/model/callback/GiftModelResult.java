/*
 * Binds BaseResult to GiftModel for results that carry gift data.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.model.callback.BaseResult;

public class GiftModelResult extends BaseResult<GiftModel> {
}
