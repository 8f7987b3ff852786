/*
 * Callback contract: each handler takes a ServerData subtype instance and returns an object of
 * that same type.
 */
package com.dalmedor.protocol.serversdk;

public interface ServerCallback<T extends ServerData> {
	
	public T onServerStatus(final T t);
	
	public T onServerSetData(final T t);
	
	public T onServerGetData(final T t);
	
	public T onServeTransXml(final T t);
	public T onServerTransIsApi(final T t);
	
}
