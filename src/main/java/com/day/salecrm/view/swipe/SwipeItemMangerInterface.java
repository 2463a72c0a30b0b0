/*
 * Declares the operations for opening and closing swipe rows, querying which rows or layouts are
 * open, and reading or changing the Attributes.Mode value.
 */
package com.day.salecrm.view.swipe;

import java.util.List;

/**
 * Tracks open rows both by adapter position and by SwipeLayout instance.
 */
public interface SwipeItemMangerInterface {

    public void openItem(int position);

    public void closeItem(int position);

    /**
     * Takes a SwipeLayout instance rather than an adapter position.
     */
    public void closeAllExcept(SwipeLayout layout);

    public void closeAllItems();

    public List<Integer> getOpenItems();

    public List<SwipeLayout> getOpenLayouts();

    public void removeShownLayouts(SwipeLayout layout);

    public boolean isOpen(int position);

    public Attributes.Mode getMode();

    public void setMode(Attributes.Mode mode);

}
