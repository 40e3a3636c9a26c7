/*
 * BaseResult carrying a LiveImageUploadData, whose file_url holds the upload's address.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.model.callback.BaseResult;

public class LiveImgUploadResult extends BaseResult<LiveImageUploadData> {
}
