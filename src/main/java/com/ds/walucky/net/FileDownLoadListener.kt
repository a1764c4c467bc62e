/*
 * Callback contract for a file download: failure, progress count, delivered file, completion.
 */
package com.ds.walucky.net

import java.io.File

interface FileDownLoadListener {
    fun fail()
    fun progress(progress: Long)
    fun success(file: File)
    fun finish()
}
