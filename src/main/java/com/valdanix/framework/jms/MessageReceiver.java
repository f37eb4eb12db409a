/*
 * Callback that receives each deserialized message payload from a listener.
 */
package com.valdanix.framework.jms;

import java.io.Serializable;

public interface MessageReceiver
{
	public void handleMessage(Serializable object);
}
