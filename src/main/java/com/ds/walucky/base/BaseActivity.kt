/*
 * Base for activities that share a top bar. onCreate runs in a fixed order: it inflates the
 * subclass layout from setView, registers the activity with AppUtil and reports the app start to
 * PushAgent. It then calls the subclass hook onACreate and adds the back button last. onDestroy
 * removes the activity from AppUtil again. Every title and back-button helper looks up
 * R.id.topbar, so each subclass layout must contain that view.
 */
package com.ds.walucky.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ds.walucky.R
import com.ds.walucky.utils.AppUtil
import com.qmuiteam.qmui.widget.QMUITopBar
import com.umeng.message.PushAgent

/**
 * 基础类
 *
 * 1.为所有的Activity绑定个layout布局
 * 2.布局中header写title栏
 * 3.返回键
 *
 *
 */
abstract class BaseActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onACreate and initBack, because both look up views in this layout.
        setContentView(setView())
        //加入到口袋中
        AppUtil.instance.addActivity(this)
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart()
        // Subclass setup runs only after the layout is set and the activity is registered.
        onACreate()
        initBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the addActivity call in onCreate, so the registry does not keep finished
        // activities.
        AppUtil.instance.removeActivity(this)
    }

    abstract fun setView(): Int

    abstract fun onACreate()

    /*********************************************************************************************/
    /*标题栏*/
    open fun showTitle(title: String, gravity: Int) {
        // Takes literal text, while the overload below takes a string resource id.
        findViewById<QMUITopBar>(R.id.topbar).setTitle(title)
        findViewById<QMUITopBar>(R.id.topbar).setTitleGravity(gravity)
    }


    open fun showTitle(title: Int, gravity: Int) {
        findViewById<QMUITopBar>(R.id.topbar).setTitle(title)
        findViewById<QMUITopBar>(R.id.topbar).setTitleGravity(gravity)
    }

    /**
     * Does nothing by default. Subclasses override it to react to taps on the view added by
     * showRightTitle.
     */
    open fun onRightClick() {

    }


    /**显示标题栏右值
     *
     * title 文字
     *
     * viewId 控件id
     *
     */
    open fun showRightTitle(context: Context, title: String, viewId: Int) {
        val textView = TextView(context)
        textView.text = title
        // Text is as wide as its content and fills the top bar's height, so the centre gravity
        // centres it vertically.
        textView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        textView.gravity = Gravity.CENTER
        textView.isClickable = true
        textView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onRightClick()
                    }
                })
        // viewId becomes the view's id inside the top bar.
        findViewById<QMUITopBar>(R.id.topbar).addRightView(textView, viewId)
    }

    /**
     * 是否显示back
     */
    abstract fun isShowBack(): Boolean

    /****设定返回*/

    fun initBack() {
        // The back button is added only when the subclass asks for it.
        if (isShowBack()) {
            initTopBar()
        }
    }

    //初始化顶部topbar
    private fun initTopBar() {
        val backButton = findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton()
        backButton.setImageResource(R.drawable.icn_return)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    //修改返回
    fun resetBack(imageId: Int) {
        // Clears the existing left views first, so calling this after initBack replaces the back
        // button instead of adding a second one.
        findViewById<QMUITopBar>(R.id.topbar).removeAllLeftViews()
        val backButton = findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton()
        backButton.setImageResource(imageId)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }


}
