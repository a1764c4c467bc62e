/*
 * Shows the signed-in user's profile screen and sends its buttons to other screens. onACreate
 * fills the name, ID and avatar from the login bean that UserUtil holds at that moment. Each
 * onResume then calls getUserInfo, which fetches the profile again, replaces that bean, saves the
 * raw reply and refreshes the ID. The layout's buttons reach the public View-taking methods, and
 * exit clears the saved login data before leaving.
 */
package com.ds.walucky.activitys

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil
import com.ds.walucky.responsebean.LoginBean
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.ShareUtils
import com.ds.walucky.utils.SocialShareUtils
import com.ds.walucky.utils.UserUtil
import com.ds.walucky.views.CircleImageView
import com.ds.walucky.wxapi.WXEntryActivity

class MeActicity : BaseActivity() {


    override fun onACreate() {

        showTitle(R.string.metitle,Gravity.LEFT)
        // Shows the phone when the bean has one, otherwise nick_name. With a null phone, or no
        // bean at all, the nick_name branch runs and may yield null.
        findViewById<TextView>(R.id.username).text =
                if (UserUtil.getLoginBean()?.userInfo?.phone!=null && UserUtil.getLoginBean() != null
                        && UserUtil.getLoginBean()?.userInfo != null){
                    UserUtil.getLoginBean()?.userInfo?.phone
                } else{
                    UserUtil.getLoginBean()?.userInfo?.nick_name
                }
        findViewById<TextView>(R.id.wacoin).text = "ID: "+UserUtil.getLoginBean()?.userInfo?.invite_id
        // Reads <external storage>/<saved headimage value>.jpg. BitmapFactory.decodeFile returns
        // null when that file is missing or can't be decoded, which leaves the view with no
        // bitmap.
        findViewById<CircleImageView>(R.id.headImage).setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/"+ShareUtils.getValue("headimage","")+".jpg"))

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so values changed elsewhere are fetched again.
        getUserInfo()
    }

    fun toMyCoin(v:View){
        startActivity(Intent(this,MyWaCoinActivity::class.java))
    }

    fun toHunt(v:View){
        startActivity(Intent(this,TreHuntActivity::class.java))
    }

    fun getUserInfo(){

        NetUtil.instance().post("api/user/security/getUserPersonalInfo", null, object:NetListener {
            override fun success(t: String) {
                val bean = JSON.parseObject(t, LoginBean::class.java)
                UserUtil.setLoginBean(bean)

                // Stores the raw reply under the same key that exit removes.
                ShareUtils.save("loginInfo",t)

                findViewById<TextView>(R.id.wacoin).text = "ID: "+UserUtil.getLoginBean()?.userInfo?.invite_id

                // A non-null address marks a task as in progress; any other reply clears the flag.
                if (bean.userInfo.address != null){
                    LogUtil.e("MeActivity",bean.userInfo.task_id.toString())
                    UserUtil.setHaveTaskGoing(true)

                } else{
                    UserUtil.setHaveTaskGoing(false)
                }

            }

            override fun fail(code: Int, message: String) {
            }

            override fun onFinished() {
            }


        },Any::class.java)
    }
    /**
     * Removes both saved entries, opens WXEntryActivity and finishes, so Back does not return
     * here.
     */
    fun exit(v:View){
        ShareUtils.remove("loginInfo")
        ShareUtils.remove("wechatbean")
        startActivity(Intent(this,WXEntryActivity::class.java))
        finish()
    }
    fun toShop(v:View){
        // Opens the same screen as toMyCoin.
        startActivity(Intent(this,MyWaCoinActivity::class.java))
    }

    fun toShare(v:View){
        SocialShareUtils.shareUrl("https://www.baidu.com","演示","baidu",this, R.drawable.icn_close)
    }



    override fun isShowBack(): Boolean {
        return true
    }

    override fun setView(): Int {
        return R.layout.activity_me
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
