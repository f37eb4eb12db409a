/*
 * Adapts a JMS MessageListener to a MessageReceiver by unwrapping object messages and passing
 * their payload on.
 */
package com.valdanix.framework.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMessageListener implements MessageListener
{
	private MessageReceiver receiver;
	
	private static Logger logger = LoggerFactory.getLogger(MyMessageListener.class);
	
	public MyMessageListener(MessageReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public void onMessage(Message message)
	{
		Serializable obj = null;
		try
		{
			// The cast assumes an ObjectMessage; if reading the payload throws JMSException, the
			// error is logged and the receiver is not called.
			obj = ((ObjectMessage) message).getObject();
		}
		catch (JMSException e)
		{
			logger.error("getObject error.", e);
			return;
		}
		
		receiver.handleMessage(obj);
	}
}
