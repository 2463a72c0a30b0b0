/*
 * Turns SaleChance records into opportunity rows and lets the user change a row's sales stage from
 * a bottom popup. Tapping a row's stage button stores its position in clickIndex and opens one
 * shared popup. Each of the four stage options logs a ChanceLocus entry if the stage really
 * changes, updates the item in memory, redraws, saves the state through Dao, closes the popup and
 * notifies an optional RefreshOportunityState listener. While the popup is open the host window is
 * dimmed to half opacity, so the Context passed in must be an Activity.
 */
package com.day.salecrm.opportunity.adpate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.Dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpportunityAdpate extends BaseAdapter {
	private Context context;
	private List<SaleChance> chanceList;
	/**
	 * Shared between the row click listeners and the popup handlers. The popup is built once, so
	 * its handlers read this field at click time instead of capturing a row position.
	 */
	private int clickIndex = 0;
	private PopupWindow popWindow;
	/**
	 * Optional callback, null-checked before each use and called after a stage change has been
	 * saved.
	 */
	private RefreshOportunityState mRefreshOportunityState;

	public OpportunityAdpate(Context context) {
		this.context = context;
		chanceList = new ArrayList<SaleChance>();
	}

	public List<SaleChance> getChanceList() {
		return chanceList;
	}

	/**
	 * Replaces only the reference and does not call notifyDataSetChanged; the caller refreshes.
	 */
	public void setChanceList(List<SaleChance> chanceList) {
		this.chanceList = chanceList;
	}

	@Override
	public int getCount() {
		return this.chanceList.size();
	}

	@Override
	public SaleChance getItem(int position) {
		return this.chanceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.opportunity_list_item, null);
			viewHolder.stateTV = (TextView) convertView
					.findViewById(R.id.opportunity_item_state);
			viewHolder.contentTV = (TextView) convertView
					.findViewById(R.id.opportunity_item_content);
			viewHolder.dateTV = (TextView) convertView
					.findViewById(R.id.opportunity_item_date);
			viewHolder.img1 = (ImageView) convertView
					.findViewById(R.id.opportunity_item_imageView1);
			viewHolder.img2 = (ImageView) convertView
					.findViewById(R.id.opportunity_item_imageView2);
			viewHolder.img3 = (ImageView) convertView
					.findViewById(R.id.opportunity_item_imageView3);
			viewHolder.winImg = (ImageView) convertView
					.findViewById(R.id.opportunity_item_win_imageView);
			viewHolder.loseImg = (ImageView) convertView
					.findViewById(R.id.opportunity_item_lose_imageView);
			viewHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.opportunity_item_contentLinearLayout);
			viewHolder.stateBtn = (LinearLayout) convertView
					.findViewById(R.id.opportunity_item_stateBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SaleChance saleChance = this.chanceList.get(position);
		viewHolder.contentTV.setText(saleChance.getChanceName());

		String date = StringUtil.longdateStr(saleChance.getDisTime());
		// Keeps the first ten characters and swaps hyphens for slashes, so a yyyy-MM-dd prefix
		// becomes yyyy/MM/dd. The string needs at least ten characters, since substring throws
		// otherwise.
		viewHolder.dateTV
				.setText(date.substring(0, 10).replace("-", "/"));

		// Every branch sets winImg visibility and the label, because recycled rows keep whatever
		// the previous item showed. The win icon appears only for state 3, and any value outside 1
		// to 4, including 0, falls back to the stage 1 look.
		switch (saleChance.getChanceState()) {
		case 1:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV
					.setBackgroundResource(R.drawable.opportunity_bg_but_title_first_def);
			viewHolder.stateTV.setText("初步沟通");
			break;
		case 2:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV
					.setBackgroundResource(R.drawable.opportunity_bg_but_title_make_def);
			viewHolder.stateTV.setText("项目进行");
			break;
		case 3:
			viewHolder.winImg.setVisibility(View.VISIBLE);
			viewHolder.stateTV
					.setBackgroundResource(R.drawable.opportunity_bg_but_title_win_def);
			viewHolder.stateTV.setText("赢单");
			break;
		case 4:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV
					.setBackgroundResource(R.drawable.opportunity_bg_but_title_losed_def);
			viewHolder.stateTV.setText("丢单");
			break;
		default:
			viewHolder.winImg.setVisibility(View.GONE);
			viewHolder.stateTV
					.setBackgroundResource(R.drawable.opportunity_bg_but_title_first_def);
			viewHolder.stateTV.setText("初步沟通");
			break;
		}

		// Grades 0 to 3 each set all three icons, filled for the first grade-count and empty for
		// the rest. For example, grade 2 gives filled, filled, empty.
		if (saleChance.getGrade() == 0) {
			viewHolder.img1
					.setImageResource(R.drawable.opportunity_content_icon_noto_def);
			viewHolder.img2
					.setImageResource(R.drawable.opportunity_content_icon_noto_def);
			viewHolder.img3
					.setImageResource(R.drawable.opportunity_content_icon_noto_def);
		}
		if (saleChance.getGrade() == 1) {
			viewHolder.img1
					.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			// recycled rows may still show stars from a higher grade
			viewHolder.img2
					.setImageResource(R.drawable.opportunity_content_icon_noto_def);
			viewHolder.img3
					.setImageResource(R.drawable.opportunity_content_icon_noto_def);
		}
		if (saleChance.getGrade() == 2) {
			viewHolder.img1
					.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img2
					.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img3
					.setImageResource(R.drawable.opportunity_content_icon_noto_def);
		}
		if (saleChance.getGrade() == 3) {
			viewHolder.img1
					.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img2
					.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
			viewHolder.img3
					.setImageResource(R.drawable.opportunity_content_icon_noto_nor);
		}

		// A lost client gets the dimmed background and text colour, the lose icon, and no stage
		// button action, so its stage cannot be changed from this list.
		if (saleChance.isClientLose()) {
			viewHolder.linearLayout
					.setBackgroundResource(R.drawable.opportunity_item_lose_bg);
			viewHolder.contentTV.setTextColor(0xffa8a8a7);
			viewHolder.loseImg.setVisibility(View.VISIBLE);
			// Clearing the listener matters because a recycled row may still carry the listener
			// set for a client that was not lost.
			viewHolder.stateBtn.setOnClickListener(null);
		} else {
			viewHolder.linearLayout
					.setBackgroundResource(R.drawable.opportunity_item_bg);
			viewHolder.contentTV.setTextColor(0xff303030);
			viewHolder.loseImg.setVisibility(View.GONE);
			viewHolder.stateBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must be set before the popup appears, since the popup's stage handlers act
					// on chanceList.get(clickIndex).
					clickIndex = position;
					initPopupWindow();
					popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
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
	}

	private void initPopupWindow() {
		// The popup and its handlers are built only on the first call. Later calls reuse them and
		// only dim the window again.
		if (popWindow == null) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.opportunity_state_dia, null);
			linearLayout.findViewById(R.id.opportunity_state_textView1)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// addLocusData must run before setChanceState, because it compares the
							// old stage with the new one and names the old stage in the log text.
							// Swapped, no history entry would ever be written.
							addLocusData(
									chanceList.get(clickIndex),
									1);
							chanceList.get(clickIndex).setChanceState(1);
							notifyDataSetChanged();
							// The stage is written to storage by chance id after the in-memory
							// change, so the list redraws at once and the saved copy matches it.
							Dao dao = Dao.getInstance(context);
							dao.changeSaleChanceState(
									String.valueOf(chanceList.get(clickIndex)
											.getChanceId()), 1);
							popWindow.dismiss();
							if (mRefreshOportunityState != null)
								mRefreshOportunityState.refreshOportunityState();
						}
					});
			linearLayout.findViewById(R.id.opportunity_state_textView2)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addLocusData(
									chanceList.get(clickIndex),
									2);
							chanceList.get(clickIndex).setChanceState(2);
							notifyDataSetChanged();
							Dao dao = Dao.getInstance(context);
							dao.changeSaleChanceState(
									String.valueOf(chanceList.get(clickIndex)
											.getChanceId()), 2);
							popWindow.dismiss();
							if (mRefreshOportunityState != null)
								mRefreshOportunityState.refreshOportunityState();
						}
					});
			linearLayout.findViewById(R.id.opportunity_state_textView3)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addLocusData(
									chanceList.get(clickIndex),
									3);
							chanceList.get(clickIndex).setChanceState(3);
							notifyDataSetChanged();
							Dao dao = Dao.getInstance(context);
							dao.changeSaleChanceState(
									String.valueOf(chanceList.get(clickIndex)
											.getChanceId()), 3);
							popWindow.dismiss();
							if (mRefreshOportunityState != null)
								mRefreshOportunityState.refreshOportunityState();
						}
					});
			linearLayout.findViewById(R.id.opportunity_state_textView4)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addLocusData(
									chanceList.get(clickIndex),
									4);
							chanceList.get(clickIndex).setChanceState(4);
							notifyDataSetChanged();
							Dao dao = Dao.getInstance(context);
							dao.changeSaleChanceState(
									String.valueOf(chanceList.get(clickIndex)
											.getChanceId()), 4);
							popWindow.dismiss();
							if (mRefreshOportunityState != null)
								mRefreshOportunityState.refreshOportunityState();
						}
					});
			linearLayout.findViewById(R.id.opportunity_state_imageButton1)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popWindow.dismiss();
						}
					});
			// Full width at the bottom and focusable, so the popup takes input while open, and
			// touches outside it do not reach the list.
			popWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popWindow.setBackgroundDrawable(new ColorDrawable(0));// 要为popWindow设置一个背景才有效
			popWindow.setOutsideTouchable(false);
			popWindow.setTouchable(true);
			popWindow.setFocusable(true);
			popWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		// Runs on every open, and the dismiss listener restores alpha to 1, so the dim lasts
		// exactly as long as the popup.
		backgroundAlpha(0.5f);
	}

	private void backgroundAlpha(float bgAlpha) {
		// Casts the Context to Activity; a non-Activity context would throw ClassCastException
		// here. The attributes are written back with setAttributes so the new alpha takes effect.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	// 添加销售机会状态
	private void addLocusData(SaleChance mSaleChance, int state) {
		// 判断是否销售阶段有变动
		if (mSaleChance.getChanceState() != state) {
			Dao dao = Dao.getInstance(context);
			ChanceLocus chanceLocus = new ChanceLocus();
			chanceLocus.setRecordTime(new Date());
			chanceLocus.setChance_id(mSaleChance.getChanceId());
			// The entry's id comes from UtilDate.getUserId(). Type 0 marks a stage change, which
			// OpportunityDetailMoreAdpate draws with its _def background.
			chanceLocus.setId(UtilDate.getUserId());
			chanceLocus.setIsDel(0);
			chanceLocus.setType(0);
			chanceLocus.setUserId(mSaleChance.getUserId());
			chanceLocus.setContent("销售阶段" + setStateName(mSaleChance.getChanceState())
					+ "修改为" + setStateName(state));
			dao.addChanceLocusInfo(chanceLocus);
		}
	}

	/**
	 * Maps states 0 and 1 to the same label and 2 to 4 to their own labels. Any other value gives
	 * an empty string, which leaves a gap in the log text.
	 */
	private String setStateName(int state) {
		String name = "";
		if (state == 0 || state == 1) {
			name = "初步沟通";
		} else if (state == 2) {
			name = "项目进行";
		} else if (state == 3) {
			name = "赢单";
		} else if (state == 4) {
			name = "丢单";
		}
		return name;
	}

	public RefreshOportunityState getmRefreshOportunityState() {
		return mRefreshOportunityState;
	}

	public void setmRefreshOportunityState(
			RefreshOportunityState mRefreshOportunityState) {
		this.mRefreshOportunityState = mRefreshOportunityState;
	}

	/**
	 * Implemented by the list's owner to reload dependent data after a stage has been changed and
	 * saved.
	 */
	public interface RefreshOportunityState {
		public void refreshOportunityState();
	}
}
