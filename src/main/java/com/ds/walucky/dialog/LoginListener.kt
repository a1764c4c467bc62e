/*
 * Callbacks for the three buttons of LoginDialog, each fired on its click.
 */
package com.ds.walucky.dialog

interface LoginListener{
    fun wxLoginClick()

    fun phoneLoginClick()

    fun closeClick()
}
