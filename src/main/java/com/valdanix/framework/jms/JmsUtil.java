/*
 * Static facade that forwards sends and receiver registrations to a single JmsHandler chosen once,
 * when the class is first loaded.
 */
package com.valdanix.framework.jms;

import com.valdanix.framework.GlobalInfo;

import java.io.Serializable;

import javax.jms.JMSException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsUtil
{
	private static JmsHandler jmsHandler;
	
	private static Logger logger = LoggerFactory.getLogger(JmsUtil.class);
	
	static
	{
		// A blank configured class name falls back to ActiveMqHandler; otherwise the named class
		// is loaded reflectively and needs a public no-argument constructor.
		String jmsHandlerClassName = GlobalInfo.getInstance().getJmsHandler();
		System.out.println(jmsHandlerClassName);
		if (StringUtils.isBlank(jmsHandlerClassName))
		{
			jmsHandler = new ActiveMqHandler();
		}
		else
		{
			try
			{
				jmsHandler = (JmsHandler) Class.forName(jmsHandlerClassName).newInstance();
			}
			catch (Exception e)
			{
				// Any load or cast failure is rethrown with the class name, so class
				// initialization fails.
				throw new IllegalArgumentException(jmsHandlerClassName, e);
			}
		}
	}
	
	public static void send(String name, JmsModel model, Serializable message) throws JMSException
	{
		jmsHandler.send(name, model, message);
	}
	
	public static void addMessageReceiver(String name, JmsModel model, MessageReceiver receiver) throws JMSException
	{
		jmsHandler.addMessageReceiver(name, model, receiver);
	}
	
	public static void main(String[] args)
	{
	}
}
