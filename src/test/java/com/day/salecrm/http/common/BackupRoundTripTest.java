/*
 * Drives the DataUpdate sync against SaleServer for a full backup and restore. It also calls the
 * private parseJson directly to check how a bad download row affects the stored sync time. sync()
 * starts a round and pumps the main looper until DataUpdate's handler receives a message, so
 * messages posted from background work are delivered on the test thread. The server is stopped
 * after every test, and the first test also stops any running instance before starting it.
 */
package com.day.salecrm.http.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.Dao;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.GreenDaoManager;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;

import java.lang.reflect.Method;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SaleServer;

/**
 * Backup and restore: JsonHelper's upload of the tables goes to the server stand-in, the tables
 * are emptied, and the next sync round merges the server's rows back through DataUpdate.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRoundTripTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		SaleServer.stop();
	}

	/** One DataUpdate round; returns the code it reports (200 when the upload was taken). */
	private int sync() throws Exception {
		// The array cell lets the anonymous handler write the code; 0 means no message has arrived
		// yet.
		final int[] what = { 0 };
		new DataUpdate(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		}).dataUpdateStart();
		// Waits at most 600 × 25 ms, about 15 seconds, idling the main looper on each pass so
		// queued messages reach handleMessage. On timeout it returns 0, which fails the 200
		// checks.
		for (int i = 0; i < 600 && what[0] == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return what[0];
	}

	@Test
	public void backedUpTablesComeBackIntoAnEmptyDatabase() throws Exception {
		SaleServer.stop();
		SaleServer.start();
		// The server's first user (id 1) is the one signed in again with the stored account.
		SharedPreferencesConfig.saveConfig(app, InterfaceConfig.USERID, "1");
		SharedPreferencesConfig.saveConfig(app, InterfaceConfig.USERACCOUNT, "13800000001");
		SharedPreferencesConfig.saveConfig(app, InterfaceConfig.PASSWORD, "secret1");

		// Adds one row of each kind the restore checks, all for user 1: contact, chance,
		// chance-contact link, contract, track return, payment and backlog item.
		Person p = new Person();
		p.setUserId(1L);
		p.setContactsId(5L);
		p.setContactsName("张三");
		p.setAddress("");
		new ContactOperation().addContact(p);
		SaleChance chance = new SaleChance();
		chance.setUserId(1);
		chance.setChanceId(10);
		chance.setChanceName("机床");
		chance.setChanceState(2);
		chance.setContactsId(5);
		chance.setAgreementId(20);
		// A large value with a fractional part. The restored value is compared with zero
		// tolerance, so any rounding in the round trip fails the test.
		chance.setSalesAmount(12345678.9);
		new ChanceOperation().addChance(chance);
		new ChanceContactDB(app).addChanceContact(10, 5);
		ContractInfo c = new ContractInfo();
		c.setUserId(1);
		c.setAgreementId(20);
		c.setName("机床合同");
		c.setMoney(10000);
		c.setSignDate(StringUtil.strToDate("2026-03-06 00:00:00"));
		new AgreementDB(app).addContractInfo(c);
		ChanceLocus l = new ChanceLocus();
		l.setId(30);
		l.setUserId(1);
		l.setChance_id(10);
		l.setRecord_type_id(2);
		l.setMoney(3000);
		l.setRecordTime("2026-03-10 09:00:00");
		new ChanceLocusOperation().addChanceLocus(l);
		SaleMoney m = new SaleMoney();
		m.setMoneyId(40);
		m.setUserId(1);
		m.setChanceId(10);
		m.setMoney(500);
		m.setMoneyTime("2026-03-12 09:00:00");
		new SaleMoneyOperation().addSaleMoney(m);
		SaleBackLog b = new SaleBackLog();
		b.setUserId(1);
		b.setBackLogId(50);
		b.setBacklogName("回访张三");
		b.setStartTime("2026-03-10 09:00:00");
		b.setEndTime("2026-03-10 10:00:00");
		new BacklogOperation().addSaleBackLog(b);

		// The first round uploads the rows, and only after it reports 200 are the local tables
		// emptied.
		assertEquals(200, sync());
		// Clears every greenDAO table in the session; the empty contact list then confirms the
		// restore starts from nothing.
		for (AbstractDao<?, ?> dao : GreenDaoManager.getInstance().getSession().getAllDaos()) {
			dao.deleteAll();
		}
		assertEquals(0, new ContactOperation().getAllContact().size());
		// The second round downloads the server's rows and merges them back; each value is then
		// read through the usual query methods.
		assertEquals(200, sync());

		assertEquals("张三", new ContactOperation().getContactById(5).getContactsName());
		SaleChance back = new ChanceOperation().getChanceById(10);
		assertEquals(2, back.getChanceState());
		assertEquals(20, back.getAgreementId());
		assertEquals(12345678.9, back.getSalesAmount(), 0);
		assertEquals(10000, new AgreementDB(app).getContractMoneys("2026-03-01 00:00:00", "2026-03-31 23:59:59", "1"), 0.001);
		assertEquals(3000, new ChanceLocusOperation().getChanceLocusSum(10), 0.001);
		assertEquals(500, new SaleMoneyOperation().getMoneySum(10), 0.001);
		assertEquals(1, new ChanceContactDB(app).getChanceContactFromChanceId(10).size());
		assertEquals("回访张三", new BacklogOperation().getSaleBacklogByDate("2026-03-10").get(0).getBacklogName());
	}

	@Test
	public void aDownloadWithARowLackingAFieldKeepsTheOldSyncTime() throws Exception {
		// Stores the sync time before the download; the answer below carries 200, which must not
		// replace it.
		SharedPreferencesConfig.saveConfig(app, "synTime", "100");
		// The client row has only its key: reading its city throws.
		String answer = "{\"returnCode\":0,\"returnMessage\":\"成功\",\"returnData\":[{\"synTime\":\"200\"},"
				+ "{\"tab\":\"client\",\"backups\":[{\"clientId\":7}]}]}";
		// parseJson is private, so it is reached by reflection. It is given a Dao opened here,
		// which is closed again after the call.
		Method parseJson = DataUpdate.class.getDeclaredMethod("parseJson", String.class, Dao.class);
		parseJson.setAccessible(true);
		Dao dao = Dao.getInstance(app);
		parseJson.invoke(new DataUpdate(app, new Handler(Looper.getMainLooper())), answer, dao);
		dao.closeDataBase();
		// The next round asks again for the rows since 100.
		assertEquals("100", SharedPreferencesConfig.getStringValue(app, "synTime"));
	}
}
