package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;
import mellano.epi.reflect.Persistent;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Per-pass state for XML mapping: a root element and a list of extra objects without duplicates.
 * done() resets both so the instance can be reused.
 */
public class MappingContext implements XmlMappingContext
{

    protected XmlElement rootElement = null;
    protected final List addedObjects = new ArrayList();

    /**
     * Shared, read-only empty result for removeExtraObjects(), so nothing is allocated when
     * nothing was added. Callers must not modify it.
     */
    private static final List emptyList = Collections.unmodifiableList(new ArrayList());
    private String interfaceName = null;
    
    public String getInterfaceName()
    {
        return interfaceName;
    }

    public void setInterfaceName(String newval)
    {
        interfaceName = newval;
    }

    /**
     * Creates a MappingContext instance for the specified implementation
     * class name, or a base MappingContext instance if the className is
     * null.  Any exception is pushed to the message stack of the current
     * session and null is returned to the caller.  This includes the case
     * where the specified class is not a MappingContext.
     **/
    public static MappingContext New(String className)
    {
        try
        {
            Class cls;
            if (className == null)
            {
                cls = MappingContext.class;
            }
            else
            {
                cls = Class.forName(className);
            }
            // The class needs an accessible no-arg constructor.
            return (MappingContext)cls.newInstance();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Returns the previous root, or null on first use, so callers can restore it.
     */
    public XmlElement setRootElement(XmlElement rootElement)
    {
        XmlElement elem = this.rootElement;
        this.rootElement = rootElement;
        return elem;
    }

    public XmlElement getRootElement()
    {
        return this.rootElement;
    }

    public boolean addExtraObject(Persistent obj)
    {
        // Duplicates are found by equals() with a linear scan. Re-adding returns false and keeps
        // the first insertion order.
        if (!addedObjects.contains(obj))
        {
            addedObjects.add(obj);
            return true;
        }
        return false;
    }

    public Collection removeExtraObjects()
    {
        if (addedObjects.isEmpty())
        {
            return emptyList;
        }
        // Copy before clearing so the returned list is unaffected by later adds.
        List tmpList = new ArrayList(addedObjects);
        addedObjects.clear();
        return tmpList;
    }

    public void done() throws DataMapException
    {
        this.rootElement = null;
        if (!addedObjects.isEmpty())
        {
            addedObjects.clear();
        }
    }
}
