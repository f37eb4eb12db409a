/*
 * Sends serializable objects to ActiveMQ queues or topics and attaches listeners that receive from
 * them. The constructor opens and starts one connection with one shared non-transacted,
 * auto-acknowledge session. Both send and addMessageReceiver turn a name into a destination on
 * that session, so each holds the producerMap lock while using it. Producers are created once per
 * destination name and cached, while each consumer gets a session of its own. Subclasses can
 * change the delivery mode and client id through two protected hooks, and destroy closes the
 * session and then the connection.
 */
package com.valdanix.framework.jms;

import com.google.common.collect.Maps;
import com.valdanix.framework.GlobalInfo;

import java.io.Serializable;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActiveMqHandler extends JmsHandler
{
	/**
	 * Keyed by the group-prefixed name alone, so a later send with the same name but a different
	 * model reuses the first producer and its destination. Its monitor also guards every use of
	 * the shared session.
	 */
	private Map<String, MessageProducer> producerMap = Maps.newHashMap();
	
	private Session session;
	private Connection connection;
	
	private static Logger logger = LoggerFactory.getLogger(ActiveMqHandler.class);
	
	public ActiveMqHandler()
	{
		// Runs during construction, so if the broker cannot be reached, new ActiveMqHandler()
		// throws a RuntimeException instead of returning a handler.
		initSession();
	}
	
	@Override
	public void send(String name, JmsModel model, Serializable message) throws JMSException
	{
		// A non-empty group namespaces the name: group g1 and name orders give g1-orders, while a
		// null or empty group leaves orders unchanged.
		String group = GlobalInfo.getInstance().getGroup();
		if (group != null && !group.isEmpty())
			name = group + "-" + name;
		
		// session不支持多线程
		MessageProducer producer;
		synchronized (producerMap)
		{
			producer = producerMap.get(name);
			if (producer == null)
			{
				producer = createProducer(createDestination(name, model));
				producerMap.put(name, producer);
			}
			
			// Creating and sending the message stay inside the lock because both use the single
			// shared session.
			ObjectMessage objMsg = session.createObjectMessage(message);
			producer.send(objMsg);
		}
	}
	
	private Destination createDestination(String name, JmsModel model) throws JMSException
	{
		Destination destination = null;
		// Any model other than PublishSubscribe, null included, yields a queue.
		if (model == JmsModel.PointToPoint)
			destination = session.createQueue(name);
		else if (model == JmsModel.PublishSubscribe)
			destination = session.createTopic(name);
		else
			destination = session.createQueue(name);
		
		return destination;
	}
	
	private MessageProducer createProducer(Destination destination) throws JMSException
	{
		MessageProducer producer = session.createProducer(destination);
		setProducerDeliveryMode(producer);
		return producer;
	}
	
	/**
	 * 子类存在重写可能
	 */
	protected void setProducerDeliveryMode(MessageProducer producer) throws JMSException
	{
		/*
		 * PERSISTENT：持久性消息将可靠地传送到目的地
		 * NON_PERSISTENT：非持久性消息不会尝试将消息传送到目的地，也不保证消息将成功传送
		 */
		producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
		
	}
	
	private void initSession()
	{
		try
		{
			connection = createConnection();
			// The connection is started before any consumer exists, so consumers attached later
			// begin receiving as soon as their listener is set.
			connection.start();
			
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			
			logger.info("JMS initSession success!");
		}
		catch (JMSException e)
		{
			throw new RuntimeException("JMS initSession failed!", e);
		}
	}
	
	private Connection createConnection() throws JMSException
	{
		ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(GlobalInfo.getInstance()
				.getJmsUser(), GlobalInfo.getInstance().getJmsPassword(), GlobalInfo.getInstance().getJmsUrl());
		
		// 异步失败，消息依然丢失
		connectionFactory.setUseAsyncSend(true);
		// Async send is enabled on the factory and again on the created connection, so
		// producer.send returns without waiting for the broker to acknowledge.
		Connection connection = connectionFactory.createConnection();
		((ActiveMQConnection) connection).setUseAsyncSend(true);
		// Runs right after the connection is created and before it is started, which is when a
		// client id can still be assigned; the default does nothing.
		setClientId(connection);
		
		return connection;
	}
	
	/**
	 * 子类存在重写可能
	 */
	protected void setClientId(Connection connection) throws JMSException
	{
		
	}
	
	@Override
	public void addMessageReceiver(String name, JmsModel model, MessageReceiver receiver) throws JMSException
	{
		String group = GlobalInfo.getInstance().getGroup();
		if (group != null && !group.isEmpty())
			name = group + "-" + name;
		
		MessageConsumer consumer;
		// The lock is needed only because createDestination uses the shared session; the consumer
		// itself is built on a fresh session.
		synchronized (producerMap)
		{
			consumer = createMessageConsumer(createDestination(name, model));
		}
		// The listener is attached outside the lock, and the already started connection can
		// deliver to it at once.
		consumer.setMessageListener(new MyMessageListener(receiver));
	}
	
	/**
	 * 消费者建在自己的Session上，监听器的投递不与发送共用Session
	 */
	protected MessageConsumer createMessageConsumer(Destination destination) throws JMSException
	{
		return connection.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(destination);
	}
	
	protected Session getSession()
	{
		return session;
	}
	
	public void destroy()
	{
		try
		{
			// The session is closed before the connection is stopped and closed. If any step
			// throws a JMSException, the trace is printed and the remaining steps are skipped.
			session.close();
			connection.stop();
			connection.close();
			
			logger.info("JMS close success!");
		}
		catch (JMSException e)
		{
			e.printStackTrace();
		}
	}
}
