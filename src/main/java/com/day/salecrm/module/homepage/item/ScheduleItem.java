/*
 * Builds a home-page card that lists the backlog entries stored for one day, starting with today,
 * and lets the user pick another day. initView formats today's date as a year-MM-dd string,
 * queries the backlog for it and hands the resulting list to the recycler adapter. onDateSet
 * repeats the query for a picked date and pushes the new list to the same adapter through
 * updateData. Every refresh, and each delete callback, switches the same three views between a
 * filled state and an empty state. The weather line comes from a static field on GuideActivity.
 */
package com.day.salecrm.module.homepage.item;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.module.homepage.adapter.NormalRecyclerViewAdapter;
import com.day.salecrm.module.main.GuideActivity;
import com.day.salecrm.module.memo.MemoActivity;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @类名  日程item
 */
public class ScheduleItem implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener
        , NormalRecyclerViewAdapter.IonSlidingViewClickListener {
    private Context context;
    private FragmentManager fragmentManager;
    private View view;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.more_line)
    View moreLine;
    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Created once in initView with today's date; its callbacks arrive in onDateSet and onCancel
     * on this object.
     */
    private com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog;
    /**
     * Fragment tag under which the dialog is shown.
     */
    private static final String DATE_TAG = "datepicker";
    /**
     * The day currently displayed, as year-MM-dd with month and day zero-padded.
     */
    private String selectDate;
    private NormalRecyclerViewAdapter adapter;
    /**
     * Latest query result; onDeleteBtnClick reads its size to decide the empty state.
     */
    private List<SaleBackLog> list;

    private BacklogOperation mBacklogOperation;

    public ScheduleItem(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        mBacklogOperation = new BacklogOperation();
        view = LayoutInflater.from(context).inflate(R.layout.layout_schedule_item, null);
        // Views must be bound before initView writes to them.
        ButterKnife.bind(this, view);
        initView();
    }

    public View getView() {
        return view;
    }

    private void initView() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is passed to the dialog unchanged, so onDateSet
        // receives the month back in the same zero-based form.
        datePickerDialog = com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(ScheduleItem.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Adds one to the zero-based month and pads a month or day below 10 with a leading zero;
        // month index 2 and day 7 give year-03-07. The two branches differ only in how the month
        // is padded.
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            selectDate = calendar.get(Calendar.YEAR) + "-0" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "";
        } else {
            selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "";
        }

        tvDate.setText(selectDate);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        list = getSaleBackLog(selectDate);
        // A non-empty list shows the recycler and hides both the no-data text and the more line;
        // an empty list does the reverse.
        if (list.size() > 0) {
            moreLine.setVisibility(View.GONE);
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            moreLine.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter = new NormalRecyclerViewAdapter(context, this, list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // INVISIBLE rather than GONE keeps the weather line's space in the header when no weather
        // text is stored.
        if (TextUtils.isEmpty(GuideActivity.todayWeather)) {
            tvWeather.setVisibility(View.INVISIBLE);
        } else {
            tvWeather.setVisibility(View.VISIBLE);
            tvWeather.setText(GuideActivity.todayWeather);
        }
    }

    @OnClick({R.id.ll_title, R.id.tv_more})
    public void onClick(View view) {
        // Only tv_more has a case, so a tap on the title row matches nothing and has no effect.
        switch (view.getId()) {
            case R.id.tv_more:
                Intent intent = new Intent(context, MemoActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog dialog, int year, int month, int day) {
        // Uses the same formatting as initView, so a picked month index of 10 and day 5 become
        // year-11-05.
        if (month + 1 < 10) {
            selectDate = year + "-0" + (month + 1) + "-" + (day < 10 ? "0" + day : day) + "";
        } else {
            selectDate = year + "-" + (month + 1) + "-" + (day < 10 ? "0" + day : day) + "";
        }
        tvDate.setText(selectDate);
        list = getSaleBackLog(selectDate);
        if (list.size() > 0) {
            moreLine.setVisibility(View.GONE);
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            moreLine.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The adapter created in initView is reused and only receives the new list.
        adapter.updateData(list);

    }

    @Override
    public void onCancel() {

    }

    @OnClick(R.id.tv_date)
    public void onClick() {
        // Limits the selectable years to 1985 through 2028; the range is applied again before each
        // show.
        datePickerDialog.setYearRange(1985, 2028);
        datePickerDialog.show(fragmentManager, DATE_TAG);
    }


    /**
     * Returns the backlog entries for the given year-MM-dd day. The empty list built first is
     * replaced by the query result, and a fresh BacklogOperation is used instead of the field.
     */
    private List<SaleBackLog> getSaleBackLog(String beginDate) {
        List<SaleBackLog> list = new ArrayList<SaleBackLog>();
        BacklogOperation backlogOperation = new BacklogOperation();
        list = backlogOperation.getSaleBacklogByDate(beginDate);
        return list;
    }

    @Override
    public void onItemClick(View view, int postion) {

    }

    /**
     * The empty state follows the current size of the list field, so after a delete it appears
     * only once that list has already been shortened.
     */
    @Override
    public void onDeleteBtnClick(int size, int postion) {
        if (list.size() > 0) {
            moreLine.setVisibility(View.GONE);
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            moreLine.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
