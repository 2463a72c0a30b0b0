package com.day.salecrm.memo.view.swipe;

public class Attributes {

    /**
     * Single or Multiple mode, read and set through SwipeItemMangerInterface.getMode and setMode.
     */
    public enum Mode {
        Single,
        Multiple
    }
}
