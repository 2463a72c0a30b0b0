/*
 * Creates the local SQLite file "saleCRM.db" through Android's SQLiteOpenHelper. The helper calls
 * onCreate once, when the file does not exist yet, and calls onUpgrade when the stored version is
 * lower than DB_VIRSION. onCreate builds fifteen tables, whose names are public constants of this
 * class, and seeds the sales-stage and client-rank dictionaries. Everything is created in a single
 * pass.
 */
package com.day.salecrm.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作句柄类
 * */
public class DBHelper extends SQLiteOpenHelper {
	
	//数据库名称
	private static final String DB_NAME = "saleCRM.db";
	//数据库版本号
	private static final int DB_VIRSION = 1;
	//待办事件表
	public static final String SALEBACKLOG = "t_sale_backlog";
	//商机表
	public static final String SALECHANCE = "t_sale_chance";
	//商机阶段
	public static final String SALECHANCESTAGE = "t_sale_chance_stage";
	//客户表
	public static final String SALECLIENT = "t_sale_client";
	//客户级别表
	public static final String SALECLIENTRANK = "t_sale_client_rank";
	//客户状态表
	public static final String SALECLIENTSTATE = "t_sale_client_state";
	//联系人表
	public static final String SALECONTACTS = "t_sale_contacts";
	//金额表
	public static final String SALEMONEY = "t_sale_money";
	//计划表
	public static final String SALEPLANINFO = "t_sale_planinfo";
	//人员表
	public static final String SALEUSER = "t_sale_user";
	//联系人记录
	public static final String CONTACT_LOCUS = "t_contact_locus";
	//客户记录
	public static final String CLIENT_LOCUS = "t_client_locus";
	//商机记录
	public static final String CHANCE_LOCUS = "t_chance_locus";
	//消息类型表
	public static final String MSG_CENTER = "t_msg_center";
	//待办提醒表
	public static final String SALECALARM = "t_sale_alarm";
	
	/**
	 * The version passed here decides which callback runs. A new file goes through onCreate; an
	 * existing file with a lower version goes through onUpgrade instead.
	 */
	public DBHelper(Context context) {
		super(context,DB_NAME,null,DB_VIRSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One builder is reused for every CREATE TABLE. Each execSQL is followed by a delete of
		// the whole buffer, so the next statement does not start with the previous table's text.
		StringBuilder sb = new StringBuilder();
		/**
		 * 待办事项
		 * */
		sb.append("CREATE TABLE " + SALEBACKLOG
				+ "(")
				.append("user_id bigint(20), ")
				.append("backlog_id bigint(20) PRIMARY KEY,")
				.append("chance_id bigint(20),")
				.append("client_id bigint(20),")
				.append("contacts_id bigint(20),")
				.append("backlog_name varchar(100), ")
				.append("describes VARCHAR(300),")
				.append("remind_time varchar(40),")
				.append("up_time datetime,")
				.append("start_time datetime,")
				.append("end_time datetime,")
				.append("is_del int(11),")
				.append("operation_time datetime,")
				.append("is_finish int(2),")
				.append("is_all_day int(2),")
				.append("all_day_id bigint(20))");
		
		// SQLiteOpenHelper runs onCreate inside a transaction, so an exception from any statement
		// rolls back every table made so far. backlog_id is declared bigint rather than INTEGER,
		// so it is not a rowid alias and SQLite does not generate its value.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());

		/**
		 * 商机
		 * */
		sb.append("CREATE TABLE " + SALECHANCE
				+ "(")
				.append("user_id bigint(20), ")
				.append("chance_id bigint(20) PRIMARY KEY, ")
				.append("chance_name VARCHAR(100),")
				.append("client_id bigint(100), ")
				.append("payable decimal(11,2), ")
				.append("sales_amount decimal(10,2), ")
				.append("dis_time datetime,")
				.append("reach_time datetime,")
				.append("describes VARCHAR(300),")
				.append("up_time datetime,")
				.append("chance_state int(11),")
				.append("is_del int(11),")
				.append("operation_time datetime,")
				.append("grade int(2))");
		
		// SQLite maps MySQL-style types such as bigint(20) or decimal(10,2) to a type affinity by
		// name and ignores the sizes. payable and sales_amount get NUMERIC affinity, so a value
		// like 10.00 can come back as the integer 10.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());

		/**
		 * 销售阶段
		 * */
		sb.append("CREATE TABLE " + SALECHANCESTAGE
				+ "(")
				.append("dictionary_id int(11) PRIMARY KEY,")
				.append("dictionary_name varchar(50))");
		
		// This stage dictionary gets ids 1 to 4 from the INSERT statements at the end of this
		// method.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());

		/**
		 * 客户列表
		 * */
		sb.append("CREATE TABLE " + SALECLIENT
				+ "(")
				.append("user_id bigint(20) ,")
				.append("client_id bigint(20) PRIMARY KEY,")
				.append("state_id int(11),")
				.append("rank_id int(11),")
				.append("client_name varchar(100),")
				.append("client_time datetime,")
				.append("client_url varchar(100),")
				.append("client_address varchar(200),")
				.append("client_mark varchar(600),")
				.append("coordinate varchar(100),")
				.append("up_time datetime,")
				.append("is_del int(11),")
				.append("operation_time datetime,")
				.append("city varchar(10),")
				.append("prov varchar(10),")
				.append("latitude varchar(15),")
				.append("longitude varchar(15))");
		
		// city, prov, latitude and longitude are text columns. Coordinates are therefore stored as
		// strings, and the varchar(10) on city and prov does not limit their length.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 客户级别
		 * */
		sb.append("CREATE TABLE " + SALECLIENTRANK
				+ "(")
				.append("dictionary_id int(11)  PRIMARY KEY,")
				.append("dictionary_name varchar(50))");
		
		// The rank dictionary is seeded below with ids 1 to 4.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 客户状态
		 * */
		sb.append("CREATE TABLE " + SALECLIENTSTATE
				+ "(")
				.append("dictionary_id int(11)  PRIMARY KEY,")
				.append("dictionary_name varchar(50))");
		
		// No seed rows are inserted for the client-state dictionary, so it is empty after
		// creation.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 联系人
		 * */
		sb.append("CREATE TABLE " + SALECONTACTS
				+ "(")
				.append("user_id bigint(20)  ,")
				.append("contacts_id bigint(20) PRIMARY KEY,")
				.append("contacts_name varchar(100),")
				.append("pinyin varchar(100),")
				.append("szm varchar(40),")
				.append("mobile varchar(40),")
				.append("mobile2 varchar(40),")
				.append("mobile3 varchar(40),")
				.append("mobile4 varchar(40),")
				.append("mobile5 varchar(40),")
				.append("company varchar(100),")
				.append("position varchar(100),")
				.append("tel varchar(100),")
				.append("email varchar(100),")
				.append("collect int(11),")
				.append("birthday varchar(100),")
				.append("address varchar(100),")
				.append("mark varchar(600),")
				.append("up_time datetime,")
				.append("is_del int(11),")
				.append("operation_time datetime,")
				.append("client_id bigint(20))");
		// Each contact has five mobile columns. client_id ties a contact to a client by value
		// only, because no foreign key is declared.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 金额
		 * */
		sb.append("CREATE TABLE " + SALEMONEY
				+ "(")
				.append("money_id bigint(11)  PRIMARY KEY  ,")
				.append("chance_id bigint(11),")
				.append("money decimal(10,2),")
				.append("remark varchar(100),")
				.append("money_time datetime,")
				.append("up_time datetime,")
				.append("is_del int(11),")
				.append("user_id bitint(20),")
				.append("operation_time datetime)");
		
		// money_id, like the other non-INTEGER primary keys here, is not filled in automatically,
		// so every insert must supply it.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 计划表
		 * */
		sb.append("CREATE TABLE " + SALEPLANINFO
				+ "(")
				.append("planinfo_id bigint(20) PRIMARY KEY, ")
				.append("user_id bigint(20), ")
				.append("plan_type int(11), ")
				.append("plan_date datetime,")
				.append("plan_money  decimal(10,2),")
				.append("up_time datetime,")
				.append("is_del int(11),")
				.append("operation_time datetime)");
	
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());

		/**
		 * 人员
		 * */
		sb.append("CREATE TABLE " + SALEUSER
				+ "(")
				.append("user_id bigint(20) PRIMARY KEY,")
				.append("user_account bigint(20) ,")
				.append("user_password char(200),")
				.append("chinese_name varchar(10),")
				.append("english_name  varchar(20),")
				.append("head_image varhcar(200),")
				.append("third_party_id varchar(20),")
				.append("third_party_type tinyint(4),")
				.append("pinyin char(2),")
				.append("is_delete tinyint(4),")
				.append("birthday datetime,")
				.append("email varchar(100),")
				.append("sex tinyint(4),")
				.append("synchro_time varchar(50) DEFAULT 0,")
				.append("is_synchro tinyint(4) DEFAULT 1,")
				.append("is_push tinyint(4) DEFAULT 1)");
		
     	// Three columns have defaults that apply when an insert leaves them out: synchro_time
     	// becomes 0, and is_synchro and is_push become 1.
     	db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 联系人记录
		 * */
		sb.append("CREATE TABLE " + CONTACT_LOCUS
				+ "(").append("id bigint(20) PRIMARY KEY,")
				.append("user_id bigint(20),")
				.append("contacts_id bigint(20), ")
				.append("content VARCHAR(200),")
				.append("record_time datetime,")
				.append("type int(2),")
				.append("is_del int(11),")
				.append("up_time datetime,")
				.append("operation_time datetime)");
		
		// The three record tables share one layout. They differ only in the linked id column:
		// contacts_id, client_id or chance_id.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 客户记录
		 * */
		sb.append("CREATE TABLE " + CLIENT_LOCUS
				+ "(").append("id bigint(20) PRIMARY KEY,")
				.append("user_id bigint(20),")
				.append("client_id bigint(20), ")
				.append("content VARCHAR(200),")
				.append("record_time datetime,")
				.append("type int(2),")
				.append("is_del int(11),")
				.append("up_time datetime,")
				.append("operation_time datetime)");
		
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 商机记录
		 * */
		sb.append("CREATE TABLE " + CHANCE_LOCUS
				+ "(").append("id bigint(20) PRIMARY KEY,")
				.append("user_id bigint(20),")
				.append("chance_id bigint(20), ")
				.append("content VARCHAR(200),")
				.append("record_time datetime,")
				.append("type int(2),")
				.append("is_del int(11),")
				.append("up_time datetime,")
				.append("operation_time datetime)");
		
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 消息中心
		 * */
		sb.append("CREATE TABLE " + MSG_CENTER
				+ "(")
				.append("id bigint(20) PRIMARY KEY,")
				.append("user_id bigint(20),")
				.append("type bigint(2), ")
				.append("message VARCHAR(200),")
				.append("relationid bigint,")
				.append("record_time datetime,")
				.append("childType int(2),")
				.append("money varchar(15),")
				.append("start_time datetime)");
		
		// money here is varchar(15) text, unlike the decimal amount columns in the chance and
		// money tables.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		/**
		 * 事务日历已经在通知栏通知了的
		 * */
		sb.append("CREATE TABLE " + SALECALARM
				+ "(")
				.append("alarm_id INTEGER PRIMARY KEY,")
				.append("backlog_id bigint(20))");
			
		// alarm_id is declared INTEGER PRIMARY KEY, which makes it the rowid. SQLite assigns it
		// when an insert omits it, unlike the bigint keys in the other tables.
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		// The ids are inserted as quoted text such as '1'. Because dictionary_id has INTEGER
		// affinity, SQLite stores them as the integers 1 to 4, so lookups by a numeric id match.
		// The backticks are accepted as identifier quotes.
		String sql = "INSERT INTO `t_sale_chance_stage` VALUES ('1', '初步沟通')";
		db.execSQL(sql);
		
		sql = "INSERT INTO `t_sale_chance_stage` VALUES ('2', '项目进行')";
		db.execSQL(sql);
		
		sql = "INSERT INTO `t_sale_chance_stage` VALUES ('3', '赢单')";
		db.execSQL(sql);
		
		sql = "INSERT INTO `t_sale_chance_stage` VALUES ('4', '丢单')";
		db.execSQL(sql);
		
		// Ranks run from 1 for the smallest client to 4 for VIP. Since onCreate runs only once per
		// database file, these rows are not inserted again on later opens.
		sql = "INSERT INTO `t_sale_client_rank` VALUES ('1', '小型客户')";
		db.execSQL(sql);
		
		sql = "INSERT INTO `t_sale_client_rank` VALUES ('2', '中型客户')";
		db.execSQL(sql);
		
		sql = "INSERT INTO `t_sale_client_rank` VALUES ('3', '大型客户')";
		db.execSQL(sql);
		
		sql = "INSERT INTO `t_sale_client_rank` VALUES ('4', 'VIP客户')";
		db.execSQL(sql);
		
	}

	/**
	 * SQLiteOpenHelper calls this only when an existing file's version is below DB_VIRSION.
	 * Because the body is empty, changes made in onCreate reach only newly created database files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
}
