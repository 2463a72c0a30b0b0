/*
 * Lists the repayments recorded against one sales chance and keeps the "received" and "remaining"
 * totals on screen. getData merges SaleMoney rows with repayment ChanceLocus rows (converted by
 * lousToSaleMoney into SaleMoney objects of type 2), sorts them into the adapter, and compares the
 * summed amount with a linked, undeleted contract. showPopupWindow either inserts a new SaleMoney
 * or writes an edited entry back to the table it came from, chosen by its type. delLocus
 * soft-deletes an entry the same way. The edit and delete actions both read
 * mAdpate.getItem(clickIndex), so they act on whichever row that index names.
 */
package com.day.salecrm.module.opportunity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.util.MoneyUtil;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;
import com.day.salecrm.module.opportunity.adpater.GetMoneyAdpater;
import com.day.salecrm.view.BounceListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GetMoneyFragment extends Fragment {

	private AgreementDB agreementDB;
	private Context context;
	private BounceListView listView;
	ChanceOperation mChanceOperation;
	private TextView moneyTV;
	private GetMoneyAdpater mAdpate;
	private PopupWindow popWindow = null;
	SaleMoneyOperation mSaleMoneyOperation;
	/**
	 * Read from the arguments in onCreate; every query in this fragment is keyed on its chanceId.
	 */
	public SaleChance mSaleChance;
	/**
	 * Replaced by a fresh query result on each getData call rather than appended to.
	 */
	List<SaleMoney> mList = new ArrayList<SaleMoney>();
	private String userId;
	/**
	 * Adapter position used by the menu's edit and delete actions; it defaults to 0.
	 */
	private int clickIndex = 0;
	/**
	 * Built lazily and only once in initMenuPopupWindow, then reused.
	 */
	private PopupWindow menuPopWindow;

	private TextView returnMoneyUnit;
	private TextView surplusMoney;
	private TextView surplusMoneyUnit;

	/**
	 * The chance is stored under "SaleChance", the key onCreate reads back. Creating the fragment
	 * without this factory leaves getArguments() null, and onCreate then throws.
	 */
	public static Fragment newInstance(SaleChance mSaleChance) {
		GetMoneyFragment fragment = new GetMoneyFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SaleChance", mSaleChance);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Saving parses this with Long.valueOf, so a missing or non-numeric stored id makes the OK
		// button throw NumberFormatException.
		userId = (String) SharedPreferencesConfig.config(context).get(
				InterfaceConfig.USERID);
		mSaleChance = (SaleChance) getArguments().getSerializable("SaleChance");
		mSaleMoneyOperation = new SaleMoneyOperation();
		mChanceOperation = new ChanceOperation();
		// The DAO objects are created here, before onCreateView, because getData uses them on
		// first display.
		agreementDB = new AgreementDB(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect, null);
		initView(view);
		getData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs again after onCreateView on first display, and on every return to the fragment, so
		// edits made on other screens are picked up.
		getData();
	}

	private void initView(View view) {
		moneyTV = (TextView) view.findViewById(R.id.collect_money);
		listView = (BounceListView) view.findViewById(R.id.collect_listView);
		returnMoneyUnit = (TextView) view
				.findViewById(R.id.tv_returned_money_unit);
		surplusMoney = (TextView) view.findViewById(R.id.tv_surplus_money);
		surplusMoneyUnit = (TextView) view
				.findViewById(R.id.tv_surplus_money_unit);
		mAdpate = new GetMoneyAdpater(context);
		listView.setAdapter(mAdpate);
	}

	// 获取商机回款
	private void getData() {
		mList = mSaleMoneyOperation.getSaleMoneysByChanceId(mSaleChance
				.getChanceId());
		// Repayment records from ChanceLocus are appended to the SaleMoney rows. Both kinds then
		// sort together in SaleMoney's natural order.
		mList.addAll(lousToSaleMoney());
		Collections.sort(mList);
		mAdpate.setLocusList(mList);
		mAdpate.notifyDataSetChanged();

		ContractInfo contractInfo = haveContract(mSaleChance.getChanceId());
		double money = 0.00;
		ChanceLocusOperation mChanceLocusOperation = new ChanceLocusOperation();
		// Received total is the ChanceLocus sum plus the SaleMoney sum, e.g. 3000 in loci + 2000
		// in SaleMoney rows = 5000.
		money = mChanceLocusOperation.getChanceLocusSum(mSaleChance
				.getChanceId());
		money += mSaleMoneyOperation.getMoneySum(mSaleChance.getChanceId());
		moneyTV.setText(MoneyUtil.convertNoUnit(money));
		returnMoneyUnit.setText(MoneyUtil.convertOnlyUnit(money));
		if (contractInfo != null) {
			double contractMoney = contractInfo.getMoney();
			// Remaining is clamped at zero. For example, contract 8000 with 5000 received shows
			// 3000, while 9000 received gives -1000, which is shown as 0.
			double surplus = contractMoney - money;
			surplusMoney.setText(MoneyUtil.convertNoUnit(surplus > 0 ? surplus
					: 0));
			surplusMoneyUnit.setText(MoneyUtil
					.convertOnlyUnit(surplus > 0 ? surplus : 0));
		} else {
			// Without a live linked contract the remaining amount is fixed at 0 元.
			surplusMoney.setText("0");
			surplusMoneyUnit.setText("元");
		}
	}

	// 商机认定是否与合同关联
	private ContractInfo haveContract(long chanceId) {
		ContractInfo result = null;
		SaleChance chance = mChanceOperation.getChanceById(chanceId);
		if (chance.getAgreementId() != 0) {
			ContractInfo contract = agreementDB.getContractInfo(chance
					.getAgreementId());
			if (contract != null && contract.getIsDel() == 0)
				result = contract;
		}
		return result;
	}

	/***************************************** 将回款过程转换成回款金额 ********************************************/

	private List<SaleMoney> lousToSaleMoney() {
		// Each locus becomes one SaleMoney whose moneyId carries the locus id. Type 2 marks it so
		// edit and delete route back to ChanceLocus instead of the SaleMoney table.
		List<SaleMoney> list = new ArrayList<SaleMoney>();
		ChanceLocusOperation mChanceLocusOperation = new ChanceLocusOperation();
		List<ChanceLocus> lousList = mChanceLocusOperation
				.getChanceLocusListRe(mSaleChance.getChanceId());

		for (int i = 0; i < lousList.size(); i++) {
			SaleMoney sale = new SaleMoney();
			sale.setMoneyId(lousList.get(i).getId());
			sale.setMoney(lousList.get(i).getMoney());
			sale.setUserId(lousList.get(i).getUserId());
			sale.setChanceId(lousList.get(i).getChance_id());
			sale.setRemark(lousList.get(i).getContent());
			sale.setMoneyTime(lousList.get(i).getRecordTime());
			sale.setType(2);
			list.add(sale);
		}
		return list;
	}

	/**
	 * @Title: showPopupWindow
	 * @Description: 新建或编辑回款金额
	 * @param v
	 * @return: void
	 */
	private void showPopupWindow(final View v, final SaleMoney saleMoney) {
		// A null saleMoney means a new entry stamped with the current time. Otherwise the fields
		// are prefilled from the existing entry.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.collect_dialog, null);
		final TextView textView = (TextView) layout
				.findViewById(R.id.collect_dialog_date);
		final EditText moneyET = (EditText) layout
				.findViewById(R.id.collect_dialog_moneyET);
		final EditText remarkET = (EditText) layout
				.findViewById(R.id.collect_dialog_remarkET);
		if (saleMoney == null) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			textView.setText(sdf.format(date));
		} else {
			// 编辑已有回款时用其数据初始化
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String moneyTime = saleMoney.getMoneyTime();
			try {
				// Stored "yyyy-MM-dd HH:mm:ss" times are shown without seconds. On save, ":00" is
				// appended, so any stored seconds become 00.
				textView.setText(sdf.format(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").parse(moneyTime)));
			} catch (ParseException e) {
				// Unparseable stored text is shown as is, and saving then appends ":00" to that
				// raw text.
				textView.setText(moneyTime);
			}
			// stripTrailingZeros plus toPlainString turns 1500.0 into "1500" and 12.50 into
			// "12.5". It avoids the "1.5E+3" form that toString can give after stripping.
			moneyET.setText(BigDecimal.valueOf(saleMoney.getMoney())
					.stripTrailingZeros().toPlainString());
			if (saleMoney.getRemark() != null) {
				remarkET.setText(saleMoney.getRemark());
			}
		}
		layout.findViewById(R.id.collect_dialog_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeKeyboard(getActivity(), v);
						popWindow.dismiss();
					}
				});
		layout.findViewById(R.id.collect_dialog_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only empty input is rejected. Commas are removed before parsing, so
						// "1,500.5" saves as 1500.5, but other non-numeric text makes
						// Double.valueOf throw.
						if (moneyET.getText().toString().equals("")) {
							Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT)
									.show();
							return;
						} else {
							SaleMoney upMoney = new SaleMoney();
							upMoney.setChanceId(mSaleChance.getChanceId());
							upMoney.setIsDel(0);
							upMoney.setMoney(Double.valueOf(moneyET.getText()
									.toString().replace(",", "")));
							upMoney.setMoneyTime(textView.getText().toString()
									+ ":00");
							upMoney.setRemark(remarkET.getText().toString());
							upMoney.setUserId(Long.valueOf(userId));
							if (saleMoney == null) {
								upMoney.setMoneyId(UtilDate.getUserId());
								mSaleMoneyOperation.addSaleMoney(upMoney);
							} else {
								// 根据saleMoney的类型来选择更新方式
								if (saleMoney.getType() == 1) {
									// 根据ID进行更新
									upMoney.setMoneyId(saleMoney.getMoneyId());
									mSaleMoneyOperation.updateSaleMoney(upMoney);
								} else {
									// 更新回款过程
									ChanceLocus locus = new ChanceLocus();
									// Only id, amount, remark and time are set on the locus handed
									// to updateChanceLocus.
									locus.setId(saleMoney.getMoneyId());
									locus.setMoney(upMoney.getMoney());
									locus.setContent(upMoney.getRemark());
									locus.setRecordTime(upMoney.getMoneyTime());
									ChanceLocusOperation locusOperation = new ChanceLocusOperation();
									locusOperation.updateChanceLocus(locus);
								}
							}
							// 关闭键盘
							closeKeyboard(getActivity(), v);

							popWindow.dismiss();

							// Reloads the list and both totals so the saved change is reflected.
							getData();

						}
					}
				});
		popWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		popWindow.setOutsideTouchable(false);
		popWindow.setTouchable(true);
		// Focusable lets the dialog's EditTexts take keyboard input. Together with the background
		// drawable, it lets the window react to the back key.
		popWindow.setFocusable(true);
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭时恢复背景
				backgroundAlpha(1.0f);
				// Cleared on dismiss, so each showPopupWindow call builds a new window. The cancel
				// and OK listeners dismiss whichever window is current.
				popWindow = null;
			}
		});
		// Dims the activity before showing the window; the dismiss listener restores full opacity.
		backgroundAlpha(0.5f);
		popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/** 隐藏软键盘 */
	public static void closeKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	private void backgroundAlpha(float bgAlpha) {
		// The context is the host activity, assigned from getActivity() in onCreate, so the cast
		// holds while attached.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * @Title: initMenuPopupWindow
	 * @Description: 初始化编辑窗口
	 * @return: void
	 */
	private void initMenuPopupWindow(final View view) {
		// The layout and listeners are built only on the first call, so the edit action keeps
		// anchoring to the view passed that first time. Later calls only dim the screen.
		if (menuPopWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.locus_menu_dia, null);
			layout.findViewById(R.id.locus_menu_edit).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							menuPopWindow.dismiss();
							// Opens the edit dialog for the row at clickIndex, which routes by
							// that row's type on save.
							showPopupWindow(view, mAdpate.getItem(clickIndex));
						}
					});
			layout.findViewById(R.id.locus_menu_del).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							menuPopWindow.dismiss();
							delLocus();
						}
					});
			layout.findViewById(R.id.locus_menu_cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							menuPopWindow.dismiss();
						}
					});
			menuPopWindow = new PopupWindow(layout,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			menuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			menuPopWindow.setOutsideTouchable(true);
			menuPopWindow.setTouchable(true);
			menuPopWindow.setFocusable(true);
			menuPopWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// 当menuPopupWindow消失的时候将屏幕取消暗
					backgroundAlpha(1f);
				}
			});

		}
		// 当MenuPopupWindow显示的时候将屏幕变暗点
		backgroundAlpha(0.5f);
	}

	/**
	 * @Title: delLocus
	 * @Description: 删除回款
	 * @return: void
	 */
	private void delLocus() {
		View deleteView = LayoutInflater.from(context).inflate(
				R.layout.delete_item, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setView(deleteView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletion is soft: type 1 rows get isDel 1 in SaleMoney. Other rows
						// reload their ChanceLocus by moneyId and set isDel 1 there.
						final SaleMoney saleMoney = mAdpate.getItem(clickIndex);
						if (saleMoney.getType() == 1) {
							// 根据SaleMoney进行删除
							saleMoney.setIsDel(1);
							mSaleMoneyOperation.updateSaleMoney(saleMoney);
						} else {
							// 删除回款过程
							ChanceLocusOperation mChanceLocusOperation = new ChanceLocusOperation();
							ChanceLocus mChanceLocus = mChanceLocusOperation
									.getChanceLocusById(saleMoney.getMoneyId());
							mChanceLocus.setIsDel(1);
							mChanceLocusOperation
									.updateChanceLocus(mChanceLocus);
						}
						// The row is removed from the adapter directly instead of reloading
						// through getData.
						mAdpate.removeItem(clickIndex);
						// ",##0.00" formats 12345.6 as "12,345.60". The sum is recomputed from
						// both tables and "元" is appended to the same text view.
						DecimalFormat df = new DecimalFormat(",##0.00");
						ChanceLocusOperation mChanceLocusOperation = new ChanceLocusOperation();
						double money = mChanceLocusOperation
								.getChanceLocusSum(mSaleChance.getChanceId());
						moneyTV.setText(df.format(mSaleMoneyOperation
								.getMoneySum(mSaleChance.getChanceId()) + money)
								+ "元");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}
}
