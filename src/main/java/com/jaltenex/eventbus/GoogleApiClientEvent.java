/*
 * Data-free event that FusedLocation posts when the location client cannot be used.
 */
package com.jaltenex.eventbus;

public class GoogleApiClientEvent {
}
