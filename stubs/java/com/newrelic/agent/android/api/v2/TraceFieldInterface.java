/* Stand-in for the New Relic agent (not the real library): the marker interface that
 * instrumented classes implement. It asks nothing of them. */
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
