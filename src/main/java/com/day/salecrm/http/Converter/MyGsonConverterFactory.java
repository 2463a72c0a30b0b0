/*
 * Retrofit converter factory that parses every response body with Gson. A JSON object with a
 * nonzero returnCode becomes an ApiException before any mapping to the declared type. The path in
 * the method's POST annotation is passed along so that the error can name it.
 */
package com.day.salecrm.http.Converter;

import com.day.salecrm.http.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.POST;

/**
 * Gson转换,returnCode不为0时抛出ApiException(带上请求的地址)
 */
public class MyGsonConverterFactory extends Converter.Factory {

	private final Gson gson;

	private MyGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	public static MyGsonConverterFactory create() {
		return new MyGsonConverterFactory(new Gson());
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Stays null for methods without a POST annotation, so their errors carry no path.
		String url = null;
		for (Annotation annotation : annotations) {
			if (annotation instanceof POST) {
				url = ((POST) annotation).value();
			}
		}
		// Never returns null, so Retrofit uses this factory for every response type and does not
		// consult factories added after it.
		return new ResultConverter<Object>(gson.getAdapter(TypeToken.get(type)), url);
	}

	static class ResultConverter<T> implements Converter<ResponseBody, T> {
		private final TypeAdapter<T> adapter;
		private final String url;

		@SuppressWarnings("unchecked")
		ResultConverter(TypeAdapter<?> adapter, String url) {
			this.adapter = (TypeAdapter<T>) adapter;
			this.url = url;
		}

		@Override
		public T convert(ResponseBody value) throws IOException {
			try {
				JsonElement json = JsonParser.parseString(value.string());
				if (json.isJsonObject()) {
					JsonObject object = json.getAsJsonObject();
					// For example {"returnCode":3,"returnMessage":"x"} throws ApiException(3, "x",
					// path), while a returnCode of 0, a missing returnCode or a top-level array
					// goes on to normal conversion.
					if (object.has("returnCode") && object.get("returnCode").getAsInt() != 0) {
						JsonElement message = object.get("returnMessage");
						throw new ApiException(object.get("returnCode").getAsInt(),
								message == null || message.isJsonNull() ? null : message.getAsString(), url);
					}
				}
				return adapter.fromJsonTree(json);
			} finally {
				// Closes the body both on success and when the ApiException is thrown.
				value.close();
			}
		}
	}
}
