/*
 * Base class for messaging back ends; both methods are empty defaults that do nothing until a
 * subclass overrides them.
 */
package com.valdanix.framework.jms;

import java.io.Serializable;

import javax.jms.JMSException;

public abstract class JmsHandler
{
	public void send(String name, JmsModel model, Serializable message) throws JMSException
	{
		return;
	}
	
	public void addMessageReceiver(String name, JmsModel model, MessageReceiver receiver) throws JMSException
	{
		return;
	}
}
