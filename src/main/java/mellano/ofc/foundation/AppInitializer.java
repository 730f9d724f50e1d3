/*
 * Holds process-wide configuration for the client GUI and server setup in static fields. It fills
 * these fields from a settings map when a concrete subclass is constructed, and exposes them
 * through static accessors and through the instance getters of AppInitializerMBean. The
 * constructor first registers the instance as the singleton that getInstance returns. It then
 * copies each setting present in the map, loads the DAT files listed in filesToLoad, folds the
 * other data stores into GEN_DS, and starts the GUI and the optional event log. The order matters:
 * filesToLoad must be set before construction, and the exclusion list must be filled before
 * merging. Subclasses supply query names, class lookups and extra repository fields.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.Connector;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.datamanager.xmldatastore.XmlDataStore;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.xml.DatXmlReader;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ConstrainedDomain;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Notification;
import mellano.oms.infra.OmsJdbcConnector;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.ShortWeekDayTP;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class AppInitializer extends ConfigurableCls implements AppInitializerMBean, Registerable{
        private static AppInitializer appIni = null;
        
        /**
         * Returns the instance last stored by register, which the constructor calls as its first
         * step; before any subclass has been constructed this is null.
         */
        public static AppInitializer getInstance() {
          try {
            return appIni;
            
          } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
          }
          
          return null;
        }
        
		// SttributeSet contolable paramaters
		public static int clientSleepInterval = 10;
		/**
		 * These public statics are shared by the whole JVM. Each keeps its default until a
		 * constructor finds the matching key in its settings map or a setter runs, and a later
		 * construction overwrites them again.
		 */
		public static String GUIDateFormat = "dd/mm/yyyy hh:mm:ss";
		public static String GUIDoubleFormat = "4|~|.|~|,";
		public static boolean GUIUseDefaultUDAConnection = false;
		public static int clientChunkSize = 30;
		public static ShortWeekDayTP.ShortWeekDay StartWorkingDay = ShortWeekDayTP._2;
		public static int ClientFirstTimeFrame = 20;
		public static int ClientSecondTimeFrame = 60;
		public static boolean IsLoadConfirmation = true;
		public static int ExternalTimeOut = 320;
		public static int AvailableLoopInterval = 5;
		public static int PageCode = 0;
		public static String GUIStylePath = "OMSJclasses.css";
		public static String GUICustomStylePath = "Account/classes.css";
		public static boolean EventLog = false;
		public static boolean SortDomainValidValues = true;
		public static boolean DisplayMsgId = true;
		public static boolean performNotification = false;
		/**
		 * Paths that loadDatFiles reads in list order. Fill this through setfilesToLoad before the
		 * first construction, because the constructor loads the files and once loading succeeds
		 * later calls do nothing.
		 */
		private static List filesToLoad = new TypedList(String.class);
		private static int initMaxTimeMin = 10;

		/**
		 * Holds data store names; mergeDataStores compares them with DataStore.getName() to leave
		 * those stores and their name services untouched.
		 */
		protected static List excludedDataStores = new TypedList(String.class);

		// avoids loading the DAT files twice
		private static boolean loadedFiles = false;
		public static boolean proxyServerEnableInd = false;
		public static boolean eventServerEnableInd = false;
		/**
		 * An empty value makes setserverLocale fall back to the JVM default locale and write that
		 * locale's name back here.
		 */
		public static String serverLocale = "";
		public static String serverLocaleLang;
		public static Locale serverLocaleObj = null;
		public static String dateInitFuncName;
		public static boolean hideInstructAreaOnNeg = false;
		public static boolean isWorkingWithChannel = false;
		public static int searchUtilityMaxRecordsLimit = 2000;
		private static boolean isLoadGUIStringsAndMessages = false;
		/**
		 * Every setting is optional, and a missing key keeps the current value. A value of the
		 * wrong type throws ClassCastException; like any other failure here, it is pushed as
		 * message 3009 and rethrown as ManagementException, and any settings already copied stay
		 * applied.
		 */
		public AppInitializer(HashMap initialSettings) throws ManagementException {
			super(initialSettings);
			// Register the class
			
			try {
				// Registering first makes getInstance return this object while the rest of the
				// constructor runs, and it stays registered even if a later step throws.
				register();
				// Attributes
				String revisionClass = (String) initialSettings.get("revisionClass");
				if (revisionClass != null){
					// Class.forName throws when the named class cannot be loaded, and that aborts
					// the whole construction.
					AppRevision.revisionClass = Class.forName(revisionClass);
				}
				Integer clientSleepIntervalVal = (Integer) initialSettings
						.get("clientSleepInterval");
				if (clientSleepIntervalVal != null)
					clientSleepInterval = clientSleepIntervalVal.intValue();

				Integer clientChunkSizeVal = (Integer) initialSettings
						.get("clientChunkSize");
				if (clientChunkSizeVal != null)
					clientChunkSize = clientChunkSizeVal.intValue();

				Boolean hideInstructAreaOnNegVal = (Boolean) initialSettings
						.get("hideInstructAreaOnNeg");
				if (hideInstructAreaOnNegVal != null)
					hideInstructAreaOnNeg = hideInstructAreaOnNegVal
							.booleanValue();

				String GUIDateFormatVal = (String) initialSettings
						.get("GUIDateFormat");
				if (GUIDateFormatVal != null)
					GUIDateFormat = GUIDateFormatVal;

				String StartWorkingDayVal = (String) initialSettings
						.get("StartWorkingDay");
				if (StartWorkingDayVal != null)
					StartWorkingDay = (ShortWeekDayTP.ShortWeekDay) ShortWeekDayTP.def
							.findByCode(StartWorkingDayVal);

				String GUIDoubleFormatVal = (String) initialSettings
						.get("GUIDoubleFormat");
				if (GUIDoubleFormatVal != null) {
					// A value that ends in the "|~|" separator gets a trailing comma, so
					// "2|~|.|~|" is stored as "2|~|.|~|," and the last separator is followed by a
					// segment.
					if(GUIDoubleFormatVal.endsWith("|~|"))
						GUIDoubleFormatVal +=",";
					GUIDoubleFormat = GUIDoubleFormatVal;
				}
				Boolean GUIUseDefaultUDAConnectionVal = (Boolean) initialSettings
						.get("GUIUseDefaultUDAConnection");
				if (GUIUseDefaultUDAConnectionVal != null)
					GUIUseDefaultUDAConnection = GUIUseDefaultUDAConnectionVal
							.booleanValue();

				Integer ExternalTimeOutVal = (Integer) initialSettings
						.get("ExternalTimeOut");
				if (ExternalTimeOutVal != null)
					ExternalTimeOut = ExternalTimeOutVal.intValue();
				
				Boolean IsLoadConfirmationVal = (Boolean) initialSettings
				.get("IsLoadConfirmation");
				if (IsLoadConfirmationVal != null)
					IsLoadConfirmation = IsLoadConfirmationVal.booleanValue();
				
				Boolean EventLogVal = (Boolean) initialSettings
				.get("EventLog");
				if (EventLogVal != null)
					EventLog = EventLogVal.booleanValue();
				
				
				Integer PageCodeVal = (Integer) initialSettings
				.get("PageCode");
				if (PageCodeVal != null)
					PageCode = PageCodeVal.intValue();
				
				String GUIStylePathVal = (String) initialSettings
				.get("GUIStylePath");
				if (GUIStylePathVal != null)
					GUIStylePath = GUIStylePathVal;
				
				String GUICustomStylePathVal = (String) initialSettings.get("GUICustomStylePath");
				if (GUICustomStylePathVal != null) GUICustomStylePath = GUICustomStylePathVal;
				
				Boolean isLoadGUIStringsAndMessagesVal = (Boolean) initialSettings.get("loadGUIStringsAndMessages");
				if(isLoadGUIStringsAndMessagesVal!=null) {
					setLoadGUIStringsAndMessages(isLoadGUIStringsAndMessagesVal.booleanValue());
				}
				
				// Domain classes packges
				Object[] domainPackages = (Object[]) initialSettings
						.get("domainPackages");
				
				// Packages are appended to whatever Domain.m_domainPackages already holds; nothing
				// is removed, so a second construction appends them again.
				if (domainPackages != null) {
					for (int i = 0; i < domainPackages.length; i++)
						Domain.m_domainPackages.add(domainPackages[i]);
				}
				String sLocaleVal = (String)initialSettings.get("serverLocale");
				// This runs even when the key is absent. With null, the previous serverLocale is
				// kept; if that value is empty, the JVM default locale is used.
				setserverLocale(sLocaleVal);
				
				Boolean performNotification = (Boolean) initialSettings
						.get("performNotification");
				if (performNotification != null)
					AppInitializer.performNotification = performNotification
							.booleanValue();
				Boolean displayMsg = (Boolean) initialSettings
				.get("DisplayMsgId");
				if (displayMsg != null)
					DisplayMsgId = displayMsg.booleanValue();
				Boolean sortDomainVVs = (Boolean) initialSettings
				.get("SortDomainValidValues");
				if (sortDomainVVs != null)
					setSortDomainValidValues(sortDomainVVs.booleanValue());
				Integer searchUtilityMaxRecordsLimitVal = (Integer)initialSettings
				.get("searchUtilityMaxRecordsLimit");
				if(searchUtilityMaxRecordsLimitVal!=null)
					searchUtilityMaxRecordsLimit = searchUtilityMaxRecordsLimitVal.intValue();
				
				// Load DAT files
				loadFiles();
				
				// Exclude datastores from DataStore merging
				Object[] excludedDataStoresList = (Object[]) initialSettings
						.get("excludedDataStores");
				// Exclusions are read after the DAT files load but must be in place before
				// mergeDataStores, which reads this list. Names are appended to the existing
				// static list.
				if (excludedDataStoresList != null) {
					for (int i = 0; i < excludedDataStoresList.length; i++)
						excludedDataStores
								.add(excludedDataStoresList[i]);
				}
				// merge datastores 
				mergeDataStores();
				
				ConstrainedDomain.initialize();
				
				Boolean bLoadGUIStringsAndMessages = (Boolean)initialSettings.get("loadGUIStringsAndMessages");	
				UIservices.guiInitializer();
				
				// subscribe on EventLog
				if (EventLog) {
					
					// add the log events converter
					addEventsCodesDecodes();
					
					// initialize the log
					Notification.eventLog = true;
					// The event code converter is added and the static flag is set before the
					// notifications are obtained.
					Notification.getNotifications();

				}

				initializeQueryNamesForLog();

				// Flushes the default session's message stack only once every step has succeeded;
				// on failure, the catch pushes to the current session's stack instead.
				IlSession.getDefaultSession().getIlMessageStack().flush();
				
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				String m = "Service Ilinitializer failed";
				throw new ManagementException(m, e);
			}
		}
		/**
		 * Each name comes from a subclass override. Because this runs inside the superclass
		 * constructor, those overrides execute before the subclass's own field initializers have
		 * run.
		 */
		private void initializeQueryNamesForLog() {
			AppLog.eventsByEventTypeQueryName    = getEventsbyEventTypeQueryName  ();
	        AppLog.eventsQueryName               = getEventsQueryName             ();
	        AppLog.eventsByLogIdQueryName        = getEventsByLogIdQueryName      ();
	        AppLog.eventsbyEventTypeandActivityName = getEventsbyTypeandActivityQueryName();
		}
		protected abstract String getEventsbyEventTypeQueryName();
		protected abstract String getEventsQueryName();
		protected abstract String getEventsByLogIdQueryName();
		protected abstract String getEventsbyTypeandActivityQueryName();
		protected abstract void addEventsCodesDecodes();
		public abstract Class getSessionDataClass();
		public abstract Class getMacroLevelClass();
		public abstract Class getGuiAccountClass();
		public abstract Class getUserProfileClass();
		public abstract Class getXmlContainerClass();
		public abstract Class getExternalResponseClass();
		public abstract Class getCrmInterfaceClass();
		public abstract String getMsgTxtForPcruleName(Object pcRule);
		public abstract String getXmlConverterName();
		public abstract List filterAlgorithms(List algorithms, mellano.oms.infra.Error errorRule);
		public abstract ListSet getOrCreateTransitions();
		// Getters and Setters
		public static String getGUIDateFormat() {
			return GUIDateFormat;
		}

		public static void setGUIDateFormat(String val) {
			GUIDateFormat = val;
		}
		
		public static String getGUIStylePath() {
			return GUIStylePath;
		}

		public static void setGUIStylePath(String val) {
			GUIStylePath = val;
		}
		
		public static String getGUICustomStylePath() {
			return GUICustomStylePath;
		}

		public static void setGUICustomStylePath(String val) {
			GUICustomStylePath = val;
		}
		
		public static int getPageCode() {
			return PageCode;
		}

		public static void setPageCode(int val) {
			PageCode = val;
		}
		
		public static int getExternalTimeOut() {
			return ExternalTimeOut;
		}

		public static void setExternalTimeOut(int val) {
			ExternalTimeOut = val;
		}
		
		public static int getClientFirstTimeFrame() {
			return ClientFirstTimeFrame;
		}

		public static void setClientFirstTimeFrame(int val) {
			ClientFirstTimeFrame = val;
		}
		
		public static int getClientSecondTimeFrame() {
			return ClientSecondTimeFrame;
		}

		public static void setClientSecondTimeFrame(int val) {
			ClientSecondTimeFrame = val;
		}
		
		public static boolean getIsLoadConfirmation() {
			return IsLoadConfirmation;
		}

		public static void setIsLoadConfirmation(boolean val) {
			IsLoadConfirmation = val;
		}
	
		 public static boolean getEventLog() {
			return EventLog;
		}

		 public static void setEventLog(boolean val) {
			EventLog = val;
		}
		
		 public static int getAvailableLoopInterval() {
			return AvailableLoopInterval;
		}

		 public static void setAvailableLoopInterval(int val) {
			AvailableLoopInterval = val;
		}
		 
		public static boolean getproxyServerEnableInd() {
			return proxyServerEnableInd;
		}

		public static void setproxyServerEnableInd(boolean val) {
			proxyServerEnableInd = val;
		}
		
		public static boolean gethideInstructAreaOnNeg() {
			return hideInstructAreaOnNeg;
		}

		public static void sethideInstructAreaOnNeg(boolean val) {
			hideInstructAreaOnNeg = val;
		}
		
		public static String getdateInitFuncName() {
			return dateInitFuncName;
		}

		public static void setdateInitFuncName(String val) {
			dateInitFuncName = val;
		}
		
		public static int getclientChunkSize() {
			return clientChunkSize;
		}

		public static void setclientChunkSize(int val) {
			clientChunkSize = val;
		}

		public static String getGUIDoubleFormat() {
			return GUIDoubleFormat;
		}

		/**
		 * Returns the live list rather than a copy, so entries added through it before loading are
		 * seen by loadDatFiles.
		 */
		public static List getfilesToLoad() {
			return filesToLoad;
		}	
		public static void setfilesToLoad(List val) {
			filesToLoad = val;
		}	

		public static void setGUIDoubleFormat(String val) {
			GUIDoubleFormat = val;
		}

		public static int getinitMaxTimeMin() {
			return initMaxTimeMin;
		}
		public static void setinitMaxTimeMin(int val) {
			initMaxTimeMin = val;
		}

		public static boolean getGUIUseDefaultUDAConnection() {
			return GUIUseDefaultUDAConnection;
		}

		public static void setGUIUseDefaultUDAConnection(boolean val) {
			GUIUseDefaultUDAConnection = val;
		}

		public static int getclientSleepInterval() {
			return clientSleepInterval;
		}

		public static List getexcludedDataStores() {
			return excludedDataStores;
		}
		public static void setexcludedDataStores(List dataStores) {
			excludedDataStores = dataStores;
		}
		
		public static void setclientSleepInterval(int val) {
			clientSleepInterval = val;
		}

		public static boolean getSortDomainValidValues() {
			return SortDomainValidValues;
		}

		public static void setSortDomainValidValues(boolean val) {
			SortDomainValidValues = val;
	       
		}
		
		public static boolean getDisplayMsgId() {
			return DisplayMsgId;
		}

		public static void setDisplayMsgId(boolean val) {
			DisplayMsgId = val;
	       
		}
		public static int getSearchUtilityMaxRecordsLimit(){
			return searchUtilityMaxRecordsLimit;
		}
		public static void setSearchUtilityMaxRecordsLimit(int val){
			searchUtilityMaxRecordsLimit = val;
		}
		public static void obtainAttributes() {
		} 

		/**
		 * Runs loadDatFiles at most once per JVM. A failure is pushed and thrown as
		 * ManagementException, and loadedFiles stays false.
		 */
		public static void loadFiles() throws ManagementException{
			
			try{
				// loadedFiles becomes true only after every file has been processed. After a
				// failure, the next call reloads the whole list, including files that were already
				// read successfully.
				if (!loadedFiles) {
					loadDatFiles();
					loadedFiles = true;
				}
			}catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				throw new ManagementException("Loading DAT files failed", e);
			}
			
			
			
		}
		/**
		 * Reads the paths in filesToLoad in list order. The first file that fails stops the loop,
		 * so later files are not read; the error is thrown to the caller.
		 */
		private static void loadDatFiles() {
			try {
				FileReader stream;
				Iterator files = filesToLoad.iterator();
				while (files.hasNext()) {
		    		String datFile = (String)files.next(); 
					// FileReader decodes with the platform default charset and resolves relative
					// paths against the working directory.
					stream = new FileReader(datFile);
					try {
						DatXmlReader reader = new DatXmlReader();
						reader.process(stream, false);
					} finally {
						// Closing in finally releases the file even when process throws, before
						// the exception reaches the outer catch.
						stream.close();
					}
				}
			} catch (Exception e) {
				// Wrapped as an unchecked exception so that loadFiles can catch it, push message
				// 3009 and rethrow it as ManagementException.
				throw new IllegalStateException("Loading DAT files failed", e);
			}

		}

		/**
		 * Moves every data map from non-XML, non-excluded stores into GEN_DS and removes those
		 * stores. It then wraps JDBC connectors and repoints name services to GEN_DS. Any
		 * exception is pushed to the message stack and rethrown, leaving the merge partly done.
		 */
		protected static void mergeDataStores() {

			try {
				DataStore dataStore = null;
				DataStore gen_DS = DataStore.find("GEN_DS");
				List dataMaps = new ArrayList();
				DataStore[] dataStores = 
					DataStore.getDataStores();

				// GEN_DS's own maps are listed first, so they stay in the merged array ahead of
				// the maps moved in from other stores.
				dataMaps.addAll(Arrays.asList(gen_DS.getDataMaps()));
				int i;
				for (i = 0; i < dataStores.length; i++) {
					dataStore = dataStores[i];
					// GEN_DS itself and XmlDataStore instances are never merged, whatever the
					// exclusion list says.
					if (dataStore != gen_DS  &&  !(dataStore instanceof XmlDataStore)) {
						if (excludedDataStores.contains(dataStore
								.getName()))

							continue;
						DataMap[] datamaps = dataStore
								.getDataMaps();
						if (datamaps != null) {
							dataMaps.addAll(Arrays.asList(datamaps));
						}
						dataStore.setManagedStore(false);
						DataStore.remove(dataStore);
					}
				}

				DataMap dataMap = null;
				for (Iterator it = dataMaps.iterator(); it
						.hasNext();) {
					dataMap = (DataMap) it.next();
					// Every map is pointed at GEN_DS before setAssociatedMapsForAllMaps runs, so
					// the association step sees all maps under the one store.
					dataMap.setDataStore(gen_DS);
				}

				DataMap.setAssociatedMapsForAllMaps();

				// Example: if GEN_DS holds maps A and B and a store S holds C, GEN_DS ends with
				// [A, B, C] and S is no longer registered.
				gen_DS.setDataMaps((DataMap[]) dataMaps
						.toArray(new DataMap[0]));

				gen_DS.endData();

				// The store list is read again because the merged stores were removed. Every store
				// still registered, including excluded and XML ones, has its JdbcConnector wrapped
				// in an OmsJdbcConnector.
				dataStores = DataStore.getDataStores();
				for (i = 0; i < dataStores.length; i++) {
					dataStore =  dataStores[i];
					Connector connector = dataStore.getConnector();

					if (connector instanceof JdbcConnector) {
						JdbcConnector jdbc = (JdbcConnector) connector;
						OmsJdbcConnector omsJdbc = new OmsJdbcConnector(
								jdbc);
						dataStore.setConnector(omsJdbc);
					}
				}
				DatabaseNameService[] dbNameServices = 
					DatabaseNameService.getDatabaseNameServices();
				DatabaseNameService dns = null;
				for (i = 0; i < dbNameServices.length; i++) {
					dns = dbNameServices[i];
					dataStore = dns.getdataStore();
					// Name services with no store, already on GEN_DS, or on an excluded store keep
					// their current store.
					if (dataStore != null  && dataStore != gen_DS) {
						if (excludedDataStores.contains(dataStore
								.getName()))
							continue;
						dns.setdataStore(gen_DS);
					}
				}
			}catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				throw new IllegalStateException("Merging data stores failed", e);
			}
		}
		
		// interface methods

		public boolean isPerformNotification() {
			return performNotification;
		}

		public void setPerformNotification(boolean val) {
			performNotification = val;
		}

		/**
		 * The instance getters below serve the MBean interface and read the same static fields as
		 * the static accessors, so both views always agree.
		 */
		public int getClientSleepInterval() {
			return clientSleepInterval;
		}

		public int getClientChunkSize() {
			return clientChunkSize;
		}

		public boolean getHideInstructAreaOnNeg() {
			return hideInstructAreaOnNeg;
		}

		public String getGuiDateFormat() {
			return GUIDateFormat;
		}

		public boolean getGuiUseDefaultConnection() {
			return GUIUseDefaultUDAConnection;
		}

		public void setGuiUseDefaultConnection(boolean val) {
			GUIUseDefaultUDAConnection = val;
		}

		public String getstartWorkingDay() {
			// Decoded with the JVM default locale, not with serverLocaleObj.
			return StartWorkingDay
					.getDecode(Locale.getDefault());
		}

		public String getGuiDoubleFormat() {
			return GUIDoubleFormat;
		}

		public int getexternalTimeOut() {
			return ExternalTimeOut;
		}

		public boolean getisLoadConfirmation() {
			return IsLoadConfirmation;
		}

		public boolean geteventLog() {
			return EventLog;
		}

		public int getpageCode() {
			return PageCode;
		}

		public String getGuiStylePath() {
			return GUIStylePath;
		}

		public String getGuiCustomStylePath() {
			return GUICustomStylePath;
		}
		public String[] getDomainPackages(){
			// Returns a fresh array. Each entry is cast to String, so a non-String package that
			// came in through the settings array throws ClassCastException here.
			int len = Domain.m_domainPackages.size();
			String[] ret = new String[len];

			for (int i=0; i < len; i++) {
				ret[i] = (String)Domain.m_domainPackages.get(i);
			}
			return ret;
		}
		
		public String[] getExcludedDataStores(){
			int len = excludedDataStores.size();
			String[] ret = new String[len];

			for (int i=0; i < len; i++) {
				ret[i] = (String)excludedDataStores.get(i);


			}
			return ret;

		}
		
		public static boolean geteventServerEnableInd() {
			return eventServerEnableInd;
		}

		public static void seteventServerEnableInd(boolean val) {
			eventServerEnableInd = val;
		}
		
		public static Locale getServerLocale(){
			return serverLocaleObj;
		}
		
		public String getserverLocale() {
			return serverLocale;
		}
		/**
		 * Example: "en " gives serverLocale "en", serverLocaleLang "EN" and a Locale from
		 * getLocaleByLanguageCode("en"). A blank value trims to "", so on a JVM whose default is
		 * en_US the result is serverLocale "en_US" and serverLocaleLang "EN".
		 */
		public void setserverLocale(String lang) {
			if (lang != null) {
				serverLocale = lang.trim();
				serverLocaleLang = serverLocale.toUpperCase();
			}
			if (serverLocale.length() > 0) {
				serverLocaleObj = OmsDomain.getLocaleByLanguageCode(serverLocale);
			} else {
				serverLocaleObj = Locale.getDefault();
				serverLocale = serverLocaleObj.toString();
				serverLocaleLang = serverLocaleObj.getLanguage();
				serverLocaleLang = serverLocaleLang.toUpperCase();
			}
		}
		public boolean getDISPLAYMsgId() {
			return DisplayMsgId;
		}

		public void setDISPLAYMsgId(boolean val) {
			DisplayMsgId = val;
	       
		}
		public  void register() throws ManagementException{
		// Stores this as the singleton; a later construction replaces it, while every instance
		// shares the same static settings.
		appIni = this;
		}
		public abstract String addAcknowledgment(String ackCode, 
				String ackText, 
				String[] ackFields,	
				Object[] ackValues);
		public abstract String getSalesChannelDecode(String code);
		public String getRepositoryInfoString() {
			// Joins the base fields with '^', for example "10^30^false^dd/mm/yyyy hh:mm:ss^...". A
			// further '^' and the subclass fields are appended only when that array is non-null
			// and holds more than one entry.
			final char carat = '^';
			String[] baseFields = getBaseRepositoryFields();
			String[] additionalFields = getAdditionalRepositoryFields();
			StringBuffer buf = new StringBuffer();
			appendRepositoryInfo(buf, baseFields, carat);
			if (additionalFields != null && additionalFields.length > 1) {
				buf.append(carat);
				appendRepositoryInfo(buf, additionalFields, carat);
			}
			return buf.toString();
		}

		public String getAdditionalRepositoryFieldsString() {
			final char carat = '^';
			String[] additionalFields = getAdditionalRepositoryFields();
			StringBuffer buf = new StringBuffer();
			// Contains the subclass fields alone, joined with '^'.
			appendRepositoryInfo(buf, additionalFields, carat);
			return buf.toString();
		}

		private void appendRepositoryInfo(StringBuffer buf, String[] fields, char delimiter) {
			// The delimiter goes only between fields, so {"10","30","false"} becomes
			// "10^30^false"; an empty array appends nothing.
			if (buf == null) {
				throw new IllegalArgumentException("The buffer is null");
			}
			for (int i=0; i < fields.length; i++) {
				buf.append(fields[i]);
				if (i < fields.length -1) {
					buf.append(delimiter);
				}
			}
		}

		protected abstract String[] getAdditionalRepositoryFields();

		private String[] getBaseRepositoryFields() {
			// The array order is the field order in the repository string, so adding or moving an
			// entry shifts the position of every later field.
			String[] fields = new String[] 
               {String.valueOf(clientSleepInterval),
					String.valueOf(clientChunkSize),
					String.valueOf(hideInstructAreaOnNeg),
					GUIDateFormat,
					StartWorkingDay.toString(),
					GUIDoubleFormat,
					String.valueOf(ClientFirstTimeFrame),
					String.valueOf(ClientSecondTimeFrame),
					String.valueOf(IsLoadConfirmation),
					String.valueOf(ExternalTimeOut),
					String.valueOf(AvailableLoopInterval),
					String.valueOf(PageCode),
					GUIStylePath,
					String.valueOf(EventLog),
					String.valueOf(GUIUseDefaultUDAConnection),
					String.valueOf(DisplayMsgId),
					String.valueOf(performNotification),
					GUICustomStylePath,
			};

				return fields;

		}
		public boolean isWorkingWithChannel(){
			return isWorkingWithChannel;
		}
		
		public void setIsWorkingWithChannel(boolean val){
			isWorkingWithChannel = val;
		}

		/**
		 * @param isLoadGUIStringsAndMessages the loadGUIStringsAndMessages to set
		 */
		public static void setLoadGUIStringsAndMessages(boolean isLoadGUIStringsAndMessages) {
			// The constructor also sets this flag from the "loadGUIStringsAndMessages" key.
			AppInitializer.isLoadGUIStringsAndMessages = isLoadGUIStringsAndMessages;
		}
		/**
		 * @return the loadGUIStringsAndMessages
		 */
		public static boolean isLoadGUIStringsAndMessages() {
			return isLoadGUIStringsAndMessages;
		}
	}
