package com.day.salecrm.view.view;

import android.content.Context;

/**
 * Drop-down list of follow-up types; the same menu as ClientPopMenu.
 */
public class LocusPopMenu extends ClientPopMenu {

	public LocusPopMenu(Context context) {
		super(context);
	}
}
