/*
 * Runs the application's API interface through Retrofit with MyGsonConverterFactory. An OkHttp
 * interceptor answers every request with a fixed JSON body, so the converter is the only part
 * under test. A zero returnCode must yield a Result, and any other code must surface as an
 * ApiException.
 */
package com.day.salecrm.http.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.day.salecrm.http.ApiException;
import com.day.salecrm.http.ApiInterface;
import com.day.salecrm.http.domain.Result;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

@RunWith(RobolectricTestRunner.class)
public class MyGsonConverterFactoryTest {

	private ApiInterface api(final String body) {
		// The interceptor never calls chain.proceed, so no connection is made; every call gets
		// status 200 and the given body whatever its path.
		OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
						.body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
			}
		}).build();
		return new Retrofit.Builder().baseUrl("http://www.vendor.example/sales/").callFactory(client)
				.addConverterFactory(MyGsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(ApiInterface.class);
	}

	@Test
	public void successBodyBecomesResult() {
		// returnData is itself a JSON-encoded string, and the test expects it back verbatim rather
		// than parsed.
		Result<String> result = api("{\"returnCode\":0,\"returnMessage\":\"ok\",\"returnData\":\"{\\\"synTime\\\":\\\"1\\\"}\"}")
				.mGetBackupsDataAPI(new HashMap<String, String>()).toBlocking().first();
		assertEquals(0, result.getReturnCode());
		assertEquals("{\"synTime\":\"1\"}", result.getReturnData());
	}

	@Test
	public void nonZeroReturnCodeBecomesApiExceptionWithTheMethod() {
		try {
			api("{\"returnCode\":999994,\"returnMessage\":\"登录超时\"}")
					.mGetBackupsDataAPI(new HashMap<String, String>()).toBlocking().first();
			fail();
		} catch (ApiException e) {
			assertEquals(999994, e.getErrorCode());
			assertEquals("登录超时", e.getErrorMsg());
			// The URL recorded in the exception is the method's path relative to the base URL, not
			// the full address.
			assertEquals("client/getBackupsData.do", e.getUrl());
		}
	}
}
