/*
 * Posts a name and phone number, with type 1 and no address, to the same award-address endpoint
 * that MailFragment uses, when the submit button is tapped. onViewCreated wires the button, and
 * saveAddress reads both fields at click time. A successful reply finishes the host activity,
 * while a failure is only logged.
 */
package com.ds.walucky.fragments

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.ds.walucky.R
import com.ds.walucky.net.NetListener
import com.ds.walucky.net.NetUtil

import org.xutils.common.util.LogUtil

class RelFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_rel, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<Button>(R.id.submit).setOnClickListener(View.OnClickListener {
            saveAddress()
        })
    }

    private fun saveAddress() {
        // Apart from the missing address, type 1 (where MailFragment sends 0) is the only value
        // that sets this request apart from MailFragment's.
        val type = 1
        val name = view!!.findViewById<EditText>(R.id.name).text.toString();
        val phone = view!!.findViewById<EditText>(R.id.phone).text.toString();
        val params = mapOf("type" to type, "name" to name, "phone" to phone)
        NetUtil.instance().post("chipActivity/addAwardAddress", params, object :
            NetListener {
            override fun success(t: String) {
                LogUtil.e("address:$t")
                activity?.finish()
            }

            override fun fail(code: Int, message: String) {
                LogUtil.e("address:$message")
            }

            override fun onFinished() {

            }
        }, Any::class.java)
    }
}
