// Stand-in for the platform's XML mapping pass state (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

import java.util.Collection;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.reflect.Persistent;
import mellano.epi.xml.XmlElement;

public interface XmlMappingContext {

    /** Sets the root element of the pass and returns the previous one. */
    XmlElement setRootElement(XmlElement rootElement);

    XmlElement getRootElement();

    /** Queues a further object to be written in the same pass; false when already queued. */
    boolean addExtraObject(Persistent obj);

    /** The queued objects, emptying the queue. */
    Collection removeExtraObjects();

    void done() throws DataMapException;
}
