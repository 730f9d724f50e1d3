/*
 * Loads message definitions from four database tables into static lookup maps and serves localized
 * message and troubleshooting text from them. initialize reads handler classes, default messages,
 * localized texts and message-to-handler links over one connection. It builds handler instances
 * first, so message rows can point to them by id. find then resolves a definition by name or by
 * numeric id from the shared static maps, which only initialize fills, so find returns null until
 * it has run. Text lookups try the language plus channel key, then the language with the "*"
 * channel, and message text falls back to the default text.
 */
package mellano.oms.infra;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageDefinition
{
	/**
	 * Keyed by message name, while messages is keyed by Integer id; both hold the same definition
	 * objects, and a later row with the same name or id replaces the earlier entry.
	 */
	private static final Map msgNameMap  = new HashMap();
	private static final Map messages    = new HashMap();

    /**
     * Built once at class load and shared by every caller of getMissingMessageDefinition.
     */
    private static final MessageDefinition missingMsgDef = createMissingMsgDef();
    
    /**
     * initialize reads these columns by position 1 to 6, so their order must match the getInt and
     * getString indices there.
     */
    private static String msgDefaultStmt =
        "select m.message_id, " +
               "m.message_name, " +
               "m.def_text, " +
               "m.severity, " +
               "m.def_handler_id, " +
               "m.exception_type from msgdefault m";
    /**
     * Localized rows are ordered by uppercased language and channel; for each message, a later row
     * with the same key overwrites an earlier one.
     */
    private static String msgLocalizedStmt =
        "select l.message_id, " +
               "UPPER(l.language_id), " +
               "l.channel_code, " +
               "l.text, " +
               "l.troubleshooting from msglocalized l " + 
               "order by UPPER(l.language_id), l.channel_code";
    private static String msgHandlerStmt =
        "select h.handler_id, " +
               "h.handler_class from msghandler h";
    /**
     * Ordered by message_id because initialize groups consecutive rows of one message into a
     * single handler array.
     */
    private static String msgIdHandlerStmt = 
        "select i.message_id, " +
               "i.handler_id from msgidhandler i order by i.message_id";

	private static final Log log = LogManagerFactory.get().find(MessageDefinition.class);

	private int                  msgId;
	private String               msgName;
	private String               defText;
    private String               exceptionType;
	private MessageHandler       defHandler;
	/**
	 * Stays null for a message with no msgidhandler rows; isGui tolerates that.
	 */
	private MessageHandler[]     handlers;
	/**
	 * Keys are the locale language and the channel code joined by a colon; language "en" with
	 * channel "*" gives "en:*", the wildcard fallback.
	 */
	private Map                  localeText = new HashMap();
    private Map                  localeTroubleShooting = new HashMap();
	private ErrorCode            errorSeverity;

	public static void initialize()
	{
	    Connection         dbCon = null;
		PreparedStatement  msgStmt = null;
        ResultSet          msgRs = null;
		PreparedStatement  localizedStmt = null;
        ResultSet          localizedRs = null;
		PreparedStatement  handlerStmt = null;
        ResultSet          handlerRs = null;
		PreparedStatement  idHandlerStmt = null;
        ResultSet          idHandlerRs = null;

		try
		{
	        // Session-local storage under the Transaction.class key marks an active transaction;
	        // when it is TRUE the connection comes from DbUtil, otherwise from the domain data
	        // source.
	        Boolean isTransStarted =
	            (Boolean)EpiSessionContext.getCurrentSession().getSessionLocalStorage().get(
	               Transaction.class);
	        if(isTransStarted!=null && isTransStarted.booleanValue()) {
	        	dbCon = DbUtil.getConnection();
	        } else {
	        	dbCon = OmsDomain.dataSource.getConnection();
	        }
			// All four queries are opened on the same connection before any row is read; every
			// statement and result set is closed in the finally block.
			msgStmt = dbCon.prepareStatement(msgDefaultStmt);
	        msgRs = msgStmt.executeQuery();
			localizedStmt = dbCon.prepareStatement(msgLocalizedStmt);
	        localizedRs = localizedStmt.executeQuery();
			handlerStmt = dbCon.prepareStatement(msgHandlerStmt);
	        handlerRs = handlerStmt.executeQuery();
			idHandlerStmt = dbCon.prepareStatement(msgIdHandlerStmt);
	        idHandlerRs = idHandlerStmt.executeQuery();

			// Maps a handler id string to one handler instance; it is filled first because message
			// rows and id-handler rows look handlers up here.
			Map handlerMap = new HashMap();
			// next() positions on the first row, and the loop advances at its end until
			// isAfterLast, so an empty result skips it; a class that cannot be loaded or
			// instantiated aborts the whole load through the catch.
			if(handlerRs.next()) {
				do {
					Class cls = Class.forName(handlerRs.getString(2));
					MessageHandler msgHandler = (MessageHandler)cls.newInstance();
					handlerMap.put(handlerRs.getString(1), msgHandler);
					handlerRs.next();
				}
				while(!handlerRs.isAfterLast());
			}

			if(msgRs.next()) {
				do {
					MessageDefinition msgDefObj = new MessageDefinition();
			        msgDefObj.msgId = msgRs.getInt(1);
			        msgDefObj.msgName = msgRs.getString(2);
			        msgDefObj.defText = msgRs.getString(3);
					// The numeric severity column is turned into an ErrorCode through
					// ErrorCode.valueOf.
					msgDefObj.errorSeverity = ErrorCode.valueOf(msgRs.getInt(4));
			        // A default handler id that has no msghandler row leaves defHandler null.
			        msgDefObj.defHandler = (MessageHandler)handlerMap.get(msgRs.getString(5));
                    msgDefObj.exceptionType = msgRs.getString(6);
			        messages.put(new Integer(msgDefObj.msgId), msgDefObj);
					msgNameMap.put(msgDefObj.msgName, msgDefObj);
					msgRs.next();
				}
				while(!msgRs.isAfterLast());
			}

			if(localizedRs.next()) {
		        String key = null;
				do {
		            // Language and channel are trimmed so surrounding spaces do not end up in the
		            // lookup key.
		            String langid = localizedRs.getString(2).trim();
		            Locale locale = OmsDomain.getLocaleByLanguageCode(langid);
		            String channelCode = localizedRs.getString(3).trim();
                    MessageDefinition msgDef = (MessageDefinition) messages.get(new Integer(localizedRs.getInt(1)));
                    // Localized rows for message ids absent from msgdefault are skipped.
                    if (msgDef!=null) {
                        // The key uses the language of the mapped Locale, the same form
                        // getMessageText builds from a caller's Locale.
                        key = locale.getLanguage() + ":" + channelCode;
                        msgDef.localeText.put(key, localizedRs.getString(4));
                        msgDef.localeTroubleShooting.put(key, localizedRs.getString(5));
                    }

                    localizedRs.next();
				} while(!localizedRs.isAfterLast());
			}

			if(idHandlerRs.next()) {
				do {
                    // One outer pass per run of rows sharing a message_id.
                    List handlerList = new ArrayList(10);
					int message_id = idHandlerRs.getInt(1);
					// rows are ordered by message_id; collect all handlers of the current message
					do {
	                    // An unknown handler id adds a null element to the array.
	                    handlerList.add((MessageHandler)handlerMap.get(idHandlerRs.getString(2)));
					}
                    while (idHandlerRs.next() && message_id == idHandlerRs.getInt(1));

					MessageDefinition msgDefObj = (MessageDefinition)messages.get(new Integer(message_id));
					// Handler groups for message ids without a definition are dropped.
					if (msgDefObj != null) {
						msgDefObj.handlers = (MessageHandler[])handlerList.toArray(new MessageHandler[handlerList.size()]);
					}
				}
				while(!idHandlerRs.isAfterLast());
			}
		}
        catch (Exception e) {
            // Any failure during loading is rethrown wrapped, and the maps keep whatever entries
            // were added before it.
            throw new EpiIllegalStateException(
              "Failed to load the MessageDefinition from the database.",
                e);
        }
        finally
        {
            // Each resource is closed in its own try, so one failing close does not stop the rest;
            // close failures are pushed onto the session message stack as message 1000507 instead
            // of being thrown.
            try {
                if (null != msgRs ) {
                    msgRs.close();
                }
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            try
            {
                if (null != msgStmt)
                    msgStmt.close();
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            try {
                if (null != localizedRs ) {
                    localizedRs.close();
                }
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            try
            {
                if (null != localizedStmt)
                    localizedStmt.close();
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            try {
                if (null != handlerRs ) {
                    handlerRs.close();
                }
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            try
            {
                if (null != handlerStmt)
                    handlerStmt.close();
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            try {
                if (null != idHandlerRs ) {
                    idHandlerRs.close();
                }
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }

            try
            {
                if (null != idHandlerStmt)
                    idHandlerStmt.close();
            }
            catch(Exception e)
            {
                IlMessage msg = new IlMessage(1000507,"PreparedStatement",e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            
            // The connection goes through cleanupConnection first, and it is closed in an inner
            // finally, so it is closed even if cleanup throws.
            if (dbCon != null)
                try {
                    try {
                        AppServerInfoFactory.get().cleanupConnection(dbCon);
                    } finally {
                        dbCon.close();
                    }
                }
                catch (Exception e)
                {
                    IlMessage msg = new IlMessage(1000507,"Connection",e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
        }
	}

	/**
	 * Looks the definition up by message name in msgNameMap.
	 */
	public static MessageDefinition find(String msgId)
	{
		return (MessageDefinition)msgNameMap.get(msgId);
	}

	public static MessageDefinition find(int msgId)
	{
		return (MessageDefinition)messages.get(new Integer(msgId));
	}
	
    public static MessageDefinition getMissingMessageDefinition() {
        return missingMsgDef;
    }

	public MessageHandler[] getHandlers()
	{
		return handlers;
	}

	public int getMsgId()
	{
		return msgId;
	}

	public String getMsgName()
	{
		return msgName;
	}

    public String getMsgExceptionType()
    {
        return exceptionType;
    }

	public ErrorCode getErrorSeverity()
	{
		return errorSeverity;
	}

	/**
	 * Uses the session's sales channel as the channel code.
	 */
	public String getMessageText(Locale locale)
	{
		return getMessageText(locale, IlSession.getSession().getSalesChannel());
	}

	/**
	 * With language "de" and channel "X", the lookup tries "de:X", then "de:*", logs an error if
	 * both are missing, and then returns defText.
	 */
	public String getMessageText(Locale locale, String channelCode)
	{
		String lang = locale.getLanguage();
        String msgText = null;

        // A null channel skips the exact key and goes straight to the wildcard.
        if (channelCode != null) {
    		String key = lang + ":" + channelCode;
    		msgText = (String)localeText.get(key);
        }

		if(msgText == null) {
			String key = lang + ":*";
			msgText = (String)localeText.get(key);

			if(msgText == null) {
				log.error("Messages not found for language " + lang);
			}
		}

		if(msgText == null) {
			msgText = defText;
		}
        return msgText;
    }

	public String getTroubleshootingText(Locale locale)
	{
		return getTroubleshootingText(locale, IlSession.getSession().getSalesChannel());
	}

	/**
	 * Uses the same two keys as getMessageText but has no default text and does not log, so it
	 * returns null when neither key is present.
	 */
	public String getTroubleshootingText(Locale locale, String channelCode)
	{
		String lang = locale.getLanguage();
        String troubleShootingText = null;

        if (channelCode != null) {
    		String key = lang + ":" + channelCode;
    		troubleShootingText = (String)localeTroubleShooting.get(key);
        }

		if(troubleShootingText == null) {
			String key = lang + ":*";
			troubleShootingText = (String)localeTroubleShooting.get(key);
		}

        return troubleShootingText;
    }

	/**
	 * True once any handler is a GuiMessageHandler; false for a null or empty handler array.
	 */
	public boolean isGui()
	{
		for(int i = 0; handlers != null && i < handlers.length; i++) {
			if(handlers[i] instanceof GuiMessageHandler)
				return true;
		}
		return false;
	}
    
    /**
     * Returns the message name, the same value as getMsgName.
     */
    public String getMsgCode()
    {
        return msgName;
    }
    
    /**
     * Placeholder with id -1 and an empty handler array, so isGui is false; it has no localized
     * text, so getMessageText logs an error and returns defText.
     */
    private static MessageDefinition createMissingMsgDef() {
        MessageDefinition msgDef = new MessageDefinition();
        msgDef.msgId = -1;
        msgDef.msgName = "Missing MessageDefinition";
        msgDef.defText = "This is a placeholder to indicate that the real message definition was missing.";
        msgDef.errorSeverity = ErrorCode.errorCN;
        msgDef.handlers = new MessageHandler[0];
        return msgDef;
    }
}
