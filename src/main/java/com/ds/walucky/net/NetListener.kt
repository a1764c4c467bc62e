/*
 * Request callbacks: response text on success, code and message on failure, then completion.
 */
package com.ds.walucky.net

interface NetListener {
    fun success(t: String)
    fun fail(code: Int, message:String)
    fun onFinished()
}
