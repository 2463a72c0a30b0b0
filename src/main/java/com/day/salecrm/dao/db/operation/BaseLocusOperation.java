/*
 * Creates one chance, one client and one contact locus operation helper when constructed, and
 * holds them in package-visible fields.
 */
package com.day.salecrm.dao.db.operation;

public class BaseLocusOperation {

    ChanceLocusOperation mChanceLocusOperation;

    ClientLocusOperation mClientLocusOperation;

    ContactLocusOperation mContactLocusOperation;

    public BaseLocusOperation() {
        mChanceLocusOperation = new ChanceLocusOperation();
        mClientLocusOperation = new ClientLocusOperation();
        mContactLocusOperation = new ContactLocusOperation();
    }

}
