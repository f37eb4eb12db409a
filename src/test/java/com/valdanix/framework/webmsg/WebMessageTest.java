/*
 * Starts Jetty with the DWR servlet and static pages from the /web resources, then opens
 * index.html in two HtmlUnit browsers and registers them as users u1 and u2 of system sys through
 * WebMessageManager. Remote methods are run through the page's call function, and pushed messages
 * are read from its messages array. Delivery is asynchronous, so each check polls the page until a
 * value appears.
 */
package com.valdanix.framework.webmsg;

import static org.junit.Assert.assertEquals;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import org.directwebremoting.servlet.DwrServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WebMessageTest {
    Server server;
    WebClient browser1 = new WebClient(), browser2 = new WebClient();
    HtmlPage user1, user2;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back after start to build the
        // URL.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setResourceBase(getClass().getResource("/web").toExternalForm());
        ServletHolder dwr = context.addServlet(DwrServlet.class, "/dwr/*");
        // Reverse Ajax lets the server push messages to the pages, and the polling load monitor
        // delivers them through polling, which HtmlUnit can follow.
        dwr.setInitParameter("activeReverseAjaxEnabled", "true");
        dwr.setInitParameter("org.directwebremoting.extend.ServerLoadMonitor",
                "org.directwebremoting.impl.PollingServerLoadMonitor");
        dwr.setInitParameter("disconnectedTime", "200");
        // The default servlet serves index.html and its scripts from the resource base.
        context.addServlet(DefaultServlet.class, "/");
        server.setHandler(context);
        server.start();
        // The actual port is known only once the server has started.
        String url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/index.html";
        user1 = browser1.getPage(url);
        user2 = browser2.getPage(url);
        // Registers the two pages as u1 and u2 in system sys, the ids the tests send to.
        call(user1, "WebMessageManager, 'addUserSystemToMap', 'u1', 'sys'");
        call(user2, "WebMessageManager, 'addUserSystemToMap', 'u2', 'sys'");
    }

    @After
    public void stop() throws Exception {
        browser1.close();
        browser2.close();
        server.stop();
    }

    /** Runs call(arguments) in the page and waits for the remote method's answer. */
    static String call(HtmlPage page, String arguments) throws Exception {
        page.executeJavaScript("call(" + arguments + ")");
        // Reads the page's result variable, which holds the remote method's answer once it has
        // arrived.
        return waitFor(page, "result");
    }

    /** Waits until the expression is not empty in the page. */
    static String waitFor(HtmlPage page, String expression) throws Exception {
        // Up to 100 tries 100 ms apart, about 10 seconds; on timeout it returns "", which makes
        // the caller's assertEquals fail.
        for (int i = 0; i < 100; i++) {
            String value = page.executeJavaScript(expression).getJavaScriptResult().toString();
            if (!value.isEmpty()) {
                return value;
            }
            Thread.sleep(100);
        }
        return "";
    }

    @Test
    public void sendMsgToOneReachesOnlyThatUser() throws Exception {
        assertEquals("true", call(user1, "WebMessageUtil, 'sendMsgToOne', 'u1', 'u2', 'for u2'"));
        assertEquals("true", call(user1, "WebMessageUtil, 'sendMsgToOne', 'u1', 'u1', 'for u1'"));
        assertEquals("for u2", waitFor(user2, "messages.join()"));
        assertEquals("for u1", waitFor(user1, "messages.join()"));
        // u3 was never registered, so the send reports false.
        assertEquals("false", call(user1, "WebMessageUtil, 'sendMsgToOne', 'u1', 'u3', 'nobody'"));
    }

    @Test
    public void sendMsgToManyAndToAll() throws Exception {
        call(user1, "WebMessageUtil, 'sendMsgToMany', 'u1', 'u1,u2', 'many'");
        call(user1, "WebMessageUtil, 'sendMsgToAll', 'all'");
        // The expression stays empty until both messages are in, so waitFor returns only the full
        // list, in the order the messages arrived.
        assertEquals("many,all", waitFor(user1, "messages.length == 2 ? messages.join() : ''"));
        assertEquals("many,all", waitFor(user2, "messages.length == 2 ? messages.join() : ''"));
    }

    @Test
    public void removedUserIsNoLongerReached() throws Exception {
        // After removal, u2 is treated like an unregistered user, and a send to it reports false.
        call(user2, "WebMessageManager, 'removeUserSystemToMap', 'u2', 'sys'");
        assertEquals("false", call(user1, "WebMessageUtil, 'sendMsgToOne', 'u1', 'u2', 'gone'"));
    }
}
