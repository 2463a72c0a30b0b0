package com.day.salecrm.common.util;

/**
 * 列表排序工具(调用者只创建实例)
 */
public class ListSort<T> {
}
