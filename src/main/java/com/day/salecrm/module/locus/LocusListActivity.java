/*
 * Hosts a LocusFragment in the sales-record list screen and shows a round progress dialog until
 * the fragment reports through onDialogdismissListener that it has loaded. The header's top_img
 * button forwards taps to the fragment's add().
 */
package com.day.salecrm.module.locus;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.module.locus.fragment.LocusFragment;
import com.day.salecrm.view.ShowRoundProcessDialog;

public class LocusListActivity extends BaseFragmentActivity implements LocusFragment.OnDialogDismiss, View.OnClickListener {
    private ShowRoundProcessDialog processDialog;
    private LocusFragment locusFragment;
    private LinearLayout mAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locus_detail);
        TextView tvTitle = (TextView) findViewById(R.id.top_title);
        mAdd = (LinearLayout) findViewById(R.id.top_img);
        tvTitle.setText("销售记录");

        // The dialog is shown before the fragment is attached so it covers the first load; only
        // the fragment's callback closes it.
        processDialog = new ShowRoundProcessDialog(mContext);
        processDialog.show();

        locusFragment = LocusFragment.newInstance(null, true, 5);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_locus_list, locusFragment).commit();
        // commit() only schedules the transaction, so the listener is registered before the
        // fragment's own lifecycle callbacks run.
        locusFragment.setmDialogDismiss(this);
        mAdd.setOnClickListener(this);
    }


    @Override
    public void onDialogdismissListener() {
        // Guards against the callback arriving when no dialog was created.
        if (processDialog != null) {
            processDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        locusFragment.add();
    }
}
