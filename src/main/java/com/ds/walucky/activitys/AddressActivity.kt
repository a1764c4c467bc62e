/*
 * Shows a two-tab contact-entry screen that puts either MailFragment or RelFragment into the
 * container layout. On creation it reads the two tab labels' initial text colors, then selects the
 * left tab. Each tab switch replaces the fragment, swaps those two colors between the labels and
 * shows only the selected tab's underline line. The colors must be captured before the first
 * switch, because after it each label carries the other's color.
 */
package com.ds.walucky.activitys

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.fragments.MailFragment
import com.ds.walucky.fragments.RelFragment

class AddressActivity : BaseActivity() {
    /**
     * Unselected label color, copied from the right label's color as set in the layout.
     */
    var blackText: ColorStateList? = null
    /**
     * Selected label color, copied from the left label's color as set in the layout.
     */
    var greenText: ColorStateList? = null
    override fun onACreate() {
        showTitle("填写联系方式", Gravity.CENTER)
        val righttext: TextView = findViewById(R.id.righttext)
        // Read here, before showLeft runs, so the colors still match the layout.
        blackText = righttext.getTextColors()
        val lefttext: TextView = findViewById(R.id.lefttext)
        greenText = lefttext.getTextColors()
        showLeft()
    }

    /**
     * The view argument is ignored; tapping an already shown tab still replaces its fragment with
     * a new instance.
     */
    fun mailClick(v: View) {
        showLeft()
    }

    fun relClick(v: View) {
        showRight()
    }

    override fun isShowBack(): Boolean {
        return true
    }

    private fun showLeft() {
        // Uses the platform fragment manager that BaseActivity inherits.
        val fragmentManager = fragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        val container: LinearLayout = findViewById(R.id.container)
        // Replace discards the previous fragment, so anything entered on the other tab is not kept
        // when switching back.
        beginTransaction.replace(container.id, MailFragment()).commit()
        val lefttext: TextView = findViewById(R.id.lefttext)
        lefttext.setTextColor(greenText)
        val rtext: TextView = findViewById(R.id.righttext)
        rtext.setTextColor(blackText)
        val leftline = findViewById<View>(R.id.leftline)
        leftline.visibility = View.VISIBLE
        val rightline = findViewById<View>(R.id.rightline)
        rightline.visibility = View.GONE
    }

    /**
     * Mirror of showLeft: same steps, with left and right swapped.
     */
    private fun showRight() {
        val fragmentManager = fragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        val container: LinearLayout = findViewById(R.id.container)
        beginTransaction.replace(container.id, RelFragment()).commit()
        val rightText: TextView = findViewById(R.id.righttext)
        rightText.setTextColor(greenText)
        val lefttext: TextView = findViewById(R.id.lefttext)
        lefttext.setTextColor(blackText)
        val rightline = findViewById<View>(R.id.rightline)
        rightline.visibility = View.VISIBLE
        val leftline = findViewById<View>(R.id.leftline)
        leftline.visibility = View.GONE
    }

    override fun setView(): Int {
        return R.layout.activity_address
    }
}
