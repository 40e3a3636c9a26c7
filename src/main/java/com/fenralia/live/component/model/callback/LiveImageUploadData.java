/*
 * Holds the single file_url string of an image upload through the getter and setter of
 * IImageUploadData.
 */
package com.fenralia.live.component.model.callback;

import com.fenralia.live.sdk.interfaces.IImageUploadData;

public class LiveImageUploadData implements IImageUploadData {
    private String file_url;

    @Override
    public String getFile_url() {
        return file_url;
    }

    @Override
    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
