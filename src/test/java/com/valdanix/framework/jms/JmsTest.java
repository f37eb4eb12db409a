/*
 * Checks JMS delivery through an embedded ActiveMQ broker listening at GlobalInfo's JMS URL. It
 * covers point-to-point queues, publish-subscribe topics with two receivers, and SpringJmsHandler.
 * Receivers add each message to a blocking queue, so the test thread can wait for delivery, which
 * happens asynchronously. One in-memory broker serves every test in the class.
 */
package com.valdanix.framework.jms;

import static org.junit.Assert.assertEquals;

import com.valdanix.framework.GlobalInfo;
import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class JmsTest {
    static BrokerService broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector(GlobalInfo.getInstance().getJmsUrl());
        broker.start();
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.stop();
    }

    static Serializable next(BlockingQueue<Serializable> received) throws InterruptedException {
        // Waits up to 10 seconds and returns null on timeout, so a lost message fails assertEquals
        // instead of blocking the test.
        return received.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void pointToPoint() throws Exception {
        BlockingQueue<Serializable> received = new LinkedBlockingQueue<>();
        JmsUtil.addMessageReceiver("orders", JmsModel.PointToPoint, received::add);
        // A String, an Integer and a Double each have to arrive equal to what was sent, and each
        // is awaited before the next is sent.
        for (Serializable message : Arrays.<Serializable>asList("one", 2, 3.5)) {
            JmsUtil.send("orders", JmsModel.PointToPoint, message);
            assertEquals(message, next(received));
        }
    }

    @Test
    public void publishSubscribe() throws Exception {
        BlockingQueue<Serializable> first = new LinkedBlockingQueue<>();
        BlockingQueue<Serializable> second = new LinkedBlockingQueue<>();
        JmsUtil.addMessageReceiver("news", JmsModel.PublishSubscribe, first::add);
        JmsUtil.addMessageReceiver("news", JmsModel.PublishSubscribe, second::add);
        // One publish reaches both subscribers, whereas a queue gives each message to a single
        // receiver.
        JmsUtil.send("news", JmsModel.PublishSubscribe, "hello");
        assertEquals("hello", next(first));
        assertEquals("hello", next(second));
    }

    @Test
    public void springJmsHandler() throws Exception {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("jms-context.xml")) {
            SpringJmsHandler handler = new SpringJmsHandler();
            BlockingQueue<Serializable> received = new LinkedBlockingQueue<>();
            handler.addMessageReceiver("spring", JmsModel.PointToPoint, received::add);
            handler.send("spring", JmsModel.PointToPoint, "via template");
            assertEquals("via template", next(received));
            BlockingQueue<Serializable> second = new LinkedBlockingQueue<>();
            // received is reused; its queue message was already taken above, so only the topic
            // message is left for it.
            handler.addMessageReceiver("spring-news", JmsModel.PublishSubscribe, received::add);
            handler.addMessageReceiver("spring-news", JmsModel.PublishSubscribe, second::add);
            handler.send("spring-news", JmsModel.PublishSubscribe, "to both");
            assertEquals("to both", next(received));
            assertEquals("to both", next(second));
        }
    }
}
