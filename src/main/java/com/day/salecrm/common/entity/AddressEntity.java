/*
 * Serializable holder for one chosen address and its pair of coordinates.
 */
package com.day.salecrm.common.entity;

import java.io.Serializable;

/**
 * 地图上选中的地址及其经纬度
 */
public class AddressEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;

    /**
     * la and lo default to 0.0 when never set, so an unset pair can't be told apart from a real
     * point at 0,0.
     */
    private double la;

    private double lo;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLa() {
        return la;
    }

    public void setLa(double la) {
        this.la = la;
    }

    public double getLo() {
        return lo;
    }

    public void setLo(double lo) {
        this.lo = lo;
    }
}
