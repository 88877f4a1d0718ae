/* Stand-in for the New Relic agent (not the real library): its OkHttp hooks hand straight on to
 * OkHttp's own builders. */
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttp3Instrumentation {

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Response.Builder body(Response.Builder builder, ResponseBody body) {
        return builder.body(body);
    }
}
