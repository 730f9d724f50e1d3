package mellano.oms.connector;

import mellano.epi.error.AssertionException;
import mellano.epi.management.ManagementException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.oms.api.APILog;
import mellano.oms.infra.IlSession;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

/**
 * The connector service of the application configuration. The grammars come from the
 * "dataValidationFile" and "contextValidationFile" settings: a "file:" value is read as is, any
 * other value as a class resource relative to this package (e.g. "/OmsInterface.xsd").
 */
public class IlConnector extends IlConnectorBase
{
    public IlConnector(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);
        // The API log of the inbound requests (ApplicationProxyBean) is written next to the connector log.
        String encoding = (String)initialSettings.get("logEncoding");
        APILog.initLog(getlogDirName() + File.separator + "API_" + IlSession.getLogicalServerName() + ".log",
                encoding == null ? "UTF-8" : encoding, getlogSeverity().value);
    }

    protected Grammar createDataGrammar()
    {
        return loadGrammar(getvalidationFileName());
    }

    protected Grammar createContextGrammar()
    {
        return loadGrammar(getcontextValidationFileName());
    }

    private static Grammar loadGrammar(String fileName)
    {
        String location = fileName;
        if (!fileName.startsWith("file:"))
        {
            URL url = IlConnectorBase.class.getResource(fileName);
            if (url != null)
            {
                location = url.toString();
            }
        }
        try
        {
            return XmlGrammarManagerFactory.get().load(location);
        }
        catch (Exception e)
        {
            throw new AssertionException("IlConnector: cannot load the grammar '" + fileName + "': " + e.getMessage());
        }
    }
}
