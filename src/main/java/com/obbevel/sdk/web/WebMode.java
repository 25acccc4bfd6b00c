/*
 * Web page modes; WebAuthInfo parcels these by ordinal, so keep this order.
 */
package com.obbevel.sdk.web;

public enum WebMode {
	DEFAULT, AUTH;
}
