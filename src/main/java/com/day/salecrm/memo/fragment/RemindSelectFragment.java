/*
 * Lets the user tick up to six reminder offsets and reports the choice to the hosting activity.
 * newInstance stores the previous selection in the arguments, onCreate reads it back, and initView
 * pre-checks the boxes by searching that string for each label. Confirming builds label and id
 * strings in fixed box order and passes them to the activity's OnRemindSelect. Confirming and
 * backing out both remove the fragment tagged "remind".
 */
package com.day.salecrm.memo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.day.salecrm.R;

public class RemindSelectFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private String selectName = "";
    private OnRemindSelect mOnRemindSelect;
    private CheckBox oneCheckBox;
    private CheckBox twoCheckBox;
    private CheckBox threeCheckBox;
    private CheckBox fourCheckBox;
    private CheckBox fiveCheckBox;
    private CheckBox sixCheckBox;

    /**
     * Called with comma-joined labels and their ids; ticking the second and third boxes gives
     * "5分钟,15分钟," and "1,2,".
     */
    public interface OnRemindSelect{
        void onRemindSelect(String labels,String ids);
    }

    /**
     * The select string is a comma-separated label list in the form onClick produces.
     */
    public static Fragment newInstance(String select) {
        RemindSelectFragment fragment = new RemindSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select", select);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement OnRemindSelect, the cast exception is swallowed and
        // mOnRemindSelect stays null.
        try {
            mOnRemindSelect = (OnRemindSelect) activity;
        } catch (ClassCastException e) {

        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Reads the argument stored by newInstance, so the fragment must be created through that
        // factory.
        selectName = (String) getArguments().get("select");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remind_select, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView topTitle = (TextView) view.findViewById(R.id.top_title);
        topTitle.setText("选择提醒时间");
        view.findViewById(R.id.top_lef).setOnClickListener(this);
        view.findViewById(R.id.top_ref).setOnClickListener(this);

        oneCheckBox = (CheckBox) view.findViewById(R.id.remind_select_one);
        twoCheckBox = (CheckBox) view.findViewById(R.id.remind_select_two);
        threeCheckBox = (CheckBox) view.findViewById(R.id.remind_select_three);
        fourCheckBox = (CheckBox) view.findViewById(R.id.remind_select_four);
        fiveCheckBox = (CheckBox) view.findViewById(R.id.remind_select_five);
        sixCheckBox = (CheckBox) view.findViewById(R.id.remind_select_six);
        // Each label is tested with contains on the whole string, not split on commas; the two
        // shortest labels are matched after a comma so they only match at the start of an entry.
        if (("," + selectName).contains(",0分钟")) {
            oneCheckBox.setChecked(true);
        }
        if (("," + selectName).contains(",5分钟")) {
            twoCheckBox.setChecked(true);
        }
        if (selectName.contains("15分钟")) {
            threeCheckBox.setChecked(true);
        }
        if (selectName.contains("30分钟")) {
            fourCheckBox.setChecked(true);
        }
        if (selectName.contains("1小时")) {
            fiveCheckBox.setChecked(true);
        }
        if (selectName.contains("1天")) {
            sixCheckBox.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_lef:
                back();
                break;
            case R.id.top_ref:{
                String labels = "";
                String ids = "";
                // Ids run from 0 to 5 in box order, regardless of the minute values in the labels.
                if(oneCheckBox.isChecked()){
                    labels += "0分钟,";
                    ids += "0,";
                }
                if(twoCheckBox.isChecked()){
                    labels += "5分钟,";
                    ids += "1,";
                }
                if(threeCheckBox.isChecked()){
                    labels += "15分钟,";
                    ids += "2,";
                }
                if(fourCheckBox.isChecked()){
                    labels += "30分钟,";
                    ids += "3,";
                }
                if(fiveCheckBox.isChecked()){
                    labels += "1小时,";
                    ids += "4,";
                }
                if(sixCheckBox.isChecked()){
                    // The 1天 label is always appended last, so it gets no trailing comma, while
                    // its id still does.
                    labels += "1天";
                    ids += "5,";
                }
                mOnRemindSelect.onRemindSelect(labels,ids);
                back();
                break;
            }
            default:
                break;
        }
    }

    private void back() {
        // Only a fragment added under the tag "remind" is removed; if none is found, nothing
        // happens.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("remind");
        if (fragment != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The animations are set before the remove so the move_out exit animation applies to
            // it.
            ft.setCustomAnimations(R.anim.move_in, R.anim.move_out);
            ft.remove(fragment);
            ft.commit();
        }
    }
}
