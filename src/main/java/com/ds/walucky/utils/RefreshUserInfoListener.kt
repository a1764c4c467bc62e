/*
 * Callback pair that refreshUserInfo calls once the user info request succeeds or fails.
 */
package com.ds.walucky.utils

interface RefreshUserInfoListener{
    fun success()
    fun fail()
}
