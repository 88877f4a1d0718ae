/*
 * Turns Retrofit interface methods that return RequestCall<T> into RequestCallImpl wrappers,
 * taking the retry count from a Retriable annotation. Each wrapper delegates to a Retrofit call
 * for the raw ResponseBody. Its listener-based enqueue pulls one field out of the JSON envelope,
 * passes it as text or parses it with JaltenexRest.GSON into the listener's type argument, and
 * posts every callback through a Handler. Socket timeouts retry on a cloned call with one fewer
 * retry left.
 */
package com.jaltenex.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.rest.annotation.Retriable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *
 * A call adapter factory to support {@link RequestCall} for getting an overview of the request life-cycle
 *
 */
public class JaltenexCallAdapterFactory extends CallAdapter.Factory {


	@Override
	public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
		final TypeToken<?> typeToken = TypeToken.get(returnType);

		// Any other return type falls through to the null at the end, so Retrofit tries its other
		// adapter factories.
		if (typeToken.getRawType() == RequestCall.class) {
			if (!(returnType instanceof ParameterizedType)) {
				throw new IllegalStateException(
						"RequestCall must have generic type (e.g. RequestCall<String>)");
			}
			// With no Retriable annotation the budget stays 0 and timeouts are never retried; only
			// the first Retriable found counts.
			int retry = 0;
			for (Annotation annotation : annotations) {
				if (annotation instanceof Retriable) {
					retry = ((Retriable) annotation).value();
					break;
				}
			}

			final int finalRetry = retry;
			return new CallAdapter<RequestCall<?>>() {
				@Override
				public Type responseType() {
					// Retrofit is asked only for the raw body, so conversion to the model type
					// happens in createCallback rather than in a converter.
					return TypeToken.get(ResponseBody.class).getType();
				}

				@Override
				public <S> RequestCall<?> adapt(Call<S> call) {
					return new RequestCallImpl<>((Call) call, finalRetry);
				}
			};
		}

		return null;
	}

	/**
	 * Holds one Retrofit call and the number of timeout retries still allowed; each retry builds a
	 * new wrapper with the count lowered by one.
	 */
	private static class RequestCallImpl<M> implements RequestCall<M>, Cloneable {
		private final Context mContext;
		private Call<ResponseBody> mCall;
		private int mMaxRetry;

		/* package */ RequestCallImpl(Call<ResponseBody> call, int maxRetry) {
			mCall = call;
			mMaxRetry = maxRetry;
			mContext = JaltenexApplication_.getInstance();
		}

		@Override
		public Response<ResponseBody> execute() throws IOException {
			Response<ResponseBody> response;
			try {
				response = mCall.execute();
			} catch (IOException ioe) {
				// Only socket timeouts are retried. For example, a budget of 2 allows attempts
				// with budgets 2, 1 and 0, and a third timeout is rethrown.
				if (ioe instanceof SocketTimeoutException && mMaxRetry > 0) {
					response = retry();
				} else {
					throw ioe;
				}
			}
			return response;

		}

		@Override
		public void enqueue(Callback<ResponseBody> callback) {
			// This plain enqueue skips envelope parsing, listener dispatch and retries.
			mCall.enqueue(callback);
		}

		@Override
		public boolean isExecuted() {
			return mCall.isExecuted();
		}

		@Override
		public void enqueue(@NonNull RequestListener<M> callback, NetworkListener networkListener) {
			// The default handler uses the main looper, so callbacks run on the UI thread.
			enqueue(callback, networkListener, new Handler(Looper.getMainLooper()));
		}

		@Override
		public void enqueue(@NonNull RequestListener<M> callback, NetworkListener networkListener, Handler handler) {
			enqueue(createCallback(callback, networkListener,  handler));
		}

		@NonNull
		private Callback<ResponseBody> createCallback(@NonNull RequestListener<M> reqListener,
													  NetworkListener networkListener, Handler handler) {
			RequestListener<M> listener = new ExecutorRequestListener<>(createExecutor(handler), reqListener);
			return new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> reqResponse) {
					try {
						// Non-2xx responses go to apiError with the HTTP status code and message.
						if (reqResponse.isSuccessful()) {
							final ResponseBody responseBody = reqResponse.body();
							final String responseBodyString = responseBody.string();
							final JSONObject jsonResponse = new JSONObject(responseBodyString);

							String result;
							// The keys are tried in order: latest, results, result, response. If
							// none exists, the last getString throws a JSONException, which the
							// outer catch reports through otherError.
							try {
								result = jsonResponse.getString("latest");
							} catch (JSONException e) {
								try {
									result = jsonResponse.getString("results");
								} catch (JSONException e1) {
									try {
										result = jsonResponse.getString("result");
									} catch (JSONException e2) {
										result = jsonResponse.getString("response");
									}
								}
							}

							// The listener's type argument decides whether the payload is passed raw or parsed
							final Type[] allInterfaces = reqListener.getClass().getGenericInterfaces();
							// The type argument comes from the listener's first generic interface,
							// or from its generic superclass if it declares none. For example, an
							// anonymous RequestListener<List<ItemSurah>> yields List<ItemSurah>.
							final Type genericInterface = (allInterfaces.length==0) ? reqListener.getClass().getGenericSuperclass() : allInterfaces[0];
							final Type returnType = ((ParameterizedType) genericInterface).getActualTypeArguments()[0];

							M response;
							// String listeners get the field text unchanged, and any other type
							// parses it again with the shared Gson.
							if (returnType.equals(new TypeToken<String>(){}.getType())) {
								response = (M) result;
							} else {
								response = JaltenexRest.GSON.fromJson(result, returnType);
							}
							listener.success(response);

						} else {
							listener.apiError(reqResponse.code(), reqResponse.message());
						}
					}catch (Exception e) {
						// Timeout or connect errors raised here go to onTimeOut on the caller's
						// handler, and are dropped when there is no network listener.
						if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
							if (networkListener != null) {
								handler.post(networkListener::onTimeOut);
							}
						} else if (e instanceof NoNetworkException) {
							createExecutor(handler).execute(networkListener::onNoNetworkConnected);
						} else {
							listener.otherError(e);
						}
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable throwable) {
					// With budget left, a timeout re-enqueues a clone. Without budget, timeouts
					// and connect errors post onTimeOut to the main looper, not to the supplied
					// handler.
					if (throwable instanceof SocketTimeoutException && mMaxRetry > 0) {
						retryAsync(reqListener, networkListener);
					} else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException){
						if (networkListener != null) {
							new Handler(Looper.getMainLooper()).post(networkListener::onTimeOut);
						}
					} else {
						listener.otherError(throwable);
					}
				}
			};
		}

		@Override
		public void cancel() {
			mCall.cancel();
		}

		@Override
		public boolean isCanceled() {
			return mCall.isCanceled();
		}

		@Override
		public RequestCall<M> clone() {
			// The clone restarts with this wrapper's current retry count.
			return new RequestCallImpl<>(mCall.clone(), mMaxRetry);
		}

		@Override
		public Request request() {
			return mCall.request();
		}

		private Response<ResponseBody> retry() throws IOException {
			// The retry runs synchronously on a fresh clone, because a call can run only once.
			return new RequestCallImpl<M>(mCall.clone(), mMaxRetry - 1).execute();
		}

		private void retryAsync(RequestListener<M> callback, NetworkListener networkListener) {
			// The retry reuses the original listeners and the default main-thread handler.
			RequestCall<M> retryCall = new RequestCallImpl<>(mCall.clone(), mMaxRetry - 1);
			retryCall.enqueue(callback, networkListener);
		}

		@NonNull
		private Executor createExecutor(Handler handler) {
			// Adapts the Handler to an Executor, so execute(r) becomes handler.post(r).
			return handler::post;
		}
	}
}
