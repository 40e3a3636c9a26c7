package com.talberio.repository

import android.content.Context
import com.talberio.repository.model.MediaResponseMessage
import java.io.File
import java.util.TreeMap

/** Uploads of editor pictures to the file storage of the spider host. */
object MeidaRepository {

    /** Uploads file to url with the user's access token; id is handed back in the answer. */
    @JvmStatic
    fun upload(context: Context, url: String, accessToken: String, file: File, id: String): MediaResponseMessage {
        val headers = TreeMap<String, String>()
        headers["access_token"] = accessToken
        return DataRepository.upload(context, url, headers, file, id)
    }
}
