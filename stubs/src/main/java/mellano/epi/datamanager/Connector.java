// Stand-in for the platform's data store connector (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import mellano.epi.reflect.Attribute;

import java.util.Collection;

/** What a data store uses to reach its storage: rows of intermediate objects. */
public interface Connector {
    void insertObject(Intermediate obj, Attribute[] atrs) throws ConnectorException;

    void insertObjects(Intermediate[] objs, Attribute[] atrs) throws ConnectorException;

    void updateAttributes(Intermediate obj, Attribute[] atrs, Attribute[] cons) throws ConnectorException;

    boolean updateAttributes(Intermediate obj, Attribute[] atrs, Attribute[] cons, UpdateStrictness strictness) throws ConnectorException;

    int deleteObject(Intermediate obj, Attribute[] cons) throws ConnectorException;

    /** Reads rows of cls whose constraint attributes equal those of example; adds new intermediates of cls to out. */
    int queryByExample(Class cls, Intermediate example, Attribute[] cons, Attribute[] atrs, Collection out) throws ConnectorException;
}
