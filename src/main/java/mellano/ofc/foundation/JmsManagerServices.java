/*
 * Builds, once, a registry of the JMS managers enabled in the application configuration and of the
 * queue names each one owns, and resolves a queue name to its manager's Destination. getInstance
 * creates the instance through Factory.CreateAnon and runs init. init parses the configuration XML
 * at the Bootstrap URL and keeps services whose class name contains JmsManagerCls's name and whose
 * Generic IsEnabled property is "true". It then reads each kept service's id and queues fields.
 * The id set and the id-to-queue-set map are shared state. The add methods and
 * getContainingJmsManagerID lock the instance, while getJmsManagerIDs and getQueues read without
 * locking and return unmodifiable views.
 */
package mellano.ofc.foundation;

import mellano.epi.configuration.ApmAppConfig;
import mellano.epi.jms.JmsEpiException;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerCls;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.Msg;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.BootstrapFactory;
import mellano.epi.management.intermediate.EpiApplication;
import mellano.epi.management.intermediate.Field;
import mellano.epi.management.intermediate.PropertyValue;
import mellano.epi.management.intermediate.PropertyValueList;
import mellano.epi.management.intermediate.Service;
import mellano.epi.management.intermediate.ServiceListType;
import mellano.epi.management.intermediate.ServicePropertyValueList;
import mellano.epi.management.intermediate.Utility;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlParseException;
import mellano.oms.infra.Factory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.Destination;

import org.xml.sax.InputSource;

public class JmsManagerServices {
    
    /**
     * Set only after init completes; it stays null if init throws, so a later getInstance call
     * tries again.
     */
    private static JmsManagerServices theOne;
    
    private static final Log _log = LogManagerFactory.get().find(JmsManagerServices.class);
    
    /**
     * Every known manager id; each id added here also gets an entry in jmsManagerQueues.
     */
    private Set jmsManagerIDs;
        
    /**
     * Maps a manager id to the Set of its queue names; addQueue can create an entry for an id that
     * is not in jmsManagerIDs.
     */
    private Map jmsManagerQueues;
    
    
    /**
     * Synchronized on the class, so concurrent first calls create and initialize only one
     * instance.
     */
    public static synchronized JmsManagerServices getInstance() {
        if (theOne == null) {
            createInstance(); 
        }
        return theOne;
    } 
    
    
    private static void createInstance() {
        // theOne is assigned only after init completes. Other callers only see it after getInstance
        // releases its lock.
        JmsManagerServices instance = (JmsManagerServices) Factory.CreateAnon(JmsManagerServices.class);
        instance.init();
        theOne = instance;
    }
    
    
    /**
     * Reads the application configuration and collects the enabled JMS managers and their queues.
     */
    private void init() {
        
        ApmAppConfig apmConfig = null;
        EpiApplication app = null;
        try {
            Bootstrap bootstrap = BootstrapFactory.get();
            // The configuration location comes from Bootstrap. Parse errors are rethrown with their
            // cause.
            String apmXmlUrl = bootstrap.getAppConfigUrl();
            InputSource is = new InputSource(apmXmlUrl);
            app = Utility.parseEpiXml(is);
            
        } catch (XmlParseException xpe) {
            // Parse failures become unchecked, so they escape getInstance and leave theOne null.
            throw new RuntimeException("Cannot parse application configuration", xpe);
        } catch (IllegalValueException ive) {
            throw new RuntimeException("Illegal value in application configuration", ive);
        }
       
        // Created after parsing succeeds and before extraction, which writes into both.
        jmsManagerIDs = new HashSet();        
        jmsManagerQueues = new HashMap();
        
        List jmsManagerServices = getJmsManagerServices(app);
        extractJmsManagerServicesInformation(jmsManagerServices);
    }
    
    
    /**
     * A read-only view of the live set, so later additions show through; it is not synchronized
     * with the add methods.
     */
    public Set getJmsManagerIDs() {
        return Collections.unmodifiableSet(jmsManagerIDs);
    }

    /**
     * Adding a known id keeps its existing queue set rather than replacing it.
     */
    public synchronized void addJmsManagerID(String jmsManagerID) {
        jmsManagerIDs.add(jmsManagerID);
        if (!jmsManagerQueues.containsKey(jmsManagerID)) {
            jmsManagerQueues.put(jmsManagerID, new HashSet());
        }    
    }
    
    /**
     * The parameter shadows the field; each element of the argument is cast to String and added in
     * turn under the same lock.
     */
    public synchronized void addJmsManagerIDs(Collection jmsManagerIDs) {
        Iterator itr = jmsManagerIDs.iterator();
        while (itr.hasNext()) {
            addJmsManagerID((String)itr.next());
        }
    }
    
    /**
     * An unknown id gives the immutable empty set rather than null.
     */
    public Set getQueues(String jmsManagerID) {
        if (!jmsManagerQueues.containsKey(jmsManagerID)) {
            return Collections.EMPTY_SET;
        }
        return Collections.unmodifiableSet((Set) jmsManagerQueues.get(jmsManagerID));
    }
    
    /**
     * Creates the queue set for an unseen id, and a repeated queue name is absorbed by the set.
     * The same queue name can still sit under several ids.
     */
    public synchronized void addQueue(String jmsManagerID, String QName) {
        Set queues = null;
        
        if (!jmsManagerQueues.containsKey(jmsManagerID)) {
            queues = new HashSet();
            jmsManagerQueues.put(jmsManagerID, queues);
        } else {
            queues = (Set) jmsManagerQueues.get(jmsManagerID);
        }    
        queues.add(QName);
    }
    
    
    /**
     * Matches the class name by substring and the property strings exactly and case-sensitively:
     * IsEnabled "True", or no IsEnabled at all, leaves a service out. A null service list yields
     * an empty result.
     */
    protected List getJmsManagerServices(EpiApplication app) {
        
        List jmsManagers = new LinkedList();
        
        ServiceListType servicesList = app.getServiceList();
        Collection services = Collections.EMPTY_LIST;
        if (servicesList != null) {
            services = servicesList.getService();
        }
        Iterator itr = services.iterator();
        while (itr.hasNext()) {
            Service service = (Service) itr.next();
            
            if (service.getClassName().indexOf(JmsManagerCls.class.getName()) != -1) {
                Collection propertyValues = service.getServicePropertyValueList();
                // Once a service is included, its remaining property lists are not scanned, so it
                // is added at most once.
                boolean added = false;
                
                Iterator itr2 = propertyValues.iterator();
                while (itr2.hasNext() && !added) {
                    ServicePropertyValueList spvList = (ServicePropertyValueList) itr2.next();
                    if (spvList.getNodeName().equals("Generic")) {
                        Collection props = spvList.getPropertyValue();
                        Iterator itr3 = props.iterator();
                        while (itr3.hasNext()) {
                            PropertyValue prop = (PropertyValue) itr3.next();
                            if (prop.getPropertyName().equals("IsEnabled")) {
                                if (prop.getValue().equals("true")) {
                                    jmsManagers.add(service);
                                    added = true;
                                    break;  
                                }
                            }
                        }
                    }
                }
                
            }
        }
        
        return jmsManagers;
    }
    
    
    protected void extractJmsManagerServicesInformation(List jmsManagerServices) {
        
        // Each service is handled id first, because its queues are filed under the id just read; a
        // null id files them under the null key.
        if (jmsManagerServices == null) return;
        
        String jmsManagerID = null;
        Iterator itr = jmsManagerServices.iterator();
        
        while (itr.hasNext()) {
            Service service = (Service) itr.next();
            
            jmsManagerID = extractJmsManagerID(service);
            extractJmsManagerQueues(service, jmsManagerID);
        }
    }
    
    
    /**
     * Uses the first field named id, and the value of the first property in its first Generic
     * list, whatever that property's name. The id gets a fresh empty queue set via put, so an id
     * repeated in the configuration loses the queues gathered for its earlier service. Returns
     * null when no such field or list exists.
     */
    protected String extractJmsManagerID(Service service) {
        
        String jmsManagerID = null;
        Iterator fieldsIterator = service.getFieldList().getField().iterator();
        while (fieldsIterator.hasNext()) {
            Field field = (Field) fieldsIterator.next();
            if (field.getName().equals("id")) {
                
                Iterator pvlIterator = field.getPropertyValueList().iterator();
                while (pvlIterator.hasNext()) {
                    PropertyValueList pvList = (PropertyValueList) pvlIterator.next();
                    
                    if (pvList.getNodeName().equals("Generic")) {
                        PropertyValue prop =  (PropertyValue) ((TypedList) pvList.getPropertyValue()).get(0);
                        jmsManagerID = prop.getValue();
                        jmsManagerIDs.add(jmsManagerID);
                        jmsManagerQueues.put(jmsManagerID, new HashSet());
                        return jmsManagerID;
                    }
                }
            }
        }
        
        return jmsManagerID;
    }
    
    
    /**
     * Only the first field named queues is processed; within it, every Generic list contributes
     * each QName property as a queue.
     */
    protected void extractJmsManagerQueues(Service service, String jmsManagerID) {
        boolean added = false;
        
        Iterator fieldsIterator = service.getFieldList().getField().iterator();
        while (fieldsIterator.hasNext() && (!added)) {
            Field field = (Field) fieldsIterator.next();
            if (field.getName().equals("queues")) {
                
                Iterator pvlIterator = field.getPropertyValueList().iterator();
                while (pvlIterator.hasNext()) {
                    PropertyValueList pvList = (PropertyValueList) pvlIterator.next();
                    
                    if (pvList.getNodeName().equals("Generic")) {
                        Iterator propIterator = pvList.getPropertyValue().iterator();
                        while (propIterator.hasNext()) {
                            PropertyValue prop =  (PropertyValue) propIterator.next();
                            if ((prop.getPropertyName().equals("QName"))) {
                                addQueue(jmsManagerID, prop.getValue());
                            }
                        }
                    }
                }
                
                added = true;
            }
        }
    }
    
    
    /**
     * Throws JmsEpiException when no registered manager owns the queue; otherwise asks
     * JmsManagerFactory for that manager and returns its Destination.
     */
    public Destination getDestination(String queueName) throws JmsEpiException {
        String jmsManagerID = getContainingJmsManagerID(queueName);
        JmsManager manager = JmsManagerFactory.get(jmsManagerID);
        return manager.getDestination(queueName);
    }
    

    /**
     * Scans the map in HashMap order, which is unspecified, so a queue listed under two ids may
     * resolve to either. With no match it throws, using Msg.def.get(1, queueName) as the text.
     */
    public synchronized String getContainingJmsManagerID(String queueName) throws JmsEpiException {
        
        String jmsManagerID = null; 
        
        Iterator itr = jmsManagerQueues.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry e = (Map.Entry) itr.next();
            jmsManagerID = (String) e.getKey();
            
            Set queues = (Set) e.getValue();
            if (queues.contains(queueName))
                return jmsManagerID;
        }
        
        throw new JmsEpiException(Msg.def.get(1, queueName));
        
    }
}
