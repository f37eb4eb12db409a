/*
 * Sends serializable objects to queues or topics and attaches listeners, building on a JmsTemplate
 * bean taken from the Spring context. init fetches the bean named jmsTemplate and opens and starts
 * a dedicated connection from its connection factory. Destinations and message objects are made
 * inside the template's session callbacks. Producers and consumers are made by the private execute
 * on the dedicated connection, with a new session for each. Producers are cached per
 * group-prefixed name under the producerMap lock, and this class sets no delivery mode or client
 * id.
 */
package com.valdanix.framework.jms;

import com.google.common.collect.Maps;
import com.valdanix.framework.GlobalInfo;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;

import java.io.Serializable;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.SessionCallback;

public class SpringJmsHandler extends JmsHandler
{
	/**
	 * Keyed by name alone, so the same name sent with another model reuses the first producer. Its
	 * lock also serializes creating and sending each message.
	 */
	private Map<String, MessageProducer> producerMap = Maps.newHashMap();
	
	private static Logger logger = LoggerFactory.getLogger(SpringJmsHandler.class);
	
	private JmsTemplate jmsTemplate = null;
	
	private Connection connection;
	
	public SpringJmsHandler()
	{
		// A JMSException while opening or starting the connection is thrown from the constructor
		// as a RuntimeException.
		init();
	}
	
	@Override
	public void send(String name, JmsModel model, Serializable message) throws JMSException
	{
		String group = GlobalInfo.getInstance().getGroup();
		// Group g1 and name orders give g1-orders, while a null or empty group leaves the name as
		// it is.
		if (group != null && !group.isEmpty())
			name = group + "-" + name;
		
		MessageProducer producer;
		synchronized (producerMap)
		{
			producer = producerMap.get(name);
			if (producer == null)
			{
				producer = createProducer(createDestination(name, model));
				producerMap.put(name, producer);
			}
			
			// The message comes from a template session, not from the session the producer was
			// created on.
			ObjectMessage objMsg = createObjectMessage(message);
			producer.send(objMsg);
		}
	}
	
	private Destination createDestination(String name, JmsModel model) throws JMSException
	{
		return jmsTemplate.execute(new SessionCallback<Destination>()
		{
			@Override
			public Destination doInJms(Session session) throws JMSException
			{
				Destination destination = null;
				// Any model other than PublishSubscribe, null included, gives a queue. The
				// returned destination is used afterwards with other sessions.
				if (model == JmsModel.PointToPoint)
					destination = session.createQueue(name);
				else if (model == JmsModel.PublishSubscribe)
					destination = session.createTopic(name);
				else
					destination = session.createQueue(name);
				
				return destination;
			}
		});
	}
	
	private MessageProducer createProducer(final Destination destination) throws JMSException
	{
		return execute(new SessionCallback<MessageProducer>()
		{
			@Override
			public MessageProducer doInJms(Session session) throws JMSException
			{
				return session.createProducer(destination);
			}
		});
	}
	
	private ObjectMessage createObjectMessage(final Serializable object)
	{
		return jmsTemplate.execute(new SessionCallback<ObjectMessage>()
		{
			@Override
			public ObjectMessage doInJms(Session session) throws JMSException
			{
				return session.createObjectMessage(object);
			}
		});
	}
	
	protected MessageConsumer createMessageConsumer(final Destination destination) throws JMSException
	{
		return execute(new SessionCallback<MessageConsumer>()
		{
			@Override
			public MessageConsumer doInJms(Session session) throws JMSException
			{
				return session.createConsumer(destination);
			}
		});
	}
	
	/**
	 * 生产者和消费者在回调之后还要用，而模板执行完即关闭它借出的Session，
	 * 故在本处理器自己的、已启动的连接上各建一个Session来执行
	 */
	private <T> T execute(SessionCallback<T> action) throws JMSException
	{
		// Each call opens a new session on the started connection and passes it straight to the
		// callback; the session is not stored anywhere else.
		return action.doInJms(connection.createSession(false, Session.AUTO_ACKNOWLEDGE));
	}
	
	private void init()
	{
		jmsTemplate = (JmsTemplate) SpringContextHolder.getBean("jmsTemplate");
		try
		{
			connection = jmsTemplate.getConnectionFactory().createConnection();
			// Started here so that consumers created through execute receive messages without a
			// further start call.
			connection.start();
		}
		catch (JMSException e)
		{
			throw new RuntimeException("JMS connection start failed!", e);
		}
		logger.info("jmsTemplate load success");
	}
	
	@Override
	public void addMessageReceiver(String name, JmsModel model, MessageReceiver receiver) throws JMSException
	{
		String group = GlobalInfo.getInstance().getGroup();
		if (group != null && !group.isEmpty())
			name = group + "-" + name;
		
		// Unlike send, this runs without the producerMap lock; execute gives each consumer its own
		// session.
		MessageConsumer consumer = createMessageConsumer(createDestination(name, model));
		consumer.setMessageListener(new MyMessageListener(receiver));
	}
}
