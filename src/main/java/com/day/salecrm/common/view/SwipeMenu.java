package com.day.salecrm.common.view;

/**
 * The buttons a SwipeMenuCreator puts behind a list row. Only the older
 * contacts/ContactsActivity, which is left out of the build, fills one.
 */
public class SwipeMenu {
}
