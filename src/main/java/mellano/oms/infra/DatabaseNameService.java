/*
 * Named provider of identifiers, each fetched by running a configured SQL query through a JDBC
 * connector. Instances register under their name in a static permanent cache, either in the
 * three-argument constructor or, when built empty and filled through setters, in endData, and find
 * looks them up by that name. getNextId opens a connection, reads the first column of the first
 * row, and always releases the connection.
 */
package mellano.oms.infra;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.ConnectorException;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.reflect.ObjectCache;
import mellano.epi.reflect.PermanentObjectCache;
import mellano.epi.xml.XmlWrapup;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DatabaseNameService implements XmlWrapup 
{
	private static final ObjectCache _cache = new PermanentObjectCache();

	private String			 name;
	private String			 sqlStmt;
	private DataStore		 store;
	private JdbcConnector  jdbc;

  /**
   * Only the no-argument constructor adds to this list, so instances from the three-argument
   * constructor are found by find but never listed; entries are never removed.
   */
  private static List dnss = new ArrayList();

  public DatabaseNameService()
  {
    synchronized (dnss)
    {
        dnss.add(this);
    }
  }
  
  public static DatabaseNameService[] getDatabaseNameServices()
  {
    return (DatabaseNameService[])dnss.toArray(new DatabaseNameService[0]);
  }

  public static DatabaseNameService find(String name)
  {
		return (DatabaseNameService) _cache.find(name);
	}

  public DatabaseNameService(String name, String sqlStmt, JdbcConnector jdbc)
  {
      this.name			= name; 
      this.sqlStmt	= sqlStmt; 
      this.jdbc			= jdbc;

	    _cache.add(name);	
	    _cache.set(name, this);	
  }
	
	public void endData()
  {
		// The setters must have run before this, since name is the cache key.
		_cache.add(name);	
		_cache.set(name, this);	
	}

  public String getObjName(){ return name; }
  public void   setObjName(String name){ this.name = name; }
  
  public String getsqlStatement(){ return sqlStmt; }
  public void   setsqlStatement(String sqlStmt){ this.sqlStmt = sqlStmt; }
  
  public DataStore getdataStore(){ return store; }
  public void   setdataStore(DataStore store)
  {
    this.store = store;
    // Also replaces jdbc with the store's connector, so getNextId uses the store set last; the
    // store must be non-null and its connector a JdbcConnector, or this line throws.
    this.jdbc = (JdbcConnector)store.getConnector();
  }

  public String getNextId()
  {
      Connection con = null;
      ResultSet rs = null;
      String id = null;

      try
      {
          con = jdbc.getConnection();
          rs  = con.createStatement().executeQuery(sqlStmt);

          // Only the first row's first column is read: a result whose first value is 42 gives
          // "42", and an empty result gives null.
          if (rs.next())
              id = rs.getString(1);
          
          rs.close();

          return id;
      }
      catch (Exception e)
      {
          // Any failure, including an unset jdbc, is wrapped as a ConnectorException carrying only
          // the message, reported as message 3009, and turned into a null return.
          Exception ex = null;
          ex = new ConnectorException(e.getMessage());
          IlMessage msg = new IlMessage(3009, ex, true);
          IlSession.getSession().getMessageStack().push(msg);

          return null;
      }     
      finally
      {
          try
          {
              if (null!=rs) rs.close();    
          }
          catch (Exception e)
          {
              IlMessage Mess = new IlMessage(1000507, "ResultSet", e, true); 
              IlSession.getSession().getMessageStack().push(Mess);               
          }
          if (con != null)
          {
            try
            {
                  try
                  {
                        // The inner finally ensures close is still attempted if the app-server
                        // cleanup throws; either failure is reported as message 1000507 naming
                        // Connection.
                        AppServerInfoFactory.get().cleanupConnection(con);
                  }
                  finally
                  {
                        con.close();
                  }
            }
            catch (Exception ignored)
            {
                IlMessage Mess = new IlMessage(1000507, "Connection", ignored, true); 
                IlSession.getSession().getMessageStack().push(Mess);               
            }
          } // if          
      } // finally      
  }
}
