/*
 * A WorkManager task that fetches the app config and, when it carries data, writes it to
 * config.json in the app's files directory.
 */
package com.talberio.config

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.talberio.config.repository.LocalAppConfigRepository
import com.talberio.repository.AppRepository

import java.io.File

class UpdateConfigTask(val context: Context, val params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val response = AppRepository.getConfig(context)
        val appConfig = response.data
        // When the data is null, nothing is written.
        if (appConfig != null){
            val repository = LocalAppConfigRepository(File(context.filesDir,"config.json"))
            repository.save(appConfig)
        }
        // Success is reported even when nothing was saved, so WorkManager does not retry.
        return Result.success()
    }

}
