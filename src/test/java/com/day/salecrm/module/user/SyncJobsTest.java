/*
 * One test of backup and restore across login. A client saved under the guest id CONFIG_USERID
 * before login must keep its name after login; then the database and the settings are wiped to act
 * as another phone, and logging in again as the same account must bring the client back from the
 * server. Screens.start runs inside the test, as the class has no setUp.
 */
package com.day.salecrm.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

	@Test
	public void guestDataIsBackedUpAtLoginAndRestoredOnAFreshDatabase() throws Exception {
		Screens.start();
		long clientId = System.currentTimeMillis();
		SaleClient client = new SaleClient();
		client.setClientId(clientId);
		client.setClientName("备份客户");
		client.setUserId(InterfaceConfig.CONFIG_USERID);
		new ClientOperation().addClient(client);
		Screens.login(new Intent(), "13922220001", "secret1");
		assertEquals("备份客户", new ClientOperation().getClientById(clientId).getClientName());

		// Another phone: an empty database and no settings, then the same user logs in.
		Context app = RuntimeEnvironment.getApplication();
		// Deleting the file alone leaves greenDAO bound to the old database, so
		// GreenDaoManager.init runs again and later ClientOperation calls use the new empty one.
		app.deleteDatabase("saleCRM.db");
		GreenDaoManager.init(app);
		// Clearing the settings removes the saved login and user id too, so the next login starts
		// as on a new device.
		app.getSharedPreferences(SharedPreferencesConfig.CONFIG_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		// The test expects getClientById to return an object with a null name, not null itself,
		// for an id the database lacks.
		assertNull(new ClientOperation().getClientById(clientId).getClientName());

		// Only the login can restore the client here, since the database is empty at this point.
		Screens.login(new Intent(), "13922220001", "secret1");
		assertEquals("备份客户", new ClientOperation().getClientById(clientId).getClientName());
	}
}
