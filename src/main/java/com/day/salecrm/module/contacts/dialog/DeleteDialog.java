/*
 * Confirmation dialog that shows a message from the caller and reports the user's choice through
 * an OnSelectListener. The layout and both button handlers are set up in the constructor, so the
 * dialog is complete before show(). Each button first notifies the listener, then dismisses the
 * dialog.
 */
package com.day.salecrm.module.contacts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.day.salecrm.R;

public class DeleteDialog extends Dialog {
    private String title;
    private Context mContext;
    private OnSelectListener mOnSelectListener;

    public DeleteDialog(@NonNull Context context, OnSelectListener onSelectListener, String title) {
        super(context);
        this.mContext = context;
        this.mOnSelectListener = onSelectListener;
        this.title = title;
        initView();
    }

    private void initView() {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.delect_dialog_layout, null);
        setContentView(inflate);
        TextView tvContent = (TextView) inflate.findViewById(R.id.tvContent);
        tvContent.setText(title);
        View viewById = inflate.findViewById(R.id.tvConfirm);
        viewById.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set later through
                // setmOnSelectListener takes effect. It must be non-null when a button is tapped.
                mOnSelectListener.onConfirm();
                dismiss();
            }
        });
        View view = inflate.findViewById(R.id.tvCancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectListener.onCancel();
                dismiss();
            }
        });


    }

    /**
     * Tapping confirm or cancel calls the matching method before the dialog closes. Closing the
     * dialog any other way calls neither.
     */
    public  interface OnSelectListener {
        void onConfirm();

        void onCancel();
    }

    public OnSelectListener getmOnSelectListener() {
        return mOnSelectListener;
    }

    public void setmOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }
}
