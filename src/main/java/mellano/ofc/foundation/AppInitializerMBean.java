/*
 * Declares the attributes that management tooling sees on the initializer. AppInitializer
 * implements every method here over shared static state, so a value set through this interface
 * changes the same setting that the static accessors read, and the reverse holds too.
 */
package mellano.ofc.foundation;

import mellano.epi.management.Configurable;

public interface AppInitializerMBean extends Configurable{
	
		
		public int getClientSleepInterval();
		public String getGuiDateFormat();
		public boolean getGuiUseDefaultConnection();
		public void setGuiUseDefaultConnection(boolean val);
		public String getstartWorkingDay();
		public String getGuiDoubleFormat();
		public int getexternalTimeOut();
		public boolean getisLoadConfirmation();
		public int getpageCode();
		public String getGuiStylePath();
		public String[] getDomainPackages();
		public String[] getExcludedDataStores();
		public String getserverLocale();
		public void setserverLocale(String lang);
		public boolean getDISPLAYMsgId();
		public void setDISPLAYMsgId(boolean val);
		public boolean isPerformNotification();
		public void setPerformNotification(boolean val);
		public int getClientChunkSize();
		public boolean getHideInstructAreaOnNeg();

}
