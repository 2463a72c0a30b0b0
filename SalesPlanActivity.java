package com.day.salecrm.module.salesplan;

public class SalesPlanActivity extends android.app.Activity {
}
