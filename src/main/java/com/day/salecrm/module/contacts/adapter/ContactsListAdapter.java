/*
 * Fills a ListView with contact rows showing name, company, last contact date and a favourite
 * star, plus call and message buttons. Rows reuse their views through ViewHolder. Each bind sets a
 * star listener that flips the person's collect flag and saves it through ContactOperation. It
 * also sets call and message listeners that open the dialer or SMS app for one number, or open
 * CallPhoneDialog when there are several. getSectionForPosition and getPositionForSection map rows
 * to the first character of each person's sort letter.
 */
package com.day.salecrm.module.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.contacts.dialog.CallPhoneDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContactsListAdapter extends BaseAdapter {

	/**
	 * Stays null until setValue. getCount then reports 0, but addValue, removeItem and getItem
	 * need the list to be set.
	 */
	private List<Person> persons;
    private Context context;
	private DisplayImageOptions options;
	private static Person person;
    private Boolean falg = false;
    // 将头部横向滚动条滚动到最右端
    private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The casts need the context to be a SelectContactsActivity.
			int addresslist_search_hsl_width = ((SelectContactsActivity) context).addresslist_head_hsl.getMeasuredWidth();
			int addresslist_search_ll_width = ((SelectContactsActivity) context).addresslist_head_ll.getMeasuredWidth();
			// off is the content width minus the visible width: 500 and 320 give scrollTo(180, 0),
			// the far right. When the content fits, off is 0 or less and nothing scrolls.
			int off = addresslist_search_ll_width - addresslist_search_hsl_width;
			if (off > 0) {
				((SelectContactsActivity) context).addresslist_head_hsl.scrollTo(off, 0);
			}
		}
	};
    private Handler handler;
    private ClientMapper clientMapper;
    private List<Person> selectpersons;


    public ContactsListAdapter(Context context) {
		super();
		this.context = context;
		handler = new Handler();
        clientMapper = new ClientMapper(context);
        selectpersons = new ArrayList<>();
	}

	public void setValue(List<Person> list) {
		this.persons = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends each person and refreshes after each one; a null or empty list changes nothing.
	 */
	public void addValue(ArrayList<Person> list){
		if(list != null && list.size() > 0){
			for(Person person : list){
				persons.add(person);
				notifyDataSetChanged();
			}
		}
	}
	public void removeItem(int index) {
		persons.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return persons == null ? 0 : persons.size();
	}

	public List<Person> getList() {
		return persons;
	}
    public List<Person> getSelectList(){
        return selectpersons;
    }

	@Override
	public Person getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The person is read outside the recycling branch, so a reused row is always rebound to
		// the person at the current position.
		final Person person = this.persons.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout's root layout parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.addresslist_listview_item_new, null);
			holder = new ViewHolder();
            convertView.setTag(holder);
			holder.listview_tv_company = (TextView) convertView.findViewById(R.id.listview_tv_company);
			holder.listview_tv_catlog = (TextView) convertView.findViewById(R.id.listview_tv_catlog);
			holder.listview_tv_name = (TextView) convertView.findViewById(R.id.listview_tv_name);
			holder.listview_tv_time = (TextView) convertView.findViewById(R.id.listview_tv_time);
			holder.listview_iv_call_phone = (ImageView) convertView.findViewById(R.id.listview_iv_call_phone);
			holder.listview_iv_send_message = (ImageView) convertView.findViewById(R.id.listview_iv_send_message);
			holder.listview_iv_pic= (ImageView) convertView.findViewById(R.id.listview_iv_pic);
			holder.listview_view_pic= convertView.findViewById(R.id.listview_view_pic);
            // The time row starts hidden; the bind below shows it only when a contact date exists.
            holder.listview_tv_time.setVisibility(View.GONE);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The star area carries the contact id as its tag.
		holder.listview_view_pic.setTag(person.getContactsId());
        // Any exception while reading the collect flag falls back to the unstarred icon.
        try {
            int keycust = person.getCollect();
            if(keycust==1) {
                    holder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
            } else {
                holder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
            }
        } catch (Exception e) {
                holder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
        }
		// Shows only the date part, through chageTime.
		if (!TextUtils.isEmpty(person.getContactDate())) {
			holder.listview_tv_time.setText("上次联系:    " + chageTime(person.getContactDate()));
            holder.listview_tv_time.setVisibility(View.VISIBLE);
		}else {
            holder.listview_tv_time.setText("");
            holder.listview_tv_time.setVisibility(View.GONE);
        }
        // A final copy is needed for the anonymous listener below. The listener is set again on
        // every bind, so it always acts on the person now in this row.
        final ViewHolder clickHolder = holder;
		// Either branch of falg flips collect between 1 and 0, swaps the star icon to match and
		// saves the person right away.
		holder.listview_view_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                ContactOperation contactOperation = new ContactOperation();
                    if(!falg){
                        falg = true;
                        int keycust = person.getCollect();
                        if(keycust==1) {
                                clickHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
                                person.setCollect(0);
                        }else {
                            clickHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
                            person.setCollect(1);
                        }
                        contactOperation.updateConact(person);
                    } else {
                        falg = false;
                        int keycust = person.getCollect();
                        if(keycust!=1) {
                            person.setCollect(1);
                            clickHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
                        } else {
                            person.setCollect(0);
                            clickHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
                        }
                        contactOperation.updateConact(person);
                    }
                }
		});

		if (!TextUtils.isEmpty(person.getCompany())) {
			holder.listview_tv_company.setText(person.getCompany());
            holder.listview_tv_company.setVisibility(View.VISIBLE);
        } else {
            holder.listview_tv_company.setText("");
            holder.listview_tv_company.setVisibility(View.GONE);
        }
		holder.listview_tv_name.setText(person.getContactsName());
		// Type 0 makes the listener call and type 1 makes it send a message.
		holder.listview_iv_call_phone.setOnClickListener(new ClickListent(person,0));
		holder.listview_iv_send_message.setOnClickListener(new ClickListent(person,1));
		return convertView;
	}

	/**
	 * Handles the call and message buttons for one person, picking the action by type.
	 */
	private class ClickListent implements View.OnClickListener{
		private Person person;
		private int type;
		public ClickListent(Person person,int type){
			this.person=person;
			this.type=type;
		}
		@Override
		public void onClick(View v) {
			// Phone numbers come from getChildlist; a null or empty list only shows a toast.
			if (person.getChildlist() != null && person.getChildlist().size() > 0) {
				// The contact time is set to now and saved before the dialer, SMS app or dialog
				// opens.
				person.setContactTime(getDate());
			    ContactOperation contactOperation =  new ContactOperation();
				contactOperation.updateConact(person);
				if (person.getChildlist().size() == 1) {
					if (type == 0) {
						// ACTION_CALL places the call directly rather than opening the dial pad,
						// which requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + person.getChildlist().get(0)));
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + person.getChildlist().get(0)));
						context.startActivity(intent);
					}
				} else {
					// With several numbers, the dialog gets the entries at indexes 0 to 4, blank
					// ones skipped; the switch ignores index 5 and above.
					CallPhoneDialog callPhoneDialog = new CallPhoneDialog(context, type,person.getContactsId());
					callPhoneDialog.show();
					for (int i = 0; i < person.getChildlist().size(); i++) {
						if (person.getChildlist().size() == 1)
							continue;
						if (TextUtils.isEmpty(person.getChildlist().get(i)))
							continue;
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
						}

					}
				}
			} else {
				ToastUtil.showToast(context, "没有可联系电话");
			}
		}
	}

	/**
	 * Returns the text before the first space, so "yyyy-MM-dd HH:mm:ss" gives the date part. A
	 * string with no space comes back whole.
	 */
	public String chageTime(String time) {
		String[] times = time.split(" ");
		if(times != null && times.length > 0){
			return times[0];
		}
		return null;
	}


	public List<Person> geList(){
		return persons;
	}

	/**
	 * Returns the character code of the first sort letter, so 'A' gives 65. The sort letter must
	 * not be empty.
	 */
	public int getSectionForPosition(int position) {
		return persons.get(position).getSortletter().charAt(0);
	}
	/**
	 * Formats the current local time in the same pattern that chageTime splits.
	 */
	public String getDate(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String date = sDateFormat.format(new Date());
		return date;
	}

	/**
	 * Scans in order for the first row whose sort letter starts with the given code, returning -1
	 * if none does.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = persons.get(i).getSortletter().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}



	/**
	 * Caches the row's child views, found once per inflated row, so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		TextView listview_tv_company;
		ImageView listview_iv_pic;
		View listview_view_pic;
		TextView listview_tv_catlog;
		TextView listview_tv_name;
		TextView listview_tv_time;
		ImageView listview_iv_call_phone;
		ImageView listview_iv_send_message;
	}


}
