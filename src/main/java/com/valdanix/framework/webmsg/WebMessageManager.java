/*
 * Tracks which DWR script sessions belong to each online user, using the servlet-context attribute
 * "dwr_online_info", which maps userId to systemCode to ScriptSession. addUserSystemToMap
 * registers the current DWR script session under a user and system code. removeUserSystemToMap
 * drops one entry and invalidates the HTTP session once the user has no systems left.
 * WebMessageUtil reads the same attribute to find where to deliver messages. Both methods are
 * synchronized on the class, so their read-modify-write of the attribute cannot interleave.
 */
package com.valdanix.framework.webmsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebMessageManager
{

    private static Logger log = LoggerFactory.getLogger(WebMessageManager.class);

    /***
     * 将用户线程加入到Map中
     * @param userId
     * @param systemCode
     * @param request
     */
    public static synchronized void addUserSystemToMap (String userId, String systemCode,
            HttpServletRequest request)
    {
        // WebContextFactory.get() supplies the DWR context of the current call, so this method is
        // meant to run within a DWR request.
        WebContext wctx = WebContextFactory.get();
        ScriptSession scriptSession = wctx.getScriptSession();
        ServletContext application = request.getSession().getServletContext();
        Map<String, Map<String, ScriptSession>> map = (Map<String, Map<String, ScriptSession>>) application
                .getAttribute("dwr_online_info");
        if (map == null)
        {
            // The first registration creates the map, which only becomes visible to other code
            // when it is stored at the end.
            map = new ConcurrentHashMap<String, Map<String, ScriptSession>>();
        }
        Map<String, ScriptSession> systemScriptSession = null;
        if (map.get(userId) == null)
        {
            systemScriptSession = new ConcurrentHashMap<String, ScriptSession>();
        } else
        {
            systemScriptSession = map.get(userId);
        }
        // Registering the same userId and systemCode again replaces the earlier script session.
        systemScriptSession.put(systemCode, scriptSession);
        map.put(userId, systemScriptSession);
        log.info("dwr userId=" + userId + map.get(userId).values());

        application.setAttribute("dwr_online_info", map);
    }

    /***
     * 登出时移除用户所在ID
     * @param userId
     * @param systemCode
     * @param request
     */
    public static synchronized void removeUserSystemToMap (String userId, String systemCode,
            HttpServletRequest request)
    {
        ServletContext application = request.getSession().getServletContext();
        Map<String, Map<String, ScriptSession>> map = (Map<String, Map<String, ScriptSession>>) application
                .getAttribute("dwr_online_info");
        if (map != null)
        {
            Map<String, ScriptSession> systemScriptSession = map.get(userId);
            if (systemScriptSession != null)
            {
                systemScriptSession.remove(systemCode);
                if (systemScriptSession.size() == 0)
                {
                    map.remove(userId);
                    // The HTTP session is invalidated only when the user's last system entry is
                    // removed.
                    request.getSession().invalidate();
                }

            }
        }
        // When map is null, this stores null, which under the servlet API removes the attribute.
        application.setAttribute("dwr_online_info", map);

    }

}
