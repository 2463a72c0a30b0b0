/*
 * Contract for adapters that give each position's swipe layout id and report data changes.
 */
package com.day.salecrm.view.swipe;

public interface SwipeAdapterInterface {

    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();

}
