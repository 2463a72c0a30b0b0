/*
 * Dialog shell that registers as a click listener but sets no content and ignores every click.
 */
package com.day.salecrm.module.contacts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class RelationshipDialog extends Dialog implements View.OnClickListener {
    public RelationshipDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }
}
