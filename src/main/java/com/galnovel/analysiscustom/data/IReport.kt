package com.galnovel.analysiscustom.data

/**
 * Uploads the batch file at [path], identified by [cnt], and reports back to the [DataReporter].
 */
interface IReport {
    fun upload(cnt: Long, path: String?)
}
