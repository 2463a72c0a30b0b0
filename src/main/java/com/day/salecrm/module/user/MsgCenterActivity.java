/*
 * Shows locally stored messages in a list, or an empty-state layout when there are none. onCreate
 * must call init before loading, because init creates the adapter and looks up the views that the
 * load step fills and toggles. Messages are read from MsgCenterOperation only once, in onCreate.
 */
package com.day.salecrm.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;
import com.day.salecrm.module.user.adapter.MsgCenterAdapter;

import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener {
	private ClientMapper clientMapper;
	private TextView topBtn;
	private ListView myListView;
	private List<MsgCenter> centers;
	private MsgCenterAdapter msgCenterAdapter;
	private LinearLayout opportunity_noData;
	private RelativeLayout client_data;

	MsgCenterOperation msgCenterOperation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);
		msgCenterOperation=new MsgCenterOperation(this);
		TextView title=(TextView)findViewById(R.id.top_title);
		title.setText("消息中心");
		init();
		// The list is handed to the adapter before the empty check, even when it is null or empty.
		centers=msgCenterOperation.getAllMsgCenter();
		msgCenterAdapter.setClienlist(centers);
		// Null and empty lists are treated alike. The adapter is attached to the ListView only
		// when there is at least one message.
		if (centers == null || centers.size() == 0) {
			client_data.setVisibility(View.GONE);
			opportunity_noData.setVisibility(View.VISIBLE);
		} else {
			client_data.setVisibility(View.VISIBLE);
			opportunity_noData.setVisibility(View.GONE);
			myListView.setAdapter(msgCenterAdapter);
		}

	}
	public void init(){
		msgCenterAdapter=new MsgCenterAdapter(getBaseContext());
		clientMapper=new ClientMapper(getBaseContext());
		myListView=(ListView)findViewById(R.id.msgCenterListView);
		topBtn=(TextView)findViewById(R.id.top_btn);
		topBtn.setOnClickListener(this);
		opportunity_noData = (LinearLayout) findViewById(R.id.opportunity_noData);
		client_data = (RelativeLayout) findViewById(R.id.client_data);


	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * Returns the user id saved under InterfaceConfig.USERID, as BindPwdActivity writes after
	 * registration. It returns null if no value was saved under that key.
	 */
	public String getUserId_2() {
		Map<String, String> map = SharedPreferencesConfig.config(getBaseContext());
		return map.get(InterfaceConfig.USERID);

	}
	
}
