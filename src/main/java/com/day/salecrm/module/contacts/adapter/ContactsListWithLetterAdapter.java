/*
 * Feeds a contact list grouped by letter. Each row shows a contact's name, company, last-contact
 * date and a collect star, and the first row of each sort-letter group also shows a letter header.
 * setValue must supply the list before rows are built, and getView uses getSectionForPosition and
 * getPositionForSection to decide whether a row gets the header. Tapping the star flips the
 * person's collect flag and saves it through ContactOperation. The call and message icons use
 * ClickListent to stamp the contact time, save it, and then start a call or SMS intent or open a
 * CallPhoneDialog to pick among several numbers.
 */
package com.day.salecrm.module.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.dialog.CallPhoneDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ContactsListWithLetterAdapter extends BaseAdapter {

	/**
	 * Check states keyed by row position. Only configCheckMap fills it and only getCheckMap hands
	 * it out; getView in this adapter never reads it.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private ArrayList<Person> persons;
	private Context context;
	/**
	 * Shared by every row's star and inverted on each tap. It only picks which branch of the star
	 * handler runs, because both branches switch the collect value the same way.
	 */
	private Boolean falg=false;
	private ClientMapper clientMapper;

	public ContactsListWithLetterAdapter(Context context ) {
		this.context = context;
		clientMapper = new ClientMapper(context);
	}

	/**
	 * Keeps the reference as given and does not notify the list. Callers must set it before rows
	 * are requested.
	 */
	public void setValue(ArrayList<Person> persons) {
		this.persons = persons;
	}

	
	/**
	 * Gives every current position the same state, and positions past the end keep their old
	 * entries. Throws if setValue has not yet supplied a list.
	 */
	public void configCheckMap(boolean checked) {
		for (int i = 0; i < persons.size(); i++) {
			isCheckMap.put(i, checked);
		}
	}

	@Override
	public int getCount() {
		// Reports zero rows until setValue supplies a list, so a fresh adapter shows nothing
		// instead of failing.
		return persons == null ? 0 : persons.size();
	}

	@Override
	public Object getItem(int position) {
		return this.persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate and look up their child views; recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_contacts_list_with_letter, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.listview_tv_company = (TextView) convertView
					.findViewById(R.id.listview_tv_company);
			holder.listview_tv_catlog = (TextView) convertView
					.findViewById(R.id.listview_tv_catlog);
			holder.listview_tv_name = (TextView) convertView
					.findViewById(R.id.listview_tv_name);
			holder.listview_tv_time=(TextView) convertView
					.findViewById(R.id.listview_tv_time);

			holder.listview_iv_call_phone = (ImageView) convertView
					.findViewById(R.id.listview_iv_call_phone);
			holder.listview_iv_send_message = (ImageView) convertView
					.findViewById(R.id.listview_iv_send_message);
			holder.listview_iv_pic=(ImageView) convertView
					.findViewById(R.id.listview_iv_pic);
			holder.listview_view_pic=(View) convertView
					.findViewById(R.id.listview_view_pic);
			holder.listview_tv_catlog=(TextView) convertView
					.findViewById(R.id.listview_tv_catlog);
			holder.ivSplit=convertView.findViewById(R.id.iv_split);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Person person = persons.get(position);
		// The section is the char code of the first sort letter, so 'B' gives 66. With sort
		// letters A, A, B, rows 0 and 2 show headers and row 1 shows the split line instead.
		int section = getSectionForPosition(position);
		// Show the letter header only on the first item of its section
		if (position == getPositionForSection(section)) {
			holder.listview_tv_catlog.setVisibility(View.VISIBLE);
			holder.listview_tv_catlog.setText(person.getSortletter());
			holder.ivSplit.setVisibility(View.GONE);
		} else {
			holder.listview_tv_catlog.setVisibility(View.GONE);
			holder.ivSplit.setVisibility(View.VISIBLE);
		}
		holder.listview_tv_catlog.setText(person.getSortletter());
		// The star view is tagged with the contact id, but the click handler below works on the
		// captured person.
		holder.listview_view_pic.setTag(person.getContactsId());

		// A collect value of 1 shows the pressed star; any other value shows the default star.
		int keycust=person.getCollect();
		if(keycust==1){
			holder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
		}else{
			holder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
		}
		// A null or empty contact date hides the line. Otherwise only the text before the first
		// space is shown, so a "yyyy-MM-dd HH:mm:ss" value shows just its date part.
		if (!TextUtils.isEmpty(person.getContactDate())) {
			holder.listview_tv_time
					.setText("上次联系:    "+ chageTime(person.getContactDate()));
			holder.listview_tv_time.setVisibility(View.VISIBLE);
		} else {
			holder.listview_tv_time.setText("");
			holder.listview_tv_time.setVisibility(View.GONE);
		}
		// A final copy lets the anonymous listener change this row's star image.
		final ViewHolder holder1 = holder;
		holder.listview_view_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whichever branch runs, the collect value and star image switch between 0 with
				// the default star and 1 with the pressed star, and the changed person is saved.
				ContactOperation mContactOperation = new ContactOperation();
				if(falg==false){
					falg =true;
					int keycust=person.getCollect();
					if(keycust==1){
						holder1.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
						person.setCollect(0);
					}else{
						holder1.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
						person.setCollect(1);
					}
					mContactOperation.updateConact(person);
				}else{
					falg=false;
					int keycust=person.getCollect();
					if(keycust==0){
						person.setCollect(1);
						holder1.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
					}else{
						person.setCollect(0);
						holder1.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
					}
					mContactOperation.updateConact(person);
				}
			}
		});


		// An empty company hides the line, so a recycled row does not keep showing an earlier
		// contact's company.
		if (!TextUtils.isEmpty(person.getCompany())) {
			holder.listview_tv_company.setText(person.getCompany());
			holder.listview_tv_company.setVisibility(View.VISIBLE);
		} else {
			holder.listview_tv_company.setText("");
			holder.listview_tv_company.setVisibility(View.GONE);
		}

		holder.listview_tv_name.setText(person.getContactsName());
		// Type 0 places a call and type 1 opens a message.
		holder.listview_iv_call_phone.setOnClickListener(new ClickListent(
				person, 0));
		holder.listview_iv_send_message.setOnClickListener(new ClickListent(
				person, 1));
		return convertView;
	}

	/**
	 * Splits on spaces and returns the first piece; a string with no space comes back whole. The
	 * only caller here passes a non-empty value.
	 */
	public String chageTime(String contactTime) {
		String str[] = contactTime.split(" ");
		if (str != null && str.length > 0) {
			return str[0];
		}
		return null;
	}

	/**
	 * Holds a row's child views in the row's tag, so findViewById runs once per inflated view.
	 */
	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
		TextView listview_tv_company;
		TextView listview_tv_catlog;
		TextView listview_tv_name;
		TextView listview_tv_time;
		ImageView listview_iv_call_phone;
		ImageView listview_iv_send_message;
		ImageView listview_iv_pic;
		View listview_view_pic;
		View  ivSplit;
	}

	/**
	 * Calls (type 0) or messages (type 1) the contact's phone number,
	 * offering a choice when there are several.
	 */
	private class ClickListent implements android.view.View.OnClickListener {
		private Person person;
		private int type;

		public ClickListent(Person person, int type) {
			this.person = person;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// A null or empty number list only shows a toast. Otherwise the contact time is set to
			// now and saved before any call, message or dialog.
			if (person.getChildlist() != null && person.getChildlist().size() > 0) {
				person.setContactTime(getDate());
				ContactOperation mContactOperation = new ContactOperation();
				mContactOperation.updateConact(person);
				// A single number starts the action directly: ACTION_CALL with a tel: URI for type
				// 0, or ACTION_SENDTO with an smsto: URI otherwise.
				if (person.getChildlist().size() == 1) {
					if (type == 0) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + person.getChildlist().get(0)));
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_SENDTO,
								Uri.parse("smsto:" + person.getChildlist().get(0)));
						context.startActivity(intent);
					}
				} else {
					// Several numbers open a dialog bound to the action type and contact id. The
					// dialog is shown before its numbers are filled in.
					CallPhoneDialog callPhoneDialog = new CallPhoneDialog(
							context, type, person.getContactsId());
					callPhoneDialog.show();

					// Non-empty numbers at indices 0 to 4 fill the dialog's five slots by index.
					// Entries from index 5 on are ignored, and an empty entry leaves its slot
					// unset.
					for (int i = 0; i < person.getChildlist().size(); i++) {
						if (person.getChildlist().size() == 1
								|| TextUtils.isEmpty(person.getChildlist().get(i))) {
							continue;
						}
						switch (i) {
						case 0:
							callPhoneDialog.setPhoneNumOne(person.getChildlist().get(i));
							break;
						case 1:
							callPhoneDialog.setPhoneNumTwo(person.getChildlist().get(i));
							break;
						case 2:
							callPhoneDialog.setPhoneNumThree(person.getChildlist().get(i));
							break;
						case 3:
							callPhoneDialog.setPhoneNumFour(person.getChildlist().get(i));
							break;
						case 4:
							callPhoneDialog.setPhoneNumFive(person.getChildlist().get(i));
							break;

						default:
							break;
						}
					}
				}
			} else {
				ToastUtil.showToast(context, "没有可联系电话");
			}
		}
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * Returns the sort letter's first char as an int, for example 'A' gives 65. Throws if the sort
	 * letter is null or empty.
	 */
	public int getSectionForPosition(int position) {
		return persons.get(position).getSortletter().charAt(0);
	}

	/**
	 * Scans from the top for the first person whose upper-cased first sort character equals the
	 * code, and returns -1 when none matches. Each header check can cost a full pass over the
	 * list.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = persons.get(i).getSortletter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the device locale, which is the form
	 * chageTime splits at its space.
	 */
	public String getDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String date0 = sDateFormat.format(new Date());

		return date0;
	}
}
