/*
 * Renders map search results as list rows for either clients (type 2) or contacts (any other
 * type), reading each row from a LinkedHashMap with keys such as cusName/conName,
 * cusAddress/conAddress, "Jl" (distance), "po" and "relationship". The row buttons open navigation
 * or detail screens, loading the full SaleClient or Person by id through ClientOperation or
 * ContactOperation. The phone button runs httpInit, then getData, which fills the shared
 * personlist and phonemap through parseJson and posts a Handler message. handleMessage then shows
 * a toast, dials directly, or opens a contact-picker or number-picker popup. backgroundAlpha casts
 * the context to Activity, so the adapter needs an Activity context.
 */
package com.day.salecrm.module.map.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.client.activity.ClientDetailsActivity;
import com.day.salecrm.module.common.adapter.StringListAdpater;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.map.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientMapAdapter extends BaseAdapter {
	private Context context;
	private List<LinkedHashMap<String, Object>> list;
	private int type;
	/**
	 * The view whose phone button was last tapped; the handler and the pickers anchor their popups
	 * on it, so it must be set before getData posts its message.
	 */
	View v;
	public boolean isFirst = true;
	public String firstValue = "0";
	/**
	 * Contact-picker popup, built by initStagePopupWindow(0) and replaced on each build.
	 */
	private PopupWindow stagePopWindow;
	/**
	 * Number-picker popup, built by initStagePopupWindow(1).
	 */
	private PopupWindow leavePopWindow;
	private Map<Integer, Boolean> map;
	ClientOperation mClientOperation;
	ContactOperation mContactOperation;
	/**
	 * Lookup inputs copied in by httpInit and read by getData; customId is used when type is 2,
	 * contactName otherwise.
	 */
	private String customId = "";
	private String address = "";
	private String contactName = "";

	/**
	 * Both DB operation helpers are created once here and reused by every click handler.
	 */
	public ClientMapAdapter(Context context,List<LinkedHashMap<String, Object>> list, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
		mClientOperation = new ClientOperation();
		mContactOperation = new ContactOperation();
	}

	public List<LinkedHashMap<String, Object>> getList() {
		return list;
	}

	/**
	 * Only swaps the references; the caller must call notifyDataSetChanged for the ListView to
	 * redraw.
	 */
	public void setList(List<LinkedHashMap<String, Object>> list,int type) {
		this.type = type;
		this.list = list;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Any missing key makes toString throw; the catch logs it and returns the row as far as it was
	 * filled, so the list keeps scrolling.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		try {
			// Standard view recycling: a new row is inflated only when there is no recycled view,
			// and its TextViews are cached in a ViewHolder tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_csmap_item4, null);
				viewHolder.lineName = (TextView) convertView.findViewById(R.id.line_name);
				viewHolder.lineAddress = (TextView) convertView.findViewById(R.id.line_address);
				viewHolder.lineDistance = (TextView) convertView.findViewById(R.id.tv_distance);
				viewHolder.phoneLinear = (TextView) convertView.findViewById(R.id.phoneLinear);
				viewHolder.detailsBtn = (TextView) convertView.findViewById(R.id.tv_details_btn);
				viewHolder.goToBtn = (TextView) convertView.findViewById(R.id.tv_go_btn);
				viewHolder.tv_relationship = (TextView) convertView.findViewById(R.id.tv_relationship);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Listeners are set again on every bind so each one captures the current position, not
			// the one from when the recycled view was created.
			viewHolder.phoneLinear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    v = view;
                    if(type == 2){
                    	// This local hides the field of the same name; httpInit copies it into the
                    	// field before getData reads it.
                    	String customId = list.get(position).get("cusId").toString();
                		address = list.get(position).get("cusAddress").toString();
                		httpInit(customId,address,"");
                    }else{
                    	String contactName = list.get(position).get("conName").toString();
                		address = list.get(position).get("conAddress").toString();
                		httpInit("",address,contactName);
                    }
                }
            });

			viewHolder.goToBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the id is blank, no extra is added and NavigationActivity is started with
					// neither "sale" nor "person".
					Intent to = new Intent(context,NavigationActivity.class);
					 if(type == 2){
						String clientId = list.get(position).get("cusId").toString();
						if(!StringUtil.isBlank(clientId)){
							SaleClient saleClient = mClientOperation.getClientById(Long.parseLong(clientId));
							to.putExtra("sale", saleClient);
						}
					}else{
						String contactId = list.get(position).get("conId").toString();
						if(!StringUtil.isBlank(contactId)){
							Person person = mContactOperation.getContactById(Long.parseLong(contactId));
							to.putExtra("person", person);
						}
					}
					context.startActivity(to);
				}
			});

			viewHolder.detailsBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The "type" extra "map" is only added together with the loaded entity.
					Intent to;
					if(type == 2){
						to = new Intent(context,ClientDetailsActivity.class);
						String clientId = list.get(position).get("cusId").toString();
						if(!StringUtil.isBlank(clientId)){
							SaleClient saleClient = mClientOperation.getClientById(Long.parseLong(clientId));
							to.putExtra("saleClient", saleClient);
							to.putExtra("type", "map");
						}
					}else{
						to = new Intent(context,ContactDetailActivity.class);
						String contactId = list.get(position).get("conId").toString();
						if(!StringUtil.isBlank(contactId)){
							Person person = mContactOperation.getContactById(Long.parseLong(contactId));
							to.putExtra("person", person);
							to.putExtra("type", "map");
						}
					}
					context.startActivity(to);
				}
			});

			if(type == 2){
				viewHolder.lineName.setText(list.get(position).get("cusName").toString());
				viewHolder.lineAddress.setText(list.get(position).get("cusAddress").toString());
				viewHolder.lineDistance.setText(list.get(position).get("Jl").toString());
			}else{
				viewHolder.lineName.setText(list.get(position).get("conName").toString());
				viewHolder.lineAddress.setText(list.get(position).get("conAddress").toString());
				viewHolder.lineDistance.setText(list.get(position).get("Jl").toString());
			}

			if (list.get(position).get("po").toString().equals(firstValue)) {
			}



            // Codes "0" to "5" map to relationship labels; any other value leaves the text from
            // the recycled row unchanged.
            String relationship = list.get(position).get("relationship").toString();
            if(relationship.equals("0")){
                viewHolder.tv_relationship.setText("未知");
            }else if(relationship.equals("1")){
                viewHolder.tv_relationship.setText("技术决策人");
            }else if(relationship.equals("2")){
                viewHolder.tv_relationship.setText("财务决策人");
            }else if(relationship.equals("3")){
                viewHolder.tv_relationship.setText("分项决策人");
            }else if(relationship.equals("4")){
                viewHolder.tv_relationship.setText("决策人");
            }else if(relationship.equals("5")){
                viewHolder.tv_relationship.setText("普通");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	 /**
	  * Created without a Looper argument, so it binds to the thread that builds the adapter. It
	  * reads the personlist and phoneList fields directly, not msg.obj. Because the message is
	  * posted, this runs after getData returns.
	  */
	 private Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:

					// Zero contacts gives a toast, more than one opens the contact picker, and
					// exactly one is handled inline with the same phone-count rules as the picker.
					if(personlist.size() == 0){
						ToastUtil.showToast(context, "没有关联联系人");
					}else if(personlist.size()>1){
						initStagePopupWindow(0);
						stagePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					}else if(personlist.size() == 1){
						Person person = personlist.get(0);
						// phoneList now points at the list stored in phonemap. The next httpInit
						// clear therefore also empties that stored entry until parseJson puts a
						// new one.
						phoneList = phonemap.get(""+person.getContactsId());
						if(phoneList.size() == 0){
							ToastUtil.showToast(context, "该联系人没有手机号!");
						}else if(phoneList.size() == 1){
							// Entries are "number,contactId". For example "m,7" splits so that
							// phone[0] is the number "m".
							String[] phone=phoneList.get(0).split(",");
							Intent	phoneIntent =
									new Intent("android.intent.action.CALL",
			        			 			Uri.parse("tel:" + phone[0]));
								context.startActivity(phoneIntent);
						}else{
							initStagePopupWindow(1);
							leavePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
						}
					}
					break;
				// Sent only when getData catches an exception.
				case 300:

					ToastUtil.showToast(context, "查询失败,网络超时");

					break;
				}
			}
	 };

	/**
	 * Runs synchronously on the caller's thread, which is the click handler, and only hands the
	 * result to the handler through a message.
	 */
	public void getData(){
		Message message = handler.obtainMessage();
		try {
			List<Person> persons = new ArrayList<Person>();
			if(type == 2){
				if(!StringUtil.isBlank(this.customId)){
					// When type is 2, the client's contacts are listed. A blank id adds nothing,
					// and the handler then reports no contacts.
					persons.addAll(mContactOperation.getClientContact(Long.parseLong(this.customId)));
				}
			}else{
				// Non-client mode looks up a single contact by the stored name.
				persons.add(mContactOperation.getContactByName(this.contactName));
			}
			// Set after parseJson has filled personlist and phonemap, so the handler sees complete
			// data.
			message.what = 200;
			message.obj = parseJson(persons);
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 300;
		}
		handler.sendMessage(message);
	}

	/**
	 * Shared result state: httpInit clears personlist and phoneList, and parseJson refills
	 * personlist and phonemap.
	 */
	private List<Person> personlist = new ArrayList<Person>();
	/**
	 * Keyed by contact id as a string. It is never cleared, so ids from earlier lookups stay until
	 * the same id is put again.
	 */
	Map<String,List<String>> phonemap = new HashMap<String,List<String>>();
	private List<String> phoneList = new ArrayList<String>();

	 /**
	  * Copies the shown fields into fresh Person objects and collects non-blank mobiles 1 to 5 per
	  * contact. A contact with id 7 and only mobile and mobile3 set gets ["mobile,7",
	  * "mobile3,7"]. Returns the shared personlist, also on exception.
	  */
	 private List<Person> parseJson(List<Person> persons){
			try {
				if (persons!=null && persons.size() > 0) {
					for (Person p : persons) {
						List<String> phoneListValue = new ArrayList<String>();
						Person person = new Person();
						person.setClientId(p.getClientId());
						person.setClientName(p.getClientName());
						person.setContactsName(p.getContactsName());
						person.setCompany(p.getCompany());
						person.setContactsId(p.getContactsId());

						// Each entry is stored as "number,contactId"
						if (!StringUtil.isBlank(p.getMobile())){
							phoneListValue.add(p.getMobile()+","+p.getContactsId());
						}
		    			if (!StringUtil.isBlank(p.getMobile2())){
		    				phoneListValue.add(p.getMobile2()+","+p.getContactsId());
		    			}
		    			if (!StringUtil.isBlank(p.getMobile3())){
		    				phoneListValue.add(p.getMobile3()+","+p.getContactsId());
		    			}
		    			if (!StringUtil.isBlank(p.getMobile4())){
		    				phoneListValue.add(p.getMobile4()+","+p.getContactsId());
		    			}
		    			if (!StringUtil.isBlank(p.getMobile5())){
		    				phoneListValue.add(p.getMobile5()+","+p.getContactsId());
		    			}
		    			// Put even when empty, so the handler's size check on this entry finds a
		    			// list rather than null.
		    			phonemap.put(""+p.getContactsId(), phoneListValue);
						person.setAddress(p.getAddress());
						personlist.add(person);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return personlist;
		}

	 /**
	  * Order matters: the lists are cleared before the fields are stored and getData runs, so
	  * results from an earlier tap cannot mix in.
	  */
	 private void httpInit(String customId,String address,String contactName) {
		 	personlist.clear();
			phoneList.clear();
			this.customId = customId;
			this.address = address;
			this.contactName = contactName;
			getData();
	}

	 /**
	  * The parameter shadows the adapter's type field. Here 0 builds the contact picker and 1
	  * builds the number picker; other values build nothing but still dim the background.
	  */
	 private void initStagePopupWindow(int type) {
			if(type == 0 || type == 1){
				LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.opportunity_stage_dia2, null);
				ListView listView = (ListView) layout.findViewById(R.id.listView1);
				if(type == 0){
					final ClientNameAdpater adpate = new ClientNameAdpater(context);
					adpate.setLocusList(personlist);
					listView.setAdapter(adpate);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Person baseDataEntity = adpate.getItem(arg2);
							// Loads the chosen contact's numbers into phoneList, which the number
							// picker built below uses as its data.
							phoneList = phonemap.get(""+baseDataEntity.getContactsId());
							if(phoneList.size() == 0){
								ToastUtil.showToast(context, "该联系人没有手机号!");
							}else if(phoneList.size() == 1){
								String[] phone=phoneList.get(0).split(",");
								Intent	phoneIntent =
										new Intent("android.intent.action.CALL",
					        			 			Uri.parse("tel:" + phone[0]));
									context.startActivity(phoneIntent);
							}else{
								// The contact picker is closed before the number picker opens, so
								// only one popup shows. Its dismiss listener restores the alpha,
								// which initStagePopupWindow then sets back to 0.5.
								stagePopWindow.dismiss();
								initStagePopupWindow(1);
		    					leavePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
							}
						}
					});
				}else if(type == 1){
					final StringListAdpater adpate = new StringListAdpater(context);
					adpate.setLocusList(phoneList);
					listView.setAdapter(adpate);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The picker's adapter shows the raw "number,contactId" strings, and
							// only the part before the comma is dialled.
							String[] phone=phoneList.get(arg2).split(",");
							Intent	phoneIntent =
									new Intent("android.intent.action.CALL",
				        			 			Uri.parse("tel:" + phone[0]));
								context.startActivity(phoneIntent);
								leavePopWindow.dismiss();
						}
					});
				}

				// Height is a third of the screen height, for example 640 px on a 1920 px screen,
				// and the list scrolls inside it.
				final PopupWindow popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
						StrUtil.getScreenSize(context).y / 3);
				// A background drawable is set so that the popup can handle dismissal through its
				// focus and back key.
				popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				popupWindow.setOutsideTouchable(false);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
				// The new window is stored in the field the callers then show, replacing any
				// earlier one.
				if(type == 0){
					stagePopWindow = popupWindow;
				}else if(type == 1){
					leavePopWindow = popupWindow;
				}
			}
			// Dims the activity while the popup is up, and the dismiss listener restores full
			// opacity.
			backgroundAlpha(0.5f);
		}

	 /**
	  * Reads the user id from the values returned by SharedPreferencesConfig.config under
	  * InterfaceConfig.USERID.
	  */
	 public String getUserId() {
			Map<String, String> map = SharedPreferencesConfig.config(context);
			return map.get(InterfaceConfig.USERID);
		}

	 /**
	  * Alpha 1 is opaque and 0.5 half dims the whole activity window. Throws ClassCastException if
	  * the context is not an Activity.
	  */
	 private void backgroundAlpha(float bgAlpha) {
			Activity activity = (Activity) context;
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = bgAlpha;
			activity.getWindow().setAttributes(lp);
		}

	/**
	 * Holds the row's views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private TextView lineName, lineAddress, lineDistance;
		private TextView phoneLinear;
		private TextView detailsBtn, goToBtn, tv_relationship;
	}
}
