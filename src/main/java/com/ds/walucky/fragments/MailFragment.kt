/*
 * Posts an address, name and phone number from three text fields to the award-address endpoint,
 * with type 0, when the submit button is tapped. onViewCreated attaches the button handler to the
 * inflated form. On each tap, saveAddress reads the fields and sends them, and a successful reply
 * closes the host activity.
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

class MailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_mail, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<Button>(R.id.submit).setOnClickListener(View.OnClickListener {
            saveAddress()
        })
    }

    private fun saveAddress() {
        // The fields are read again on each tap, so an empty field is sent as an empty string.
        val address = view!!.findViewById<EditText>(R.id.address).text.toString()
        val type = 0
        val name = view!!.findViewById<EditText>(R.id.name).text.toString();
        val phone = view!!.findViewById<EditText>(R.id.phone).text.toString();
        val params = mapOf("address" to address, "type" to type, "name" to name, "phone" to phone)
        NetUtil.instance().post("chipActivity/addAwardAddress", params, object :
            NetListener {
            override fun success(t: String) {
                LogUtil.e("address:$t")
                activity?.finish()
            }

            // A failure only writes a log line, so the form stays open and can be submitted again.
            override fun fail(code: Int, message: String) {
                LogUtil.e("address:$message")
            }

            override fun onFinished() {

            }
        }, Any::class.java)
    }
}
