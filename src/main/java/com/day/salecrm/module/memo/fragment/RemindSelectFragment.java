/*
 * Shows six reminder-offset checkboxes, pre-checked from the comma-separated labels passed to
 * newInstance under the "select" key, and reports the user's choice back to the host activity. On
 * confirm, it builds a label string and a matching index string (0 to 5) in checkbox order and
 * passes both through OnRemindSelect. It then removes the fragment tagged "remind" with a slide
 * animation. The host activity has to implement OnRemindSelect, because onAttach takes the
 * listener from it. The fragment also has to be built through newInstance, because onCreate reads
 * the arguments that newInstance stores.
 */
package com.day.salecrm.module.memo.fragment;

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

import java.util.Arrays;
import java.util.List;

public class RemindSelectFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Holds the raw comma-separated label list. The empty default splits to [""], which matches no
     * checkbox.
     */
    private String selectName = "";
    private CheckBox oneCheckBox;
    private CheckBox twoCheckBox;
    private CheckBox threeCheckBox;
    private CheckBox fourCheckBox;
    private CheckBox fiveCheckBox;
    private CheckBox sixCheckBox;

    private OnRemindSelect mOnRemindSelect;
    /**
     * For example, names "5分钟,1小时" is stored under "select", the same key onCreate reads back, and
     * it later checks the second and fifth boxes.
     */
    public static Fragment newInstance(String names){
        RemindSelectFragment fragment = new RemindSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select",names);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // If the activity does not implement OnRemindSelect, the cast failure is swallowed and
            // mOnRemindSelect stays null.
            mOnRemindSelect = (OnRemindSelect) activity;
        } catch (ClassCastException ignored) {
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // getArguments() is only non-null when the fragment was created through newInstance.
        selectName =(String) getArguments().get("select");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remind_select, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        ((TextView)view.findViewById(R.id.top_title)).setText("选择提醒时间");

        view.findViewById(R.id.top_lef).setOnClickListener(this);
        view.findViewById(R.id.top_ref).setOnClickListener(this);

        oneCheckBox = (CheckBox) view.findViewById(R.id.remind_select_one);
        twoCheckBox = (CheckBox) view.findViewById(R.id.remind_select_two);
        threeCheckBox = (CheckBox) view.findViewById(R.id.remind_select_three);
        fourCheckBox = (CheckBox) view.findViewById(R.id.remind_select_four);
        fiveCheckBox = (CheckBox) view.findViewById(R.id.remind_select_five);
        sixCheckBox = (CheckBox) view.findViewById(R.id.remind_select_six);
        // Matching is by exact list equality, so "5分钟, 1小时" with a space would check only the
        // second box, because " 1小时" is not equal to "1小时".
        String[] selects = selectName.split(",");
        List<String> selectList = Arrays.asList(selects);
        if(selectList.contains("0分钟")){
            oneCheckBox.setChecked(true);
        }
        if(selectList.contains("5分钟")){
            twoCheckBox.setChecked(true);
        }
        if(selectList.contains("15分钟")){
            threeCheckBox.setChecked(true);
        }
        if(selectList.contains("30分钟")){
            fourCheckBox.setChecked(true);
        }
        if(selectList.contains("1小时")){
            fiveCheckBox.setChecked(true);
        }
        if(selectList.contains("1天")){
            sixCheckBox.setChecked(true);
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_lef:
                //返回
                back();

                break;
            case R.id.top_ref:
                //确定
                String labels = "";
                String ids = "";
                if(oneCheckBox.isChecked()){
                    labels+="0分钟"+",";
                    ids+="0"+",";
                }

                if(twoCheckBox.isChecked()){
                    labels+="5分钟"+",";
                    ids+="1"+",";

                }

                if(threeCheckBox.isChecked()){
                    labels+="15分钟"+",";
                    ids+="2"+",";

                }

                if(fourCheckBox.isChecked()){
                    labels+="30分钟"+",";
                    ids+="3"+",";

                }

                if(fiveCheckBox.isChecked()){
                    labels+="1小时"+",";
                    ids+="4"+",";

                }

                if(sixCheckBox.isChecked()){
                    labels+="1天";
                    ids+="5"+",";

                }

                // The listener is called before back(), because back() removes this fragment from
                // the activity.
                mOnRemindSelect.onRemindSelect(labels,ids);

                back();

                break;
        }
    }
    /**
     * 回退到上一界面
     */
    private void back() {
        // Nothing is removed unless a fragment was added under the tag "remind".
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("remind");
        if (fragment != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.move_in, R.anim.move_out);
            ft.remove(fragment);
            ft.commit();
        }
    }
    /**
     * content receives the label string, and ids receives the index string built in onClick.
     */
    public interface OnRemindSelect{
        public void onRemindSelect(String content,String ids);
    }
}
