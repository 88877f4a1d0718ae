package com.jaltenex.rest;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adds the secureid header to every request and buffers successful JSON responses, so the body
 * handed downstream can still be read.
 */
public class AuthorizationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // The method is set again with the original body so the rebuilt request keeps its verb and
        // payload.
        final Request.Builder builder = request.newBuilder().header("secureid", "YOUR_SECURE_ID").method(request.method(), request.body());
        Response response = chain.proceed(OkHttp3Instrumentation.build(builder));

        // Only successful JSON responses are buffered; all others, untyped ones too, pass through
        // unchanged.
        if (response.isSuccessful() && response.body().contentType() != null && response.body().contentType().toString().toLowerCase().contains("application/json")) {
            ResponseBody responseBody = response.body();
            final MediaType contentType = responseBody.contentType();
            final String responseBodyString = responseBody.string();

            // The body can only be read once, so it is rebuilt from the buffered string
            final Response.Builder responseBuilder = response.newBuilder();
            response = OkHttp3Instrumentation.body(responseBuilder, ResponseBody.create(contentType, responseBodyString)).build();
        }

        return response;
    }
}
