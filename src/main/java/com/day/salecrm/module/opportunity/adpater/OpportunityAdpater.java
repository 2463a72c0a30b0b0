/*
 * Binds a list of SaleChance records to list rows and lets the user change a row's sales state
 * from a popup. Each row shows the name, the reach date, a state label, a 0–3 grade drawn as three
 * icons, the contact name and a grey frame when the contact is lost. Tapping a row's state button
 * stores the row in clickIndex, builds the popup once and dims the window. Picking one of six
 * options sets state 1–6, logs a ChanceLocus entry if the state changed, saves the chance through
 * ChanceOperation, rebinds the list and calls the optional RefreshOportunityState listener.
 */
package com.day.salecrm.module.opportunity.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpportunityAdpater extends BaseAdapter{
	private Context context;
	private List<SaleChance> chanceList;
	private PopupWindow popWindow;
	/**
	 * Position of the row whose state button was last tapped; getView's listener sets it and
	 * MyOnClickListener reads it, so the shared popup always edits that row.
	 */
	private int clickIndex = 0;
	/**
	 * When false, getView removes the state button listeners so rows cannot open the popup; the
	 * setter changes no rows itself, so rows already shown change only when they are bound again.
	 */
	boolean showStateChangeDialog = true;
	ContactOperation contactOperation;

	public OpportunityAdpater(Context context) {//构造函数，参数为传递进来的Context实体
		super();
		this.context = context;
		chanceList = new ArrayList<SaleChance>();
		contactOperation = new ContactOperation();
	}

    public void setShowStateChangeDialog(boolean showStateChangeDialog){
        this.showStateChangeDialog = showStateChangeDialog;
    }
	
	public List<SaleChance> getChanceList() {
		return chanceList;
	}

	/**
	 * Keeps the caller's list object as given; call notifyDataSetChanged afterwards so the rows
	 * are redrawn.
	 */
	public void setChanceList(List<SaleChance> chanceList) {
		this.chanceList = chanceList;
	}

	@Override
	public int getCount() {
		return chanceList.size();
	}

	@Override
	public SaleChance getItem(int position) {
		return chanceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; the holder stored as the tag
		// saves the findViewById calls on later binds. A recycled row keeps what its last bind
		// set, so each part below is set again.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.opportunity_list_item, null);
			
			viewHolder.stateTV = (TextView) convertView.findViewById(R.id.opportunity_item_state); 
			viewHolder.contentTV = (TextView) convertView.findViewById(R.id.opportunity_item_content);
			viewHolder.dateTV = (TextView) convertView.findViewById(R.id.opportunity_item_date);
			viewHolder.img1 = (ImageView)convertView.findViewById(R.id.opportunity_item_imageView1);
			viewHolder.img2 = (ImageView)convertView.findViewById(R.id.opportunity_item_imageView2);
			viewHolder.img3 = (ImageView)convertView.findViewById(R.id.opportunity_item_imageView3);
			viewHolder.winImg = (ImageView)convertView.findViewById(R.id.opportunity_item_win_imageView);
			viewHolder.loseImg = (ImageView)convertView.findViewById(R.id.opportunity_item_lose_imageView);
			viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.opportunity_item_contentLinearLayout);
			viewHolder.stateBtn = (LinearLayout)convertView.findViewById(R.id.opportunity_item_stateBtn);

			viewHolder.tvContactName =  convertView.findViewById(R.id.tv_contact_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		SaleChance saleChance = chanceList.get(position);
		
		viewHolder.contentTV.setText(saleChance.getChanceName());
		// reachTime is parsed to a Date and formatted; only the first ten characters are kept,
		// with hyphens turned into slashes, and substring throws if the formatted text is shorter
		// than ten characters.
		viewHolder.dateTV.setText(StringUtil.longdateStr(StringUtil.strToDate(saleChance.getReachTime())).substring(0, 10).replace("-", "/"));

		// States 1–6 each have their own label, and any other value, 0 included, shows the same
		// label as state 1; only state 3 shows the win image.
		switch (saleChance.getChanceState()) {
		case 1:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV.setText("初步沟通");
			break;
		case 2:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV.setText("立项跟踪");
			break;
		case 3:
			viewHolder.winImg.setVisibility(View.VISIBLE);
			viewHolder.stateTV.setText("赢单");
			break;
		case 4:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV.setText("丢单");
			break;
		case 5:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV.setText("呈报方案");
			break;
		case 6:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV.setText("商务谈判");
			break;
		default:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV.setText("初步沟通");
			break;
		}
		
		// The grade fills that many icons from the left, e.g. grade 2 gives img1 and img2 the
		// filled icon and img3 the empty one; values outside 0–3 set no icon.
		if(saleChance.getGrade() == 0){
			viewHolder.img1.setImageResource(R.drawable.opportunity_content_icon_noto_def);
			viewHolder.img2.setImageResource(R.drawable.opportunity_content_icon_noto_def);
			viewHolder.img3.setImageResource(R.drawable.opportunity_content_icon_noto_def);
		}if(saleChance.getGrade() == 1){
			viewHolder.img1.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img2.setImageResource(R.drawable.opportunity_content_icon_noto_def);
			viewHolder.img3.setImageResource(R.drawable.opportunity_content_icon_noto_def);
		}if(saleChance.getGrade() == 2){
			viewHolder.img1.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img2.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img3.setImageResource(R.drawable.opportunity_content_icon_noto_def);
		}if(saleChance.getGrade() == 3){
			viewHolder.img1.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img2.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img3.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
		}

		// A contactsId of 0 means no linked contact, so the text is cleared rather than left over
		// from a recycled row.
		if(saleChance.getContactsId()==0){
			viewHolder.tvContactName.setText("");
		}else {
			viewHolder.tvContactName.setText(saleChance.getContactName());
		}

		// Lost contact: the lose image is shown and a grey background with 2px padding frames the
		// content; otherwise the normal background and zero padding come back for recycled rows.
		if(saleChance.getIsContactLose()){
			viewHolder.loseImg.setVisibility(View.VISIBLE);
			viewHolder.linearLayout.setBackgroundColor(0xffEAEAEA);
			viewHolder.linearLayout.setPadding(2, 2, 2, 2);
		}else {
			viewHolder.loseImg.setVisibility(View.GONE);
			viewHolder.linearLayout.setBackgroundResource(R.drawable.item_background);
			viewHolder.linearLayout.setPadding(0, 0, 0, 0);
		}
		if(showStateChangeDialog){
			viewHolder.stateBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured by each bind's listener, so the tapped row is copied
					// into the shared clickIndex before the single popup is reused.
					clickIndex = position;
					initPopupWindow();
					popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			});
		}else {
			viewHolder.stateBtn.setOnClickListener(null);
		}

		return convertView;
	}

	//状态修改框
	private void initPopupWindow() {
		// The popup is built on the first tap only and then reused; each of the six options gets a
		// MyOnClickListener, which keeps no state of its own.
		if(popWindow == null){
			LinearLayout contentView = (LinearLayout)LayoutInflater.from(context).inflate(com.day.salecrm.R.layout.opportunity_stage_dia, null);
			contentView.findViewById(com.day.salecrm.R.id.radio0).setOnClickListener(new MyOnClickListener());
			contentView.findViewById(com.day.salecrm.R.id.radio1).setOnClickListener(new MyOnClickListener());
			contentView.findViewById(com.day.salecrm.R.id.radio2).setOnClickListener(new MyOnClickListener());
			contentView.findViewById(com.day.salecrm.R.id.radio3).setOnClickListener(new MyOnClickListener());
			contentView.findViewById(com.day.salecrm.R.id.radio4).setOnClickListener(new MyOnClickListener());
			contentView.findViewById(com.day.salecrm.R.id.radio5).setOnClickListener(new MyOnClickListener());

			popWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popWindow.setOutsideTouchable(false);
			popWindow.setTouchable(true);
			// Focusable lets the popup take the back key; however it is dismissed, onDismiss below
			// sets the window alpha back to 1.
			popWindow.setFocusable(true);
			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);//弹出框消失让背景恢复1
				}
			});
		}

		// Runs on every tap, not only on creation, so each showing dims the window and each
		// dismissal undoes it.
		backgroundAlpha(0.5f);//弹出框弹出让背景透明
	}

	//改变背景
	private void backgroundAlpha(float bgAlpha){
		// The Context must be an Activity, or this cast throws; alpha applies to the whole
		// activity window.
		WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity)context).getWindow().setAttributes(lp);
	}

	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Maps the option that was tapped to a state from 1 to 6; any other id leaves state at
			// 0.
			int state = 0;

			switch (view.getId()) {
			case R.id.radio0:
				state = 1;
				break;
			case R.id.radio1:
				state = 2;
				break;
			case R.id.radio2:
				state = 3;
				break;
			case R.id.radio3:
				state = 4;
				break;
			case R.id.radio4:
				state = 5;
				break;
			case R.id.radio5:
				state = 6;
				break;
			}
			// Must run before setChanceState: addLocusData compares the stored state with the new
			// one and puts both labels in the history text, and after the setter they would be
			// equal and no entry would be written.
			addLocusData(chanceList.get(clickIndex) , state);
			chanceList.get(clickIndex).setChanceState(state);
			notifyDataSetChanged();
			SaleChance mSaleChance = chanceList.get(clickIndex);
			mSaleChance.setChanceState(state);
			ChanceOperation mChanceOperation = new ChanceOperation();
			// Saves the whole SaleChance, with its new state, to the database.
			mChanceOperation.updateChance(mSaleChance);

			
			popWindow.dismiss();
			// The optional listener is called after the update, so it sees the saved state.
			if(mRefreshOportunityState!=null){
				mRefreshOportunityState.refreshOportunityState();
			}
			popWindow.dismiss();
		}
	}
	
	//记录本地历史数据 
	private void addLocusData(SaleChance mSaleChance , int state) {
		// Picking the state the chance already has writes no history entry; otherwise the content
		// is the chance name, the old state label and the new one joined by fixed text.
		if(mSaleChance.getChanceState()!=state){
			ChanceLocus addloclsreData = new ChanceLocus();
			addloclsreData.setRecordTime(StringUtil.dateStr(new Date()));
			addloclsreData.setChance_id(mSaleChance.getChanceId());
			addloclsreData.setId(UtilDate.getUserId());
			addloclsreData.setIsDel(0);
			addloclsreData.setType(0);
			// The history entry is owned by the chance's user.
			addloclsreData.setUserId(mSaleChance.getUserId());
			addloclsreData.setContent(mSaleChance.getChanceName() + "销售阶段" + setStateName(mSaleChance.getChanceState()) + "修改为" + setStateName(state));
			ChanceLocusOperation mChanceLocusOperation = new ChanceLocusOperation();
			mChanceLocusOperation.addChanceLocus(addloclsreData);
		}
	}
	
	//设置销售状态返回 文字
	private String setStateName(int state) {
		// Returns an empty string for states outside 0–6; 0 and 1 give the same label, matching
		// the label getView shows.
		String mStateName = "";
		switch (state) {
		case 0:
			mStateName = "初步沟通";
			break;
		case 1:
			mStateName = "初步沟通";
			break;
		case 2:
			mStateName = "立项跟踪";
			break;
		case 3:
			mStateName = "赢单";
			break;
		case 4:
			mStateName = "丢单";
			break;
		case 5:
			mStateName = "呈报方案";
			break;
		case 6:
			mStateName = "商务谈判";
			break;

		}

		return mStateName;
	}
	
	/**
	 * Holds the child views of one row so a recycled row can be rebound without finding them
	 * again.
	 */
	private static class ViewHolder{
		TextView stateTV;
		TextView contentTV;
		TextView dateTV;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView winImg;
		ImageView loseImg;
		LinearLayout linearLayout;
		LinearLayout stateBtn;
		TextView tvContactName;
	}
	
	//////////// 刷新 销售状态
	public interface RefreshOportunityState {
		 void refreshOportunityState();
	}
		
		
	private RefreshOportunityState mRefreshOportunityState;

	public RefreshOportunityState getmRefreshOportunityState() {
		return mRefreshOportunityState;
	}

	public void setmRefreshOportunityState(
			RefreshOportunityState mRefreshOportunityState) {
		this.mRefreshOportunityState = mRefreshOportunityState;
	}
	
}
