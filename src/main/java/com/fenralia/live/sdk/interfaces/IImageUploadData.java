package com.fenralia.live.sdk.interfaces;

/**
 * Result of an image upload: the address of the stored file.
 */
public interface IImageUploadData {
    String getFile_url();

    void setFile_url(String file_url);
}
