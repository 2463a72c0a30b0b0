/*
 * Builds a six-slot list of contact filter choices and hands it to ContactsCollectActivity in
 * filter mode. Each row opens a picker dialog, or a date picker for time, and the choice updates
 * that row's label and writes one slot of mList. The save icon sends the list as "filterValue"
 * with flag 1, then closes this screen. Slots the user never touched keep their starting value.
 */
package com.day.salecrm.module.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.DateUtil;

import java.util.ArrayList;

public class ContactsFilterActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.infor_scimage)
    ImageView mIvTopRight;
    @BindView(R.id.tv_rank)
    TextView mTvRank;
    @BindView(R.id.tv_industry)
    TextView mTvIndustry;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_intimate)
    TextView mTvIntimate;
    @BindView(R.id.tv_relationship)
    TextView mTvRelationship;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Slot layout: 0 rank index, 1 industry index, 2 sex, 3 intimate, 4 relationship, 5 time text.
     * Slots 0 and 1 hold 0-based indexes, slots 2 to 4 hold the index plus 1.
     */
    ArrayList<String> mList;
    int order = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_filter);
        ButterKnife.bind(this);
        mTvTitle.setText("过滤");
        mIvTopRight.setImageResource(R.drawable.nav_icon_save_def);
        mList = new ArrayList<>();
        // Every slot starts as "-1", which stands for a filter the user did not pick.
        for (int i = 0; i < 6; i++) {
            mList.add(String.valueOf(-1));
        }
    }

    @OnClick({R.id.linear_rank, R.id.linear_industry, R.id.linear_intimate, R.id.linear_relationship,
            R.id.linear_sex, R.id.linear_time, R.id.infor_scimage})
    public void onClick(View view) {
        // A new builder is made on each click, so each dialog holds only the items for the row
        // that was tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (view.getId()) {
            case R.id.linear_rank:
                builder.setItems(InterfaceConfig.clientRank, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvRank.setText(InterfaceConfig.clientRank[which]);
                        // Stores the 0-based index, so the first rank entry becomes "0".
                        mList.set(0, "" + which);
                    }
                }).create().show();
                break;
            case R.id.linear_industry:
                final String[] industryName = getResources().getStringArray(R.array.industry);
                builder.setItems(industryName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the first industry entry leaves the label unchanged but still
                        // stores "0" in slot 1.
                        if (which != 0) {
                            mTvIndustry.setText(industryName[which]);
                        }
                        mList.set(1, "" + which);
                    }
                }).create().show();
                break;
            case R.id.linear_sex:
                final String[] sex = {"男", "女"};
                builder.setItems(sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvSex.setText(sex[which]);
                        // Stored 1-based: picking "女" (which = 1) stores "2".
                        mList.set(2, String.valueOf(which + 1));
                    }
                }).create().show();
                break;
            case R.id.linear_intimate:
                builder.setItems(InterfaceConfig.intimate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvIntimate.setText(InterfaceConfig.intimate[which]);
                        // Also 1-based: the third entry is stored as "3".
                        mList.set(3, String.valueOf(which + 1));
                    }
                }).create().show();
                break;
            case R.id.linear_relationship:
                builder.setItems(InterfaceConfig.relationship, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvRelationship.setText(InterfaceConfig.relationship[which]);
                        mList.set(4, String.valueOf(which + 1));
                    }
                }).create().show();
                break;
            case R.id.linear_time:
                DateUtil dateUtil = new DateUtil(this);
                // The chosen time comes back through MyDateComfirmListener, which fills slot 5.
                dateUtil.setDateComfirmClickListener(new MyDateComfirmListener());
                dateUtil.show(view);
                break;
            case R.id.infor_scimage:
                Intent intent = new Intent(this, ContactsCollectActivity.class);
                // All six slots are sent, unpicked ones still "-1"; flag 1 makes the target screen
                // run its filter query.
                intent.putStringArrayListExtra("filterValue", mList);
                intent.putExtra("flag", 1);
                startActivity(intent);
                // Closing here means Back from the results does not return to this form.
                finish();
                break;
            default:
                break;
        }
    }

    public class MyDateComfirmListener implements DateUtil.DateComfirmClickListener {

        @Override
        public void onComfirmClickListener(String time) {
            mTvTime.setText(time);
            // Unlike the other slots, this one holds the picked time text and not an index.
            mList.set(5, time);
        }
    }
}
