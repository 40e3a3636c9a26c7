/*
 * Sends network requests through Retrofit and delivers each outcome to an INetCallback on the
 * Android main thread. Of the interface methods, addUserOperateLog is the one that issues a
 * request: it builds a call from a lazily created Retrofit for logBaseUrl and hands it to
 * doNetObjAsync. Each doNet*Async helper wraps a Call in a NetAsync subclass. That subclass runs
 * call.execute() on a pool thread and stores an error message, a status code and the body in its
 * own fields. onPostExecute then calls onError or onSuc, followed by onEnd, unless GeneraLifeObser
 * says the owner is gone. The doTest*Async helpers make no request; they sleep a random delay and
 * return whatever the callback's doInBackground builds.
 */
package com.example.sdk.http.retrofit;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.sdk.bean.LogBean;
import com.example.sdk.config.Constances;
import com.example.sdk.http.bean.NetResponseObject;
import com.example.sdk.http.bean.NetResponseObjectArray;
import com.example.sdk.http.retrofit.inf.NetRetrofitInfs;
import com.example.sdk.http.utils.INetAdapter;
import com.example.sdk.http.utils.INetCallback;
import com.example.sdk.http.utils.IPage;
import com.example.sdk.http.utils.NetServer;
import com.example.sdk.utils.GeneraLifeObser;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.jiongbull.jlog.JLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitNetServer implements INetAdapter, NetServer {
	
	public static final String LIST_URL_END = ".json";
	
	/**
	 * Public and non-final, but it is read only when the log Retrofit is first built, so a change
	 * after that does not affect the cached instance.
	 */
	public static String logBaseUrl = "http://log-server.example:6688/";
	/**
	 * Built on first use by getLogRetrofit and reused for every later log request.
	 */
	private Retrofit logRetrofit;
	private NetRetrofitInfs logNetRetrofitInfs;
	private final String TEST_TAG = "test";
	

	/**
	 * Prefix for the message stored when execute or the body handling throws.
	 */
	public final String ERROR_CATCH = "catch_error";
	public final String ERROR_FAILD = "faild_error";

	/*---网络请求  */
	private Retrofit getLogRetrofit() {
		if (logRetrofit == null) {
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

			// Full request and response bodies are logged only in testing builds.
			logging.setLevel(Constances.IS_TESTING ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

			// Read and write time out after 30 seconds; the connect timeout keeps the OkHttp
			// default.
			OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(logging).readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS).build();

			// Retrofit tries converters in the order added, so String bodies are handled by the
			// scalars converter and every other type falls through to Gson.
			logRetrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(logBaseUrl).addConverterFactory(ScalarsConverterFactory.create())
					.addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
		}
		return logRetrofit;

	}
	
	private NetRetrofitInfs getLogNetAdapterService() {
		// The interface proxy is created once and cached like the Retrofit it comes from.
		if (logNetRetrofitInfs == null) logNetRetrofitInfs = getLogRetrofitService(NetRetrofitInfs.class);
		return logNetRetrofitInfs;
	}

	private <T> T getLogRetrofitService(Class<T> classT) {
		return getLogRetrofit().create(classT);
	}

	@Override
	public boolean hasSetContext() {
		// Always reports that no context is held; setContext below stores nothing.
		return false;
	}

	@Override
	public void setContext(Context cox) {
	}
	

	@Override
	public <T> Call<?> getArrayPostPage(String ownerString, Map<String, Object> paramsMap, INetCallback<NetResponseObjectArray<T>> callback) {
		return null;
	}

	@Override
	public <T> void post(String ownerString, com.example.sdk.http.bean.Params params, INetCallback<T> callback) {
	}

	@Override
	public <T> Call<?> getArrayPost(String ownerString, Map<String, Object> paramsMap, INetCallback<List<T>> callback) {
		return null;
	}

	@Override
	public <T> Call<NetResponseObject<T>> getObjPost(String ownerString, Map<String, Object> paramsMap, INetCallback<T> callback) {
		return null;
	}

	@Override
	public <T> Call<NetResponseObjectArray<T>> getArray(String ownerString, boolean isList, INetCallback<List<T>> callback) {
		return null;
	}

	@Override
	public <T> Call<NetResponseObject<T>> getObj(String ownerString, boolean isList, INetCallback<T> callback) {
		return null;
	}

	@Override
	public <T> void get(String ownerString, INetCallback<T> callback) {
	}

	@Override
	public Call<NetResponseObject<LogBean>> addUserOperateLog(String ownerString, RequestBody requestBody, INetCallback<LogBean> callback) {
		// The call starts in the background right away; returning the Call lets the caller cancel
		// it.
		Call<NetResponseObject<LogBean>> addUserOperate = getLogNetAdapterService().addUserOperate(requestBody);
		doNetObjAsync(ownerString, addUserOperate, callback);
		return addUserOperate;
	}

	/*--------------------Android 请求----------------*/
	private <T> void doNetAsync(final String ownerString, final Call<NetResponseObjectArray<T>> call, final INetCallback<List<T>> callback, final String callbackTag) {
		// Each anonymous task keeps its outcome in its own fields, written in doInBackground and
		// read in onPostExecute.
		NetAsync<NetResponseObjectArray<T>, List<T>> retrofitAsync = new NetAsync<NetResponseObjectArray<T>, List<T>>(ownerString, call, callback) {
			Throwable throwable;
			String s;
			// Only 200 counts as success. 30 marks a null Response, and 32 remains when execute
			// throws before any code is set.
			int code = 32;
			NetResponseObjectArray<T> nr;
			@Override
			protected Void doInBackground(Void... params) {

				try {
					// Blocking call, run on the pool thread; a Retrofit Call can be executed only
					// once.
					Response<NetResponseObjectArray<T>> response = call.execute();
					// 1.判空
					if (response == null) {
						s = "can't get response";
						code = 30;
					}
					// 2.判断response是否成功 是否有正常body
					else if (!response.isSuccessful()) {
						s = response.message();
						// Falls back to the raw error body text when the HTTP reason phrase is
						// empty.
						if (TextUtils.isEmpty(s)) s = response.errorBody().string();
						code = response.code();
					}
					// 3.分析正常response
					else {
						nr = response.body();
						// 分页
						setPageResponse(callbackTemp, nr);

						if (nr == null) {
							s = "response is return null body";
							code = response.code();
						}
						// 4.body 暴露 成功标记
						else if (nr.isNetOk() && GeneraLifeObser.isOwnerLife(ownerString)) {
							// 5.doInBackground
							List<T> processedList = callbackTemp.doInBackground(nr.getData().getList());
							// Only a different, non-null list replaces the original; returning
							// null keeps the parsed list.
							if (processedList != null && processedList != nr.getData()) nr.getData().setList(processedList);
							// 6.other request
							nr.whenSucdoOthers(nr);
							// The code comes from the body's rs field. For example, HTTP 200 with
							// rs 500 still ends in onError with code 500.
							code = nr.getRs();

						} else {
							// Also reached when the body is OK but the owner has gone;
							// onPostExecute then returns early on the same check.
							s = nr.getError();
							code = nr.getRs();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					throwable = e;
					// A non-empty s forces onError even if nr and code were already set, for
					// example when whenSucdoOthers throws.
					s = ERROR_CATCH + " " + e.toString();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// When the owner is gone, no callback runs at all, not even onEnd.
				if (!GeneraLifeObser.isOwnerLife(ownerString)) return;
				// Success needs all three: no message, a body, and code 200.
				if (!TextUtils.isEmpty(s) || nr == null || code != 200) {
					JLog.e(callbackTag + " $ in error :  msg:" + s + "  nr:" + nr);
					callbackTemp.onError(throwable, s, code);
				} else {
					JLog.e(callbackTag + " $ in onSuc :  msg:" + nr.getData().getList());
					callbackTemp.onSuc(nr.getData().getList());
				}
				// Runs after either branch, so it can close any loading state.
				callbackTemp.onEnd();
			}
		};
		retrofitAsync.ex();
	}

	/**
	 * Same flow as doNetAsync, but the whole response object goes through doInBackground and
	 * onSuc, and no page response is recorded.
	 */
	private <T> void doNetPageAsync(final String ownerString, final Call<NetResponseObjectArray<T>> call, final INetCallback<NetResponseObjectArray<T>> callback) {
		NetAsync<NetResponseObjectArray<T>, NetResponseObjectArray<T>> retrofitAsync = new NetAsync<NetResponseObjectArray<T>, NetResponseObjectArray<T>>(ownerString, call, callback) {
			Throwable throwable;
			String s;
			int code = 32;
			NetResponseObjectArray<T> nr;
			@Override
			protected Void doInBackground(Void... params) {

				try {
					Response<NetResponseObjectArray<T>> response = call.execute();
					// 1.判空
					if (response == null) {
						s = "can't get response";
						code = 30;
					}
					// 2.判断response是否成功 是否有正常body
					else if (!response.isSuccessful()) {
						s = response.message();
						if (TextUtils.isEmpty(s)) s = response.errorBody().string();
						code = response.code();
					}
					// 3.分析正常response
					else {
						nr = response.body();

						if (nr == null) {
							s = "response is return null body";
							code = response.code();
						}
						// 4.body 暴露 成功标记
						else if (nr.isNetOk() && GeneraLifeObser.isOwnerLife(ownerString)) {
							// 5.doInBackground
							NetResponseObjectArray<T> processedNr = callbackTemp.doInBackground(nr);
							// The callback may return a different response object, which then
							// replaces the original for the rest of the flow.
							if (processedNr != null && processedNr != nr) nr = processedNr;
							// 6.other request
							nr.whenSucdoOthers(nr);
							code = nr.getRs();

						} else {
							s = nr.getError();
							code = nr.getRs();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					throwable = e;
					s = ERROR_CATCH + " " + e.toString();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!GeneraLifeObser.isOwnerLife(ownerString)) return;
				if (!TextUtils.isEmpty(s) || nr == null || code != 200) {
					callbackTemp.onError(throwable, s, code);
				} else {
					callbackTemp.onSuc(nr);
				}
				callbackTemp.onEnd();
			}
		};
		retrofitAsync.ex();
	}

	/**
	 * Unwraps the single data object; this is the path addUserOperateLog uses.
	 */
	private <T> void doNetObjAsync(final String ownerString, final Call<NetResponseObject<T>> call, final INetCallback<T> callback) {
		NetAsync<NetResponseObject<T>, T> retrofitAsync = new NetAsync<NetResponseObject<T>, T>(ownerString, call, callback) {
			Throwable throwable;
			String s;
			int code = 32;
			NetResponseObject<T> nr;

			@Override
			protected Void doInBackground(Void... params) {

				try {
					Response<NetResponseObject<T>> response = call.execute();
					// 1.判空
					if (response == null) {
						s = "can't get response";
						code = 30;
					}
					// 2.判断response是否成功 是否有正常body
					else if (!response.isSuccessful()) {
						s = response.message();
						if (TextUtils.isEmpty(s)) s = response.errorBody().string();
						code = response.code();
					}
					// 3.分析正常response
					else {
						nr = response.body();
						if (nr == null) {
							s = "response is return null body";
							code = response.code();
						}
						// 4.body 暴露 成功标记
						else if (nr.isNetOk() && GeneraLifeObser.isOwnerLife(ownerString)) {
							// 5.doInBackground
							T processedData = callbackTemp.doInBackground(nr.getData());
							// The processed value is written back into the response, so onSuc
							// below receives it through nr.getData().
							if (processedData != null && processedData != nr.getData()) nr.setData(processedData);
							// 6.other request
							nr.whenSucdoOthers(nr);
							code = nr.getRs();

						} else {
							s = nr.getError();
							code = nr.getRs();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					throwable = e;
					s = ERROR_CATCH + " " + e.toString();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!GeneraLifeObser.isOwnerLife(ownerString)) return;
				if (!TextUtils.isEmpty(s) || nr == null || code != 200) {
					callbackTemp.onError(throwable, s, code);
				} else {
					callbackTemp.onSuc(nr.getData());
				}
				callbackTemp.onEnd();
			}
		};
		retrofitAsync.ex();
	}

	/**
	 * Plain string bodies have no rs or isNetOk envelope, so the HTTP status code decides success.
	 */
	private void doNetStringAsync(final String ownerString, final Call<String> call, final INetCallback<String> callback) {
		NetAsync<String, String> retrofitAsync = new NetAsync<String, String>(ownerString, call, callback) {
			Throwable throwable;
			String s;
			int code = 32;
			String nr;

			@Override
			protected Void doInBackground(Void... params) {

				try {
					Response<String> response = call.execute();
					// 1.判空
					if (response == null) {
						s = "can't get response";
						code = 30;
					}
					// 2.判断response是否成功 是否有正常body
					else if (!response.isSuccessful()) {
						// The URL is recorded on failure too, so the callback can report which
						// request failed.
						setRequestUrl(callbackTemp, response);
						s = response.message();
						if (TextUtils.isEmpty(s)) s = response.errorBody().string();
						code = response.code();
					}
					// 3.分析正常response
					else {
						setRequestUrl(callbackTemp, response);
						nr = response.body();
						// Only exactly 200 passes: a 201 response with a body still reaches
						// onError.
						code = response.code();
						if (nr == null) {
							s = "response is return null body";
							code = response.code();
						}
						// 4.body 暴露 成功标记
						else if (GeneraLifeObser.isOwnerLife(ownerString)) {
							// 5.doInBackground
							String processedData = callbackTemp.doInBackground(nr);
							// TextUtils.equals compares content, so nr is replaced only when the
							// text actually changed.
							if (processedData != null && !TextUtils.equals(processedData, nr)) nr = processedData;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					throwable = e;
					s = ERROR_CATCH + " " + e.toString();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!GeneraLifeObser.isOwnerLife(ownerString)) return;
				if (!TextUtils.isEmpty(s) || nr == null || code != 200) {
					callbackTemp.onError(throwable, s, code);
				} else {
					callbackTemp.onSuc(nr);
				}
				callbackTemp.onEnd();
			}
		};
		retrofitAsync.ex();
	}

	/**
	 * Base task with a Void result; subclasses hold their outcome in fields. AsyncTask makes
	 * values written in doInBackground visible in onPostExecute.
	 */
	public static class NetAsync<T, E> extends AsyncTask<Void, Void, Void> {
		protected Call<T> call;
		protected INetCallback<E> callbackTemp;
		protected String ownerString;

		public NetAsync(String ownerString, Call<T> call, INetCallback<E> callback) {
			this.call = call;
			this.ownerString = ownerString;
			this.callbackTemp = callback;
		}

		public void ex() {
			// The thread pool executor lets several requests run in parallel instead of queuing on
			// the default serial executor.
			executeOnExecutor(THREAD_POOL_EXECUTOR);
		}

		/** [后台线程] */
		@Override
		protected Void doInBackground(Void... voids) {
			// Placeholder; every subclass in this class overrides it with the real work.
			return null;
		}
	}

	/**
	 * Simulates a list request without network access.
	 */
	private <T> void doTestAsync(final INetCallback<List<T>> callback) {
		NetTestAsync<Void, List<T>> retrofitAsync = new NetTestAsync<Void, List<T>>(null, callback) {

			@Override
			protected List<T> doInBackground(Void... voids) {
				try {
					// Math.random() is in [0, 1), so the delay is 50 to just under 10000 ms; for
					// example, 0.5 gives 4975 + 50 = 5025 ms.
					Thread.sleep((long) (Math.random() * 9950 + 50));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The callback receives null as input and must build the whole result itself.
				return callbackTemp.doInBackground(null);
			}

			/** 2. [前台线程] */
			@Override
			protected void onPostExecute(List<T> result) {
				// There is no owner check and no error path; onSuc and onEnd always run.
				callbackTemp.onSuc(result);
				callbackTemp.onEnd();
			}
		};
		retrofitAsync.ex();
	}

	private <T> void doTestObjAsync(final INetCallback<T> callback) {
		NetTestAsync<Void, T> retrofitAsync = new NetTestAsync<Void, T>(null, callback) {
			
			@Override
			protected T doInBackground(Void... voids) {
				try {
					Thread.sleep((long) (Math.random() * 9950 + 50));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return callbackTemp.doInBackground(null);
			}
			
			/** 2. [前台线程] */
			@Override
			protected void onPostExecute(T result) {
				// The base AsyncTask implementation does nothing, so this call has no effect on
				// the result.
				super.onPostExecute(result);
				callbackTemp.onSuc(result);
				callbackTemp.onEnd();
			}
		};
		retrofitAsync.ex();
	}

	private <T> void doTestPageAsync(final INetCallback<NetResponseObjectArray<T>> callback) {
		NetTestAsync<Void, NetResponseObjectArray<T>> retrofitAsync = new NetTestAsync<Void, NetResponseObjectArray<T>>(null, callback) {
			
			@Override
			protected NetResponseObjectArray<T> doInBackground(Void... voids) {
				try {
					Thread.sleep((long) (Math.random() * 9950 + 50));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return callbackTemp.doInBackground(null);
			}
			
			/** 2. [前台线程] */
			@Override
			protected void onPostExecute(NetResponseObjectArray<T> result) {
				super.onPostExecute(result);
				callbackTemp.onSuc(result);
				callbackTemp.onEnd();
			}
		};
		retrofitAsync.ex();
	}

	/**
	 * The result type E is returned from doInBackground and passed straight to onPostExecute; the
	 * test helpers pass null for call.
	 */
	private static class NetTestAsync<T, E> extends AsyncTask<Void, Void, E> {
		protected Call<T> call;
		protected INetCallback<E> callbackTemp;

		public NetTestAsync(Call<T> call, INetCallback<E> callback) {
			this.call = call;
			this.callbackTemp = callback;
		}

		public void ex() {
			executeOnExecutor(THREAD_POOL_EXECUTOR);
		}

		/** [后台线程] */
		@Override
		protected E doInBackground(Void... voids) {
			return null;
		}
	}

	/**
	 * Each link from the Retrofit response to the URL is null-checked before the URL text is
	 * handed to the callback.
	 */
	private void setRequestUrl(INetCallback callback, Response<String> response) {
		if (callback != null && response != null) {
			okhttp3.Response rawResponse = response.raw();
			if (rawResponse != null) {
				Request request = rawResponse.request();
				if (request != null) {
					HttpUrl url = request.url();
					if (url != null) callback.setRequestUrl(url.toString());
				}
			}
		}

	}

	/**
	 * Only callbacks that also implement IPage receive the response. Exceptions are printed and
	 * swallowed, so a failure here does not abort request handling.
	 */
	private void setPageResponse(INetCallback callback, Object response) {
		try {
			if (callback instanceof IPage) {
				IPage pageCallback = (IPage) callback;
				pageCallback.setPageResponse(response);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
