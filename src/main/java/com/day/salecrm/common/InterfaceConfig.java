/*
 * Holds shared constants: the keys for stored login data, the guest user id, and label arrays
 * whose index turns a stored code into display text. Filter arrays put an "all" entry at index 0,
 * so clientsrcmain[i] equals clientsrc[i - 1]; for example, clientsrcmain[2] and clientsrc[1] are
 * both 意向客户. Arrays marked "index plus one" are read with code - 1, so relationship code 5 gives
 * relationship[4], 普通人.
 */
package com.day.salecrm.common;

/**
 * 常量配置
 */
public class InterfaceConfig {

	// 配置文件中的键
	public static final String USERID = "USERID";
	public static final String USERACCOUNT = "USERACCOUNT";
	public static final String LOGINACCOUNT = "LOGINACCOUNT";
	public static final String PASSWORD = "PASSWORD";

	// 未登录(游客)时的用户ID
	public static final long CONFIG_USERID = 888888;

	public static final String EMPTY_STRING = "";

	// 客户状态,下标即状态ID
	public static final String[] clientsrc = { "潜在客户", "意向客户", "成交客户", "流失客户" };

	// 客户状态筛选
	public static final String[] clientsrcmain = { "全部状态", "潜在客户", "意向客户", "成交客户", "流失客户" };

	// 机会状态筛选
	public static final String[] opsrcmain = { "全部状态", "初步沟通", "立项跟踪", "呈报方案", "商务谈判", "赢单", "丢单" };

	// 联系人星级筛选,下标即星级,0为全部
	public static final String[] clientRank = { "全部", "一星", "二星", "三星", "四星", "五星" };

	// 亲密度,下标加一即代码
	public static final String[] intimate = { "好友关系", "朋友关系", "一般关系", "初相识" };

	// 角色关系,下标加一即代码
	public static final String[] relationship = { "技术决策人", "财务决策人", "分项决策人", "决策人", "普通人" };

	// 记录类型,下标即类型代码,0为全部
	public static final String[] locusType = { "全部", "一般", "回款", "花销", "产品入库", "客户反馈" };
}
