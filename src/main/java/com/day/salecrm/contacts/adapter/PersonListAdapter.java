/*
 * Backs a list of contacts that are grouped by sort letter, with a star toggle for key customers
 * and, in selection mode, a checkbox per row. The caller passes the list to setValue. Each getView
 * call binds one row from it and adds click handlers that change the shared Person objects. When a
 * row is checked, the adapter also adds a head view to the strip in ContactsActivity and records
 * the contact in selectpersons. A star click writes the new keycustomer value through
 * ClientMapper.modContacts. The context must be a ContactsActivity, because the click handlers and
 * the runnable cast it.
 */
package com.day.salecrm.contacts.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.contacts.ContactsActivity;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PersonListAdapter
 * @Description: 联系人列表适配器
 */
public class PersonListAdapter extends BaseAdapter {

    /**
     * Rows to show, stored by reference. getCount treats null as empty, but getItem and getView
     * read it with no null check.
     */
    private ArrayList<Person> persons;
    /**
     * Contacts picked in selection mode, kept in the same order as the head views added to
     * ContactsActivity.addresslist_head_ll.
     */
    private ArrayList<Person> selectpersons;
    /**
     * Shared by every row's star listener and flipped on each click. Both branches turn
     * keycustomer between "0" and "1" and then persist it.
     */
    private Boolean falg = false;
    private static Person person;
    /**
     * Used to post the scroll runnable, so it runs after the current click returns rather than
     * inside it.
     */
    private Handler handler;
    private Context context;
    private ClientMapper clientMapper;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

    public PersonListAdapter(Context context) {

        this.context = context;
        clientMapper = new ClientMapper(this.context);

        handler = new Handler();
        selectpersons = new ArrayList<Person>();
    }

    public void setValue(ArrayList<Person> persons) {
        this.persons = persons;

    }

    public int getCount() {

        return persons == null ? 0 : persons.size();

    }

    public ArrayList<Person> getList() {

        return persons;
    }

    public ArrayList<Person> getSelectList() {

        return selectpersons;
    }

    public Person getItem(int position) {

        return persons.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell contacts apart.
     */
    public long getItemId(int position) {

        return 0;

    }

    public int getViewTypeCount() {

        return 3;
    }

    /**
     * Spreads rows over the three types declared above. For example, position 7 gives 7 % 3 = 1.
     * Every type inflates the same layout.
     */
    public int getItemViewType(int position) {

        return position % 3;
    }



    /**
     * Reuses the row's ViewHolder when convertView is recycled; otherwise it inflates a new row
     * and caches its children in a holder. Each call sets new click listeners, so a recycled row
     * never keeps handlers for its previous contact.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final Person person = persons.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.addresslist_listview_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.listview_tv_company = (TextView) convertView.findViewById(R.id.listview_tv_company);
            holder.listview_tv_catlog = (TextView) convertView.findViewById(R.id.listview_tv_catlog);
            holder.listview_iv_pic = (TextView) convertView.findViewById(R.id.listview_iv_pic);
            holder.listview_tv_name = (TextView) convertView.findViewById(R.id.listview_tv_name);
            holder.listview_cb = (CheckBox) convertView.findViewById(R.id.listview_cb);
            holder.add_lin = (LinearLayout) convertView.findViewById(R.id.add_lin);
            holder.add_rela = (RelativeLayout) convertView.findViewById(R.id.add_rela);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 获得position所对应的抬头，根据position获得所属的组,比较的时候没有考虑为空的情况
        int section = getSectionForPosition(position);

        // 获得抬头的位置，position是否需要抬头
        if (position == getPositionForSection(section)) {
            // The letter header is filled in and then hidden again, so the first row of a letter
            // group only shows add_lin.
            holder.listview_tv_catlog.setVisibility(View.VISIBLE);
            holder.listview_tv_catlog.setText(person.getSortletter());
            holder.listview_tv_catlog.setVisibility(View.GONE); // 不需要显示了
            holder.add_lin.setVisibility(View.VISIBLE);
        } else {
            // position不在当前组的满足条件的第一个item
            holder.listview_tv_catlog.setVisibility(View.GONE);
        }
        holder.listview_iv_pic.setTag(person.getContactsId());
        // keycustomer must hold an integer string. The default "" in Person would make parseInt
        // throw NumberFormatException. A value of 1 shows the pressed star; any other value shows
        // the default star.
        int keycust = Integer.parseInt(person.getKeycustomer());
        if (keycust == 1) {
            holder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
        } else {
            holder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
        }
        // The checkbox appears only while the static ContactsActivity.CILENTMODE is true. Its
        // checked state comes from Person.check, so a recycled row shows the state of its new
        // contact.
        if (ContactsActivity.CILENTMODE) {
            holder.listview_cb.setVisibility(View.VISIBLE);
            holder.listview_cb.setTag(person.getContactsId());
            if (holder.listview_cb.getTag() == person.getContactsId()) {
                holder.listview_cb.setChecked(person.isCheck());
            }
            holder.listview_cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    
                    // Tests the state before the click, since the flip happens at the end of this
                    // handler. An unchecked contact gets a head view whose view id is its id
                    // parsed as an int; that id must be numeric, and it is how the view is found
                    // again for removal.
                    if (!person.isCheck()) {
                        final View view = LayoutInflater.from(context).inflate(R.layout.person_head_view, null);
                        view.setId(Integer.parseInt(person.getId()));
                        TextView imageView = (TextView) view.findViewById(R.id.head_view);
                        imageView.setText(person.getName());
                        ((ContactsActivity)context).addresslist_select_ll.setVisibility(View.VISIBLE);
                        ((ContactsActivity)context).addresslist_head_ll.addView(view);
                        selectpersons.add(person);
                        handler.post(runnable);
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // A tap on the head view unchecks the contact, drops it from
                                // selectpersons and removes the view. The strip is hidden once no
                                // contact is left.
                                person.setCheck(!person.isCheck());
                                persons.set(position, person);
                                notifyDataSetChanged();
                                selectpersons.remove(person);
                                View view = ((ContactsActivity)context).addresslist_head_ll.findViewById(Integer.parseInt(person.getId()));
                                ((ContactsActivity)context).addresslist_head_ll.removeView(view);
                                if (selectpersons.size()==0) {
                                    ((ContactsActivity)context).addresslist_select_ll.setVisibility(View.GONE);
                                }
                               
                            }
                        });
                    }else{
                        selectpersons.remove(person);
                        View view = ((ContactsActivity)context).addresslist_head_ll.findViewById(Integer.parseInt(person.getId()));
                        ((ContactsActivity)context).addresslist_head_ll.removeView(view);
                        handler.post(runnable);
                        if (selectpersons.size()==0) {
                            ((ContactsActivity)context).addresslist_select_ll.setVisibility(View.GONE);
                        }
                    }
                    // Runs after either branch, so check always ends up opposite to the value
                    // tested above. notifyDataSetChanged then rebinds the checkbox.
                    person.setCheck(!person.isCheck());
                    persons.set(position, person);
                    notifyDataSetChanged();
                }
               
            });
        } else {
            holder.listview_cb.setVisibility(View.GONE);
        }

        holder.listview_tv_name.setText(person.getContactsName());
        holder.listview_tv_company.setText(person.getCompany());
        final ViewHolder finalHolder = holder;
        holder.listview_iv_pic.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (!falg) {
                    falg = true;
                    int keycust = Integer.parseInt(person.getKeycustomer());
                    if (keycust == 1) {// 是
                        finalHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);//清除收藏属性

                        person.setKeycustomer("0");
                    } else {// 不是
                        finalHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed); //设为 收藏属性


                        person.setKeycustomer("1");
                    }
                    clientMapper.modContacts(person);


                } else {
                    falg = false;

                    int keycust = Integer.parseInt(person.getKeycustomer());
                    if (keycust != 1) {// 不是
                        person.setKeycustomer("1");

                        finalHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);

                    } else {// 是
                        person.setKeycustomer("0");
                        finalHolder.listview_iv_pic.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
                    }

                    clientMapper.modContacts(person);

                }


            }
        });

        return convertView;
    }

    public ArrayList<Person> geList() {

        return persons;
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {

        TextView listview_tv_company;
        TextView listview_tv_catlog;
        TextView listview_iv_pic;
        TextView listview_tv_name;
        CheckBox listview_cb;
        LinearLayout add_lin;
        RelativeLayout add_rela;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, for example 'B' gives 66. Throws if
        // sortletter is null or empty.
        return persons.get(position).getSortletter().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose sort letter matches. For letters A, A, B, section
        // 'B' returns 2. Returns -1 when nothing matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = persons.get(i).getSortletter();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
    private Runnable runnable = new Runnable() {
        
        public void run() {
            int addresslist_search_hsl_width = ((ContactsActivity)context).addresslist_head_hsl.getMeasuredWidth();
            int addresslist_search_ll_width = ((ContactsActivity)context).addresslist_head_ll.getMeasuredWidth();
            // How far the strip of head views overflows its scroll container. With an inner width
            // of 600 and a container width of 400 it scrolls to x = 200, which shows the newest
            // head at the right end. No scroll happens while the heads fit.
            int width = addresslist_search_ll_width - addresslist_search_hsl_width;
            if (width > 0) {
                ((ContactsActivity)context).addresslist_head_hsl.scrollTo(width, 0);
            }
            
        }
    };

}
