/*
 * Keeps a process-wide list of server sessions, each created with the "server" privilege and the
 * default language, and reports whether any non-server session is connected. addServerSession and
 * init are synchronized on the class, so names drawn from the list size don't collide. init fills
 * the list with defaultNum sessions only when it is empty.
 */
package mellano.oms.infra;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SessionMgr
{

	/**
     * java.util.List &lt; IlSession &gt;
     */
	private static List serverSessions=new ArrayList();
	private static final java.util.Random rand = new Random();

    /**
     * Resolved once when the class loads, from LanguageCodeTP's default value.
     */
    public static final LanguageCodeTP.LanguageCode defaultLangauge = 
            getDefaultLanguage();
	public static  int defaultNum = 2;
	public static  int maxNum = 5;
	
	public static int getDefaultNum()
	{
		return defaultNum;
	}
	
	public static void setDefaultNum(int val)
	{
		defaultNum = val;
	}
	
	public static int getMaxNum()
	{
		return maxNum;
	}
	
	public static void setMaxNum(int val)
	{
		maxNum = val;
	}
	
    private static LanguageCodeTP.LanguageCode getDefaultLanguage()
    {
        return (LanguageCodeTP.LanguageCode)LanguageCodeTP.def.getDefaultValue();
    }

	private static synchronized void init()
	{
		if(serverSessions.size() > 0)
			return;
		
		// Stops at the first failed creation after pushing message 3001, so fewer than defaultNum
		// sessions may exist.
		for(int i = 0; i < defaultNum; ++i)
		{
			IlSession newSession = addServerSession();
			if(newSession == null)
			{
				IlMessageStack mStack = IlSession.getDefaultSession().getIlMessageStack();
				mStack.push(3001, new Object[]{"Server"}, null);
				break;
			}
		}				
	}
	
	/**
     * @return mellano.oms.infra.IlSession
     */
	public static synchronized IlSession addServerSession()
	{
		// Names come from the current count; with two sessions stored the next is "server_2", and
		// a failed creation isn't stored, so its number is reused.
		int num = serverSessions.size();
		String sessionName = "server_" + num;

		// create session and user
		List privileges = new TypedList(String.class);
        // every server session gets the "server" privilege
        privileges.add("server");
		IlSession newSession = IlSession.createUserAndSession(sessionName, privileges, true, null, defaultLangauge);
		if(newSession != null)
		{
			serverSessions.add(newSession);
		}
		return newSession;
	}
	
	/**
     * @return true if any non-server session is connected
     */
	public static boolean isGuiUsersConnected()
	{
        Collection allSessions = EpiSessionContext.getAllSessions();
        Iterator iter = allSessions.iterator();
        while(iter.hasNext())
        {
        	// Every session from EpiSessionContext is cast to IlSession; the loop returns true at
        	// the first non-server session, and false when there are none.
        	IlSession sess = (IlSession)iter.next();
        	if(!sess.isServerSession())
            {
        		return true;
            }
        }
        return false;
	}
}
