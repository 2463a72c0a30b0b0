/*
 * Single callback that is handed a SwipeMenu to populate.
 */
package com.day.salecrm.common.view;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
