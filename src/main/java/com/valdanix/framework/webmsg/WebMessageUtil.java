/*
 * Pushes a call to the browser-side function popWebSystemMessage, with the message as its
 * argument, to DWR script sessions. Targets can be one user, a comma-separated list of users, or
 * every session on /index.html. Per-user sessions come from the "dwr_online_info" context
 * attribute maintained by WebMessageManager. validScriptSession separately reports whether any of
 * a set of sessions is still recent.
 */
package com.valdanix.framework.webmsg;

import com.valdanix.framework.core.utils.web.dwr.DwrUtil;
import com.valdanix.framework.util.StringUtil;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.proxy.ScriptProxy;

/**
 * <pre>
 * WebMessage的发送工具类
 * </pre>
 */
public class WebMessageUtil
{


	// 页面
	private static final String PAGE_NAME = "/index.html";
	//回调方法
	private static final String POPWEBMESSAGE_METHODNAME = "popWebSystemMessage";

	/**
	 * 检查用户是否在线
	 * @param sessions
	 * @return
	 */
	protected static boolean validScriptSession(Collection<ScriptSession> sessions)
	{
		Iterator<ScriptSession> it = sessions.iterator();
		while (it.hasNext())
		{// 超过200秒未访问,认为页面关闭或session超时
			ScriptSession session = it.next();
			// A session counts as live if it is not invalidated and was accessed within 200,000
			// ms; for example, last access 150 s ago returns true and 250 s ago does not.
			if (!session.isInvalidated())
			{
				long time = (new Date()).getTime()
						- session.getLastAccessedTime();
				if (time < 200000L)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	protected static Collection<ScriptSession> getScriptSession(String userId,HttpServletRequest request)
	{
		// Returns a new set rather than the stored map's values, and is empty when the user is not
		// registered.
		Collection<ScriptSession> scriptSessions = new HashSet<ScriptSession>();
		Map<String, Map<String, ScriptSession>> map = (Map<String, Map<String, ScriptSession>>) request
				.getSession().getServletContext()
				.getAttribute("dwr_online_info");
		if (map != null)
		{
			Map<String, ScriptSession> ss = map.get(userId);
			if (ss != null)
			{
				scriptSessions.addAll(ss.values());
			}
		}
		return scriptSessions;
	}

	/**
	 * dwr:发送消息
	 * 
	 * @param sender
	 *            发送者
	 * @param receiverid
	 *            接收者ID
	 * @param msg
	 *            发送的消息
	 */
	public static boolean sendMsgToOne(String sender, String receiverid,
			String msg,HttpServletRequest request)
	{
		Collection<ScriptSession> session = getScriptSession(receiverid,request);
		// "Online" here means only that the user is registered in the map, not that any session
		// passes validScriptSession.
		if (session == null || session.size() == 0)
		{
			System.out.println("------用户不在线，消息废除---------");
			return false;
		}
		// The proxy targets all of the receiver's sessions, so every registered system code
		// receives the message.
		ScriptProxy sp = new ScriptProxy(session);
		sp.addFunctionCall(POPWEBMESSAGE_METHODNAME, msg);
		System.out.println("------用户在线发送系统消息---------");
		return true;
	}
	
	/**
	 * dwr:发送消息
	 * 
	 * @param sender
	 *            发送者
	 * @param receiverId
	 *            接收者ID
	 * @param msg
	 *            发送的消息
	 */
	public static void sendMsgToMany(String sender, String receiverId,
			String msg,HttpServletRequest request)
	{
		// Ids are split on commas and blanks are skipped, so "u1,,u2" targets u1 and u2; a set is
		// used so each shared session appears only once.
		String[] userIds = receiverId.split(",");
		Collection<ScriptSession> sessions = new HashSet<ScriptSession>();
		for (String userId : userIds)
		{
			if (!StringUtil.isNullOrEmpty(userId))
			{
				Collection<ScriptSession> session = getScriptSession(userId,request);
				if (session != null)
				{
					sessions.addAll(session);
				}
			}
		}
		// Unlike sendMsgToOne, this builds the call even when no sessions were found, and it
		// reports nothing back.
		ScriptProxy sp = new ScriptProxy(sessions);
		sp.addFunctionCall(POPWEBMESSAGE_METHODNAME, msg);
	}

	/**
	 * dwr:发送消息
	 * 
	 * @param msg
	 *            发送的消息
	 */
	public static void sendMsgToAll(String msg)
	{
		HttpServletRequest request = DwrUtil.getRequest();
		Collection<ScriptSession> sessions = new HashSet<ScriptSession>();
		// Targets every script session DWR knows for the page, whether or not its user is
		// registered in "dwr_online_info".
		sessions.addAll(ServerContextFactory.get(
				request.getSession().getServletContext())
				.getScriptSessionsByPage(PAGE_NAME));
		ScriptProxy sp = new ScriptProxy(sessions);
		sp.addFunctionCall(POPWEBMESSAGE_METHODNAME, msg);
	}

}
