/*
 * Holds optional rich-media fields; every property has a default, so RichMedia() with no arguments
 * is valid.
 */
package com.dralania.model

import com.dralania.model.list.MediaItem

class RichMedia(
		var logo: String? = null,
		var mediaType: Int? = 0,
		var richData: MediaItem? = null,
		var title: String? = null,
		var des: String? = null

)
