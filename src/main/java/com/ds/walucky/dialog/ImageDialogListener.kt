/*
 * Receives the text entered in ImageDialog or InviteDialog when the user confirms.
 */
package com.ds.walucky.dialog

interface ImageDialogListener{
    fun onclick(editText: String)
}
