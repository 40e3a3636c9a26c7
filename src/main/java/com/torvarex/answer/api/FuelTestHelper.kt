package com.torvarex.answer.api

/**
 * Set-up of the Q&A module's HTTP base path before the first request. The requests themselves go
 * through AnswerDataInvoker (DataInvokeUtil's API host); an empty path keeps that host.
 */
object FuelTestHelper {

    /** The base path given at set-up; "" means the API host of the app's configuration. */
    @JvmStatic
    var basePath: String = ""
        private set

    @JvmStatic
    fun initFuel(basePath: String) {
        this.basePath = basePath
    }
}
