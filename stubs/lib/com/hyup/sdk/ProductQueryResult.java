/*
 * Stand-in for the channel SDK com.hyup.sdk (a sign-in and billing service, not had here): only
 * the members that the channel plug-in (Sxld*) calls.
 */
package com.hyup.sdk;

public class ProductQueryResult {
}
