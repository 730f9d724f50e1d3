/*
 * Configures and starts the sales engine when this managed component is constructed with its
 * settings map. The constructor stores the config xpath and URL in static fields.
 * salesEngineInitialize then builds a CNodeAccessor from them, and callInitializer reflectively
 * invokes a static init(CNodeAccessor) on a class looked up by name, so that class is needed only
 * at run time. The display flag is read after initialization, and all three settings are static,
 * so every instance shares them and the latest construction wins.
 */
package mellano.oms.infra;

import mellano.core.config.CNodeAccessor;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Here the SE service is initialized.
 */
public class SalesEngineInitializer extends ConfigurableCls implements SalesEngineInitializerMBean
{

    public static final String KEY_SE_CONFIG_XPATH = "SalesEngineConfigXpath";

    public static final String KEY_SE_CONFIG_URL   = "SalesEngineConfigUrl";
    
    private static final String KEY_SE_DISP_PRODUCT_TREE_IN_CATALOG_DETAILS = "DisplayProductTreeInCatalogDetails";
    
    /**
     * Until the settings supply values, both hold the key strings themselves; for example the
     * xpath is "SalesEngineConfigXpath".
     */
    private static String seConfigXpath = KEY_SE_CONFIG_XPATH;

    private static String seConfigUrl   = KEY_SE_CONFIG_URL;
    
    /**
     * Stays false unless the settings hold a Boolean under its key and initialization succeeded
     * first.
     */
    private static boolean m_isToDisplayProductConfigurationInViewCatalogDetails = false;
    /** the class
     *  com.mellano.salesengine.core.util.Initializer that should be located on the classpath */
    private static String INITIALIZER_CLASS = "com.mellano.salesengine.core.util.Initializer";

    /** Name of the method used to initialize in Initializer class */
    private static String INITIALIZER_CLASS_METHOD = "init";

    /**
     * Reads the SE settings and initializes the SE service.
     * @param initialSettings
     * @throws ManagementException
     */
    public SalesEngineInitializer(HashMap initialSettings) throws ManagementException {

        super(initialSettings);

        try {

            final String xpath = (String) initialSettings.get(KEY_SE_CONFIG_XPATH);
            // A missing xpath keeps the previous value, whereas the URL is set even when absent,
            // which leaves it null.
            if (xpath != null) {
                setSeConfigXpath(xpath);
            }

            final String urlStr = (String) initialSettings.get(KEY_SE_CONFIG_URL);
            setSeConfigUrl(urlStr);

            // Initialization runs before the display flag is read, so if it throws, the flag keeps
            // its earlier value.
            salesEngineInitialize();
            
            Boolean isToDisplayConfTreeInViewDetails = (Boolean) initialSettings.get(KEY_SE_DISP_PRODUCT_TREE_IN_CATALOG_DETAILS);
            if(isToDisplayConfTreeInViewDetails != null)
            	m_isToDisplayProductConfigurationInViewCatalogDetails = isToDisplayConfTreeInViewDetails.booleanValue();

        } catch (ManagementException e) {
            // Failures from salesEngineInitialize are already ManagementExceptions and pass
            // through without touching the message stack.
            throw e;
        } catch (Exception e) {
        	// Any other exception, such as a ClassCastException when a setting has the wrong type,
        	// is pushed to the session's message stack as message 3009 and then wrapped.
        	IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
            String m = "Service Ilinitializer failed"; 
            throw new ManagementException(m, e);
        }
    }

    private static final Log _log = LogManagerFactory.get().find(SalesEngineInitializer.class);

    /**
     * @return the SE XPATH
     */
    public static String getSeConfigXpath() {
        return seConfigXpath;
    }

    /**
     * @param seConfigXpath
     */
    public static void setSeConfigXpath(String seConfigXpath) {
        SalesEngineInitializer.seConfigXpath = seConfigXpath;
    }

    /**
     * @return the SE URL
     */
    public static String getSeConfigUrl() {
        return seConfigUrl;
    }

    /**
     * @param seConfigUrl
     */
    public static void setSeConfigUrl(String seConfigUrl) {
        SalesEngineInitializer.seConfigUrl = seConfigUrl;
    }

    /**
     * Initializes the SE service; errors are pushed to the message stack.
     */
    @Deprecated
    protected void salesEngineInitialization() {
        // Same steps as salesEngineInitialize, but every failure is only pushed onto the session
        // message stack, so the caller is never told that initialization failed.
        try {
            final String urlStr = getSeConfigUrl();
            final String xpath = getSeConfigXpath();

            final CNodeAccessor seCNodeAccessor = getCNodeAccessor(xpath, urlStr);
            callInitializer(seCNodeAccessor);

        } catch (ClassNotFoundException e) {
        	IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
        } catch (Exception e) {
        	IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Initializes the SE service.
     * @throws ManagementException
     */
    protected void salesEngineInitialize() throws ManagementException {
        try {
            final String urlStr = getSeConfigUrl();
            final String xpath = getSeConfigXpath();

            final CNodeAccessor seCNodeAccessor = getCNodeAccessor(xpath, urlStr);
            callInitializer(seCNodeAccessor);

        } catch (Exception e) {
            final String m = "Service Ilinitializer failed"; 
            // Any failure, including a missing initializer class or method, reaches the caller as
            // a ManagementException with the cause kept.
            throw new ManagementException(m, e);
        }

    }

    protected void callInitializer(CNodeAccessor seCNodeAccessor) throws ClassNotFoundException,
            SecurityException, NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        // The class is found by name at run time; init must be public and static, since invoke
        // gets a null target, and must take exactly one CNodeAccessor.
        final Class<?> initClass = Class.forName(INITIALIZER_CLASS);
        final Method initMethod = initClass.getMethod(INITIALIZER_CLASS_METHOD,
                new Class<?>[] { CNodeAccessor.class });
        initMethod.invoke(null, new Object[] { seCNodeAccessor });
    }

    public static boolean isToDisplayProductConfigurationInViewCatalogDetails() {
		return m_isToDisplayProductConfigurationInViewCatalogDetails;
	}
    
    
}
