/*
 * Startup component built by the management layer with its settings. Its constructor looks up the
 * GEN_DS data store and installs a connection wrapper around it as OmsDomain's shared static
 * dataSource, so code reading that field relies on this constructor having run. A missing store or
 * a naming failure aborts construction with ManagementException.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataStore;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.oms.infra.domains.OmsDomain;

import java.util.HashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DatabaseInitializer extends ConfigurableCls implements DatabaseInitializerMBean 
{
  private static final Log log = LogManagerFactory.get().find(LogMessageHandler.class);
    
  public DatabaseInitializer(HashMap initialSettings) throws ManagementException
  {
      super(initialSettings);    
      InitialContext ctx = null;

      try
      {
          // The InitialContext is only opened and closed here; the store itself is found through
          // DataStore.find.
          ctx = new InitialContext();
          DataStore gen_DS = DataStore.find("GEN_DS");
          
          if (null == gen_DS)
              throw new ManagementException("Failed to lookup DataStore GEN_DS");
          
          OmsDomain.dataSource = new OmsDomain.DbConnection(gen_DS);

          log.info("Connection to GEN_DS established.");
      }
      catch(NamingException e)
      {
          throw new ManagementException("Failed to lookup DataSource", e);
      }
      finally
      {
          try
          {
              if (ctx != null)
                  ctx.close();
          }
          catch (NamingException ignored)
          {
            // A failure closing the context does not abort construction; it is reported as message
            // 1000507 naming InitialContext.
            IlMessage Mess = new IlMessage(1000507, "InitialContext", ignored, true);
            IlSession.getSession().getMessageStack().push(Mess);              
          }
      }
  } // DatabaseInitializer
} // class
