/*
 * Shows one SaleClient read-only, taken from the fragment arguments written by newInstance,
 * filling text fields, rating, scale, industry and email and then disabling them. The fragment is
 * registered on EventBus from onCreate until onDestroy; each ClientFirstEvent reloads the client
 * from the database by id and refills the views. The location row opens NavigationActivity when
 * the client has a latitude that is neither blank nor "0", re-reading the client from the database
 * when the passed copy lacks coordinates. Scale and industry are stored as indices into string
 * arrays, with 0 shown as blank.
 */
package com.day.salecrm.module.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.event.bus.ClientFirstEvent;
import com.day.salecrm.module.map.NavigationActivity;
import com.day.salecrm.view.view.PopMenu;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientDetailFragment extends Fragment implements View.OnClickListener {

    Context mContext;

    View rootView;
    SaleClient mSaleClient;

    private ClientOperation mClientOperation;
    private EditText mEtClientName;
    private RatingBar mRbClientRank;
    private EditText mEtClientUrl;
    private EditText mEtClientAdress;
    private EditText mEtClientRemark;
    private TextView mTvLocation;
    /**
     * Holds the latest value reported by RatingBarListener.
     */
    private float classification = 0;
    private PopMenu popMenu;
    private String intnt;
    private String cuname;
    private String area;
    private String remark;

    /**
     * Stores the client as a Serializable under "SaleClient", the key onCreateView reads back.
     */
    public static Fragment newInstance(SaleClient sale) {
        ClientDetailFragment clientDetailFragment = new ClientDetailFragment();
        Bundle data = new Bundle();
        data.putSerializable("SaleClient", sale);
        clientDetailFragment.setArguments(data);
        return clientDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so events are received for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        mClientOperation = new ClientOperation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext must be set before setViewValue, which reads string arrays from its resources.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_client_detail, null);
        mSaleClient = (SaleClient) getArguments().getSerializable("SaleClient");
        // initView assigns the view fields that setViewValue fills, so it must run first.
        initView();
        setViewValue();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClientFirstEvent event) {
        if (mSaleClient != null) {
            // Replaces the shown client with the database copy for the event's client id and
            // redraws; if the lookup returns null, setViewValue leaves the views unchanged.
            mSaleClient = mClientOperation.getClientById(event.getClientId());
            setViewValue();
        }
    }

    private void initView() {
        mEtClientAdress = (EditText) rootView.findViewById(R.id.add_customer_address);
        mEtClientName = (EditText) rootView.findViewById(R.id.add_customer_name);
        mRbClientRank = (RatingBar) rootView.findViewById(R.id.add_ratingbar);
        mEtClientUrl = (EditText) rootView.findViewById(R.id.add_customer_intnt);
        mTvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        mEtClientRemark = (EditText) rootView.findViewById(R.id.add_detaied_remark);
        // Limits the name to 20 characters and the remark to 100.
        mEtClientName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEtClientRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        mRbClientRank.setOnRatingBarChangeListener(new ClientDetailFragment.RatingBarListener());
        popMenu = new PopMenu(getActivity());
        popMenu.addItems(InterfaceConfig.clientsrc);
        // Enables the location click here; setViewValue may clear it again when the address is
        // blank.
        rootView.findViewById(R.id.linear_location).setOnClickListener(this);
    }

    private void setViewValue() {
        if (mSaleClient != null) {
            mEtClientName.setText(StringUtil.isBlank(mSaleClient.getClientName()) ? "" :mSaleClient.getClientName());
            mEtClientUrl.setText(StringUtil.isBlank(mSaleClient.getClientUrl()) ? "" :mSaleClient.getClientUrl());
            mEtClientRemark.setText(StringUtil.isBlank(mSaleClient.getClientMark()) ? "" : mSaleClient.getClientMark());
            // The address is trimmed before the blank check, so it must be non-null.
            if (!StringUtil.isBlank(mSaleClient.getClientAddress().trim())) {
                mEtClientAdress.setText(mSaleClient.getClientAddress());
                mTvLocation.setText(mSaleClient.getClientAddress());
            }
            mRbClientRank.setRating(mSaleClient.getRankId());
            // All inputs are disabled because this screen only displays the client.
            mEtClientName.setEnabled(false);
            mEtClientRemark.setEnabled(false);
            mEtClientAdress.setEnabled(false);
            mRbClientRank.setEnabled(false);
            mEtClientUrl.setEnabled(false);

            TextView tvClientScale = (TextView) rootView.findViewById(R.id.tv_client_scale);
            TextView tvIndustry = (TextView) rootView.findViewById(R.id.tv_industry);
            EditText tvEmail = (EditText) rootView.findViewById(R.id.add_detaied_mailbox);
            tvEmail.setEnabled(false);

            tvEmail.setText(StringUtil.isBlank(mSaleClient.getEmail()) ? "" : mSaleClient.getEmail());

            final String[] clientScaleArray = mContext.getResources().getStringArray(R.array.clientScale);
            int clientScaleIndex = mSaleClient.getClientEmployee();
            String clientScale = "";
            // Index 0 means no scale and shows blank; for example, index 2 shows
            // clientScaleArray[2]. An index past the array end throws.
            if(clientScaleIndex == 0){
                clientScale = "";
            }else{
                clientScale = clientScaleArray[clientScaleIndex];
            }

            tvClientScale.setText(clientScale);

            final String[] industryArray = mContext.getResources().getStringArray(R.array.industry);
            int industryArrayIndex = mSaleClient.getIndustryId();
            String industry = "";
            // Same mapping as scale: 0 is blank, otherwise the industry array entry is shown.
            if(industryArrayIndex == 0){
                industry = "";
            }else {
                industry = industryArray[industryArrayIndex];
            }
            tvIndustry.setText(industry);
            // A blank address shows a placeholder and removes the row's click, so navigation
            // cannot start.
            if (StringUtil.isBlank(mSaleClient.getClientAddress())) {
                mTvLocation.setText("您还没有输入地址");
                rootView.findViewById(R.id.linear_location).setOnClickListener(null);
            } else {
                rootView.findViewById(R.id.linear_location).setOnClickListener(this);
            }
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.linear_location:
                if (mSaleClient != null) {

                    // A latitude of "0" is treated the same as a missing one.
                    if (!StringUtil.isBlank(mSaleClient.getLatitude()) && !mSaleClient.getLatitude().equals("0")) {
                        Intent intent = new Intent(getActivity(), NavigationActivity.class);
                        intent.putExtra("sale", mSaleClient);
                        startActivity(intent);
                        return;
                    } else {
                        // The passed-in client may lack coordinates; re-read it from the database
                        ClientOperation clientOperation = new ClientOperation();
                        // Looks the client up by getClientId and uses the fresh copy for
                        // navigation if it has coordinates.
                        SaleClient client = clientOperation.getClientById(mSaleClient.getClientId());
                        if (!StringUtil.isBlank(client.getLatitude()) && !client.getLatitude().equals("0")) {
                            Intent intent = new Intent(getActivity(), NavigationActivity.class);
                            intent.putExtra("sale", client);
                            startActivity(intent);
                            return;
                        } else {
                            // Reached only when neither the passed client nor the database copy
                            // has usable coordinates.
                            ToastUtil.showToast(getActivity(), "地址无效，请重新输入");
                        }

                    }
                }
                break;
        }
    }

    /**
     * Reads the stored user id from the shared-preferences map under the InterfaceConfig.USERID
     * key.
     */
    public String getUserId() {
        Map<String, String> map = SharedPreferencesConfig.config(getContext());
        return map.get(InterfaceConfig.USERID);
    }

    /**
     * Copies each rating change into classification.
     */
    private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
            classification = rating;
        }
    }
}
