package com.day.salecrm.common.entity;

/**
 * 联合搜索结果
 */
public class FederatedSearchBean {
}
