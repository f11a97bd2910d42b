/*
 * Runs a four-box SMS code entry screen. One EditText receives keystrokes, and its text watcher
 * copies each entry into the box at mInputIndex, moves the index, then clears the EditText.
 * initData asks the server to send a code to the phone number passed in by start. Once the last
 * box is filled and all four boxes hold a character, verifySmsCode posts the code and, on success,
 * opens the base-price result screen. isReset makes the watcher skip the text change caused by the
 * code's own setText(null) calls.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.MyApplication
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.utils.SearchInfoUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.activity_input_sms_code.*

import okhttp3.Call

class InputSmsCodeActivity : BaseActivity() {

    /**
     * Position in mInputList of the box that gets the next character; the bounds checks in
     * afterTextChanged keep it in 0..3.
     */
    var mInputIndex = 0
    /**
     * Set just before a programmatic clear, so the watcher pass that the clear triggers returns
     * early instead of being read as a backspace.
     */
    var isReset = false
    var mInputList = arrayListOf<TextView>()
    var mBeforeStr = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_input_sms_code
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setPageTitle("获取底价")

        mInputList.clear()
        mInputList.add(tv_one)
        mInputList.add(tv_two)
        mInputList.add(tv_three)
        mInputList.add(tv_four)

        // Tapping a box moves the index to it, so the next keystroke overwrites that box.
        mInputList.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                mInputIndex = index
                SearchInfoUtils.showSystemKeyBoard(MyApplication.context, et_input as EditText)
            }
        }

        //校验用于删除键
        (et_input as EditText).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {

                when (keyCode) {
                    KeyEvent.KEYCODE_DEL -> {//删除键
                        // Clearing the field makes afterTextChanged see empty text, which empties
                        // the current box and steps back, e.g. index 2 becomes box 2 empty and
                        // index 1.
                        if (event.action == KeyEvent.ACTION_UP) {
                            et_input.setText(null)
                        }
                    }
                }
                // Consuming both down and up events of the delete key stops the EditText's own
                // deletion; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_DEL
            }
        })

        (et_input as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                mBeforeStr = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (isReset) {
                    isReset = false
                    return
                }

                // Each keystroke arrives alone because the field is cleared after every change,
                // e.g. index 0 and typing "5" sets tv_one to "5" and moves the index to 1.
                mInputList[mInputIndex].text = s.toString()
                if (!s.isNullOrEmpty()) {//新增
                    if (mInputIndex < mInputList.size - 1) {
                        mInputIndex++
                    }
                } else {//回退
                    if (mInputIndex > 0) {
                        mInputIndex--
                    }
                }
                isReset = true
                et_input.setText(null)
                // Typing into the third box moves the index to 3, but the fourth box is still
                // empty, so nothing is sent. Typing into the fourth box keeps the index at 3 and
                // completes all four.
                if (mInputIndex == 3) {
                    val builder = StringBuilder()
                    mInputList.forEach {
                        if (!it.text.isNullOrEmpty()) {
                            builder.append(it.text)
                        }
                    }
                    // Empty boxes are skipped, so the length reaches 4 only when every box holds
                    // one character.
                    if (builder.length == mInputList.size) {
                        val code = builder.toString()
                        verifySmsCode(code)
                    }
                }
            }
        })

        // Caps each box at one character.
        tv_one.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        tv_two.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        tv_three.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        tv_four.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))

        (et_input as EditText).requestFocus()
        SearchInfoUtils.showSystemKeyBoard(MyApplication.context, et_input as EditText)

    }

    private fun verifySmsCode(code: String) {
        val params = HashMap<String, String>()
        // A missing extra is sent as an empty mobile value.
        params["mobile"] = intent.getStringExtra("phoneNum") ?: ""
        params["code"] = code

        OkHttpUtils.post()
            .url("https://api.example/index.php/Api/Login/verify")
            .params(params)
            .build()
            .execute(object :
                BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>>() {}.type) {
                // Hides the keyboard before leaving for the result screen.
                override fun onSuccess(response: BaseDataBean<Any>?) {
                    SearchInfoUtils.hideSystemKeyBoard(MyApplication.context, et_input as EditText)
                    ForkliftDetailGetBasePriceResultActivity.start(this@InputSmsCodeActivity)
                }

                // A rejected code only clears the input field, using isReset so the index stays
                // put; the boxes keep the digits already entered.
                override fun onFiled(response: BaseDataBean<Any>?) {
                    isReset = true
                    et_input.setText(null)
                }

                override fun onError(call: Call?, e: Exception?) {
                }
            })
    }

    /**
     * Requests the SMS code as soon as the screen loads, with the same phone extra; every callback
     * is empty, so the outcome is not shown.
     */
    override fun initData() {
        val params = HashMap<String, String>()
        params["mobile"] = intent.getStringExtra("phoneNum") ?: ""

        OkHttpUtils.post()
            .url("https://api.example/index.php/Api/Login/sms_code")
            .params(params)
            .build()
            .execute(object :
                BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>>() {}.type) {
                override fun onSuccess(response: BaseDataBean<Any>?) {
                }

                override fun onFiled(response: BaseDataBean<Any>?) {
                }

                override fun onError(call: Call?, e: Exception?) {
                }
            })

    }

    override fun onClick(v: View?, id: Int) {
        when (v?.id) {
            // The back icon closes the screen.
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun refresh() {
    }

    override fun initListener() {
    }

    companion object {
        /**
         * Stores phoneNum as the extra that both requests read; with a null context no activity is
         * started.
         */
        fun start(context: Context?, phoneNum: String?) {
            val intent = Intent(context, InputSmsCodeActivity::class.java)
            intent.putExtra("phoneNum", phoneNum)
            context?.startActivity(intent)
        }
    }
}
