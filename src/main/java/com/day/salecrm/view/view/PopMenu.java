package com.day.salecrm.view.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * Drop-down list of choices that reports the tapped row's position and closes.
 */
public class PopMenu extends ClientPopMenu {

	public PopMenu(Context context) {
		super(context);
	}

	public void setMenuItemClickListener(final MenuItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				listener.onMenuItemClick(position);
			}
		});
	}

	public interface MenuItemClickListener {
		void onMenuItemClick(int position);
	}
}
