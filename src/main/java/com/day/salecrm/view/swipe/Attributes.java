/*
 * Defines Single and Multiple modes for swipe views.
 */
package com.day.salecrm.view.swipe;

public class Attributes {

    public enum Mode {
        Single,
        Multiple
    }
}
