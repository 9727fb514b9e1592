package com.belbetor.sdk.http.handler;

/**
 * Hears one asynchronous request, by its sequence number: sent, then a reply or an exception.
 */
public abstract class AsyncResponseHandler {
	public abstract void onAsyncCancel(int callbackSeq);

	public abstract void onAsyncException(int callbackSeq, Exception e);

	public abstract void onAsyncResponseSuccess(int callbackSeq, String responseData);

	public abstract void onAsyncSendRequest(int callbackSeq);
}
