/*
 * Shows the current user's messages, loaded once from the database through ClientMapper. The top
 * button deletes all of them, saves the deletion time as msgTime in preferences, and empties the
 * list shown on screen.
 */
package com.day.salecrm.main;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.contacts.adapter.MsgCenterAdapter;
import com.day.salecrm.contacts.baen.MsgCenterBean;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends BaseActivity implements OnClickListener {

	private MsgCenterAdapter msgCenterAdapter;
	private ClientMapper clientMapper;
	private ListView myListView;
	private List<MsgCenterBean> centers;
	private TextView topBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);

		((TextView)findViewById(R.id.top_title)).setText("消息中心");
	
		init();
		// This is the same list object that onClick later empties before notifying the adapter.
		centers = clientMapper.selMsgCenter(getUserId_2());
		msgCenterAdapter.setClienlist(centers);
		myListView.setAdapter(msgCenterAdapter);
	}

	public void init() {
		msgCenterAdapter = new MsgCenterAdapter(getBaseContext());
		clientMapper = new ClientMapper(getBaseContext());
		myListView = (ListView) findViewById(R.id.msgCenterListView);

		topBtn = (TextView) findViewById(R.id.top_btn);
		topBtn.setOnClickListener(this);
	}
	
	/**
	 * Reads USERID from preferences. It is used both to load the messages and to delete them.
	 */
	public String getUserId_2() {
		Map<String, String> map = SharedPreferencesConfig.config(getBaseContext());
		return map.get(InterfaceConfig.USERID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			// 删除全部消息
			clientMapper.delMsg(getUserId_2());
			// Saves the moment of deletion as a "yyyy-MM-dd HH:mm" string under msgTime.
			String seachTime=StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm");
			SharedPreferencesConfig.saveConfig(this, "msgTime",
					seachTime);
			
			// Removing the list from itself leaves it empty, so the adapter refresh shows no
			// messages.
			centers.removeAll(centers);
			msgCenterAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
