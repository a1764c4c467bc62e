/*
 * Callback fired when the button of HuodongDialog is clicked.
 */
package com.ds.walucky.dialog

interface HuoDongListener{
    fun huodongclick()
}
