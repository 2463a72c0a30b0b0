/*
 * Shows the payment records of one sale chance and lets the user add, edit and delete them through
 * popup windows. The SaleChance arrives in the arguments bundle, and getData loads both the record
 * list and the collected total from Dao for that chance and the stored user ID. Each write (add,
 * update, soft delete) goes to Dao first and then refreshes the adapter and the total text, so the
 * list and the sum stay in step with the database. Editing and deleting act on clickIndex, which
 * the long-click handler must set before the menu popup is shown.
 */
package com.day.salecrm.opportunity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.opportunity.adpate.CollectListAdpate;
import com.day.salecrm.opportunity.view.BounceListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 销售机会-回款记录界面
 */
public class CollectFragment extends Fragment {
	/** 上下文 */
	private Context context;
	/** 当前用户ID */
	private String userId;
	/** 当前销售机会 */
	public SaleChance mSaleChance;
	/** 总金额 */
	private TextView moneyTV;
	/** 当前长按的列表位置 */
	private int clickIndex = 0;
	/**
	 * Holds the records shown in the list; clickIndex indexes into its items, so both must
	 * describe the same list.
	 */
	private CollectListAdpate mAdpate;
	private BounceListView listView;

	/** 编辑对话框 */
	private PopupWindow popWindow = null;
	/** 多功能对话框 */
	private PopupWindow menuPopWindow;
	
	/**
	 * 构造回款界面
	 * @param saleChance 当前销售机会
	 */
	public static Fragment newInstance(SaleChance saleChance) {
		// The chance is stored under the key "SaleChance", which onCreate reads back; the two keys
		// must match or onCreate gets null.
		CollectFragment fragment = new CollectFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SaleChance", saleChance);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// backgroundAlpha later casts this context to Activity, so it must be the hosting activity
		// rather than an application context.
		this.context = getActivity();
		// The user ID is read as a String and later parsed with Long.valueOf when a record is
		// saved, so it must hold a numeric string.
		userId = (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
		mSaleChance = (SaleChance) getArguments().getSerializable("SaleChance");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect, null);
		initView(view);
		// Data is loaded only after initView, because getData writes into mAdpate and moneyTV,
		// which initView creates.
		getData();
		return view;
	}

	/**
	 * 初始化界面
	 * @param view 根视图
	 */
	private void initView(final View view) {
		moneyTV = (TextView) view.findViewById(R.id.collect_money);

		listView = (BounceListView) view.findViewById(R.id.collect_listView);
		mAdpate = new CollectListAdpate(context);
		listView.setAdapter(mAdpate);
		// A lost client makes the records read-only: no long-click menu is attached and the add
		// button is hidden.
		if (!mSaleChance.isClientLose()) {

			listView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
					// The pressed position is kept so that the edit and delete actions of the
					// shared menu know which record to use.
					clickIndex = index;
					initMenuPopupWindow(view);
					menuPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					return false;
				}
			});
			view.findViewById(R.id.collect_Btn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passing null selects add mode in showPopupWindow.
					showPopupWindow(view, null);
				}
			});
		} else {
			view.findViewById(R.id.collect_Btn).setVisibility(View.GONE);
		}
	}

	/**
	 * 获取数据库中的数据
	 */
	private void getData() {
		Dao dao = Dao.getInstance(context);
		mAdpate.setLocusList(dao.getSaleMoneyList(String.valueOf(mSaleChance.getChanceId()), userId));
		mAdpate.notifyDataSetChanged();

		dao = Dao.getInstance(context);
		// The pattern groups thousands and always shows two decimals, e.g. 12345.5 becomes
		// "12,345.50" and 0 becomes "0.00", and then "元" is appended.
		final DecimalFormat nf = new DecimalFormat(",##0.00");
		moneyTV.setText(nf.format(dao.getCollectSum(userId, String.valueOf(mSaleChance.getChanceId())))+"元");
		
	}

	/**
	 * 添加或者编辑回款记录
	 * @param pView 弹出框的定位视图
	 * @param saleMoney 要编辑的回款记录，为null时添加
	 */
	private void showPopupWindow(final View pView, final SaleMoney saleMoney) {

		final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.collect_dialog, null);
		final TextView textView = (TextView) layout.findViewById(R.id.collect_dialog_date);
		final EditText moneyET = (EditText) layout.findViewById(R.id.collect_dialog_moneyET);
		final EditText remarkET = (EditText) layout.findViewById(R.id.collect_dialog_remarkET);

		// In add mode the date field shows the current time; in edit mode the stored time, amount
		// and remark are filled in.
		if (saleMoney == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			textView.setText(sdf.format(new Date()));
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			textView.setText(sdf.format(saleMoney.getMoneyTime()));
			// stripTrailingZeros with toPlainString drops the decimal tail without scientific
			// notation, e.g. 1500.0 shows as "1500" and 12.50 as "12.5".
			moneyET.setText(BigDecimal.valueOf(saleMoney.getMoney()).stripTrailingZeros().toPlainString());
			if (saleMoney.getRemark() != null) {
				remarkET.setText(saleMoney.getRemark());
			}
		}
		layout.findViewById(R.id.collect_dialog_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		layout.findViewById(R.id.collect_dialog_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty amount keeps the popup open with a prompt, and nothing is saved.
				if (moneyET.getText().toString().equals("")) {
					Toast.makeText(context, "请输入金额", 100).show();
				} else {
					SaleMoney money = new SaleMoney();
					money.setChanceId(mSaleChance.getChanceId());
					money.setIsDel(0);
					// Grouping commas are removed before parsing, so "1,200.5" is stored as
					// 1200.5.
					money.setMoney(Double.valueOf(moneyET.getText().toString().replace(",", "")));
					// The shown text has only hours and minutes, so ":00" supplies the seconds
					// part of the string passed to StringUtil.longStrDate.
					money.setMoneyTime(StringUtil.longStrDate(textView.getText().toString() + ":00"));
					money.setRemark(remarkET.getText().toString());
					money.setUserId(Long.valueOf(userId));

					// A new record gets a fresh ID from UtilDate.getUserId; an edit reuses the old
					// ID so that the update targets the same row.
					if (saleMoney == null) {
						money.setMoneyId(UtilDate.getUserId());
						Dao dao = Dao.getInstance(context);
						dao.addSaleMoneyInfo(money);
					} else {
						money.setMoneyId(saleMoney.getMoneyId());
						Dao dao = Dao.getInstance(context);
						dao.updateSaleMoneyInfo(money);
					}
					popWindow.dismiss();
					// Reloading after the write refreshes both the list and the total.
					getData();

				}
			}
		});
		popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Outside touches do not close this editor; only the cancel and OK buttons dismiss it.
		popWindow.setOutsideTouchable(false);
		popWindow.setTouchable(true);
		// Focusable lets the EditTexts inside the popup receive keyboard input.
		popWindow.setFocusable(true);
		popWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				// Dismissing restores full opacity and clears the field, so each call to
				// showPopupWindow builds a new window.
				backgroundAlpha(1f);
				popWindow = null;
			}
		});
		// The activity window is dimmed to half opacity while the editor is open, and the dismiss
		// listener undoes this.
		backgroundAlpha(0.5f);
		popWindow.showAtLocation(pView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha 透明度
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, e.g. 0.5f while a popup is open and 1f
		// after it closes.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * 初始化长按动作提示框
	 * @param view 编辑框的定位视图
	 */
	private void initMenuPopupWindow(final View view) {
		// The menu is built once and reused; its listeners keep the view passed on the first call.
		if (menuPopWindow == null) {
			final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.locus_menu_dia, null);
			layout.findViewById(R.id.locus_menu_edit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuPopWindow.dismiss();
					// clickIndex was set by the long-click handler just before the menu was shown.
					showPopupWindow(view, mAdpate.getItem(clickIndex));
				}
			});
			layout.findViewById(R.id.locus_menu_del).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuPopWindow.dismiss();
					delLocus();
				}
			});
			layout.findViewById(R.id.locus_menu_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					menuPopWindow.dismiss();
				}
			});
			menuPopWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			menuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			// Unlike the editor, this menu closes on an outside touch, and its dismiss listener
			// then restores the window alpha.
			menuPopWindow.setOutsideTouchable(true);
			menuPopWindow.setTouchable(true);
			menuPopWindow.setFocusable(true);
			menuPopWindow.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		// Dimming runs on every call, not only the first, because each showing of the menu ends in
		// a dismiss that restores it.
		backgroundAlpha(0.5f);
	}

	/**
	 * 删除Item
	 */
	private void delLocus() {
		// Asks for confirmation before removing the record selected by clickIndex.
		View view = LayoutInflater.from(context).inflate(R.layout.delete_item, null);
		Dialog alertDialog = new AlertDialog.Builder(context).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Dao dao = Dao.getInstance(context);
				SaleMoney saleMoney = mAdpate.getItem(clickIndex);
				// Deletion is soft: the record is flagged with isDel 1 and updated rather than
				// removed from the database.
				saleMoney.setIsDel(1);
				dao.updateSaleMoneyInfo(saleMoney);
				// The item is removed from the adapter directly instead of reloading the list, and
				// then the total is queried again.
				mAdpate.removeItem(clickIndex);
				
				dao = Dao.getInstance(context);
				final DecimalFormat nf = new DecimalFormat(",##0.00");
				moneyTV.setText(nf.format(dao.getCollectSum(userId, String.valueOf(mSaleChance.getChanceId())))+"元");
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		alertDialog.show();
	}

}
