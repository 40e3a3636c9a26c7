/*
 * Data shapes of the image upload reply: a success flag, file paths and image widths and heights.
 */
package com.torvarex.answer.appfactory

/** Reply of $spider_cms/api/politics/uploadImages (read with Gson). */
data class ImageResponse(
    val success: Boolean,
    val data: ImageData?
)

/**
 * Either list may be missing from the reply, so callers must null-check both.
 */
data class ImageData(
    val filePaths: List<String>?,
    val widthAndHeight: List<WidthAndHeight>?
)

data class WidthAndHeight(
    val width: Int,
    val height: Int
)
