package com.day.salecrm.module.salesplan;

public class SalesPlanMainActivity extends android.app.Activity {
}
