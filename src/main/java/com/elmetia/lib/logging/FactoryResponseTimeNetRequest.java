package com.elmetia.lib.logging;

/**
 * Times the steps of one API request or page load and queues them for the server.
 */
public final class FactoryResponseTimeNetRequest extends FactoryResponseTimeHttpRequest
{
	public FactoryResponseTimeNetRequest(String title)
	{
		super("Net Response Time", title);
	}
}
