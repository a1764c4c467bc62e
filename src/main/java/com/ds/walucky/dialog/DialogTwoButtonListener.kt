package com.ds.walucky.dialog

/**
 * Button callbacks of the two-button result dialogs. The dialogs never dismiss themselves.
 */
interface DialogTwoButtonListener {
    fun leftClick()

    fun rightClick()
}
