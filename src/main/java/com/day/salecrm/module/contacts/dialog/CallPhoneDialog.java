/*
 * Shows up to five phone numbers for one contact and, when one is tapped, either dials it or opens
 * a text message to it, depending on the mode given at construction. Views are looked up and wired
 * in onCreate, so the setPhoneNum setters can run only after the dialog has been created, for
 * example after show(). Each setter stores its number and reveals its row. A tap on a row goes
 * through onClick to callPhone or sendMessage, which start the intent, pass the contact id to the
 * overridable updateTime hook, then cancel the dialog.
 */
package com.day.salecrm.module.contacts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.day.salecrm.R;

public class CallPhoneDialog extends Dialog implements View.OnClickListener {
    private TextView tv_call_phone_one;
    private TextView tv_call_phone_two;
    private TextView tv_call_phone_three;
    private TextView tv_call_phone_four;
    private TextView tv_call_phone_five;
    private TextView tv_return;
    private TextView tv_cancel;

    /**
     * Numbers behind the five rows. Each stays null until its setter gets a non-empty value, and
     * tapping a row whose number is null or empty does nothing.
     */
    private String phoneOne, phoneTwo, phoneThree, phoneFour, phoneFive;
    private Context mContext;
    /**
     * Mode read on every row tap: 0 places a call, and any other value opens a text message.
     */
    private int type;
    /**
     * Passed unchanged to updateTime after a call or message is started.
     */
    private Long contactsId;

    public CallPhoneDialog(Context context, int type, Long contactsId) {
        super(context, R.style.ContactsDiaglogStyle);
        mContext = context;
        this.type = type;
        this.contactsId = contactsId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diolog_call_phone);
        initView();
        initEvent();
    }

    private void initView() {
        tv_call_phone_one = (TextView) findViewById(R.id.tv_call_phone_one);
        tv_call_phone_two = (TextView) findViewById(R.id.tv_call_phone_two);
        tv_call_phone_three = (TextView) findViewById(R.id.tv_call_phone_three);
        tv_call_phone_four = (TextView) findViewById(R.id.tv_call_phone_four);
        tv_call_phone_five = (TextView) findViewById(R.id.tv_call_phone_five);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // Rows two to five start hidden and appear only when their setter gets a number. Row one
        // is not hidden here.
        tv_call_phone_two.setVisibility(View.GONE);
        tv_call_phone_two.setVisibility(View.GONE);
        tv_call_phone_three.setVisibility(View.GONE);
        tv_call_phone_four.setVisibility(View.GONE);
        tv_call_phone_five.setVisibility(View.GONE);
    }

    private void initEvent() {
        tv_call_phone_one.setOnClickListener(this);
        tv_call_phone_two.setOnClickListener(this);
        tv_call_phone_three.setOnClickListener(this);
        tv_call_phone_four.setOnClickListener(this);
        tv_call_phone_five.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Empty or null values are ignored, so the row keeps its earlier text and visibility. This
     * setter must run after onCreate, because the text view is assigned there.
     */
    public void setPhoneNumOne(String value) {
        if (!TextUtils.isEmpty(value)) {
            phoneOne = value;
            tv_call_phone_one.setText(value);
            tv_call_phone_one.setVisibility(View.VISIBLE);
        }
    }

    public void setPhoneNumTwo(String value) {
        if (!TextUtils.isEmpty(value)) {
            phoneTwo = value;
            tv_call_phone_two.setText(value);
            tv_call_phone_two.setVisibility(View.VISIBLE);
        }
    }

    public void setPhoneNumThree(String value) {
        if (!TextUtils.isEmpty(value)) {
            phoneThree = value;
            tv_call_phone_three.setText(value);
            tv_call_phone_three.setVisibility(View.VISIBLE);
        }
    }

    public void setPhoneNumFour(String value) {
        if (!TextUtils.isEmpty(value)) {
            phoneFour = value;
            tv_call_phone_four.setText(value);
            tv_call_phone_four.setVisibility(View.VISIBLE);
        }
    }

    public void setPhoneNumFive(String value) {
        if (!TextUtils.isEmpty(value)) {
            phoneFive = value;
            tv_call_phone_five.setText(value);
            tv_call_phone_five.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ACTION_CALL places the call directly, which Android allows only when the app holds the
     * CALL_PHONE permission. The hook runs after startActivity and before cancel(), which, unlike
     * dismiss(), also fires any cancel listener.
     */
    private void callPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            mContext.startActivity(intent);
            updateTime(contactsId);
            cancel();
        }
    }

    /**
     * The smsto: URI opens a messaging app addressed to the number. The steps after it match
     * callPhone.
     */
    private void sendMessage(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            mContext.startActivity(intent);
            updateTime(contactsId);
            cancel();
        }
    }

    /**
     * 拨号或发短信后调用，默认不做任何处理
     *
     * @param contactsId 联系人id
     */
    public void updateTime(Long contactsId) {

    }


    @Override
    public void onClick(View v) {
        // Each numbered row maps to its stored number, and type chooses between calling and
        // messaging. The return and cancel buttons both close through dismiss(), so they skip
        // updateTime and any cancel listener.
        switch (v.getId()) {
            case R.id.tv_call_phone_one:
                if (type == 0) callPhone(phoneOne);
                else sendMessage(phoneOne);
                break;
            case R.id.tv_call_phone_two:
                if (type == 0) callPhone(phoneTwo);
                else sendMessage(phoneTwo);
                break;
            case R.id.tv_call_phone_three:
                if (type == 0) callPhone(phoneThree);
                else sendMessage(phoneThree);
                break;
            case R.id.tv_call_phone_four:
                if (type == 0) callPhone(phoneFour);
                else sendMessage(phoneFour);
                break;
            case R.id.tv_call_phone_five:
                if (type == 0) callPhone(phoneFive);
                else sendMessage(phoneFive);
                break;
            case R.id.tv_return:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
