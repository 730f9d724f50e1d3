/*
 * Defines an abstract business object, keyed by ObjName, that holds a code, a numeric min/max
 * range, a list of group names and an encoded string value. The static find and create methods and
 * createFromEncodedString obtain instances through DataManagerFactory. The public accessors that
 * end in Val wrap the abstract get/set pairs, and most of them catch any exception. A caught
 * exception is pushed as message 3009 onto the current IlSession's message stack, and the accessor
 * then returns a fallback: NaN for range values, null for text and false for tests.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Iterator;
import java.util.List;

public abstract class Validvalue  implements BusinessObject, NonTransactional, OnCreate
	{
		/**
		 * The atch$ constants state, by their names and values, that this class runs without
		 * transactions, is keyed by ObjName and keeps java.lang.String elements in groupList.
		 */
		public static final String atch$Validvalue$NoTransaction = "yes";
		public static final String atch$Validvalue$PrimaryKey = "ObjName";
		public static final String atch$groupList$ElementType = "java.lang.String";
		public abstract String getObjName();
		public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
		public static Validvalue find(String pk)
		{
			return (Validvalue) DataManagerFactory.get().findByPrimaryKey(Validvalue.class, pk);
		}
		public static Validvalue create(String pk) throws DataManagerException
		{
			return (Validvalue)(DataManagerFactory.get().create(Validvalue.class, pk));
		}
		public void onCreate()
		{


		}
		public abstract String getcode();
		public abstract void setcode(String code);
		public abstract double getmin();
		public abstract void setmin(double min);
		public abstract double getmax();
		public abstract void setmax(double max);
		protected abstract List getgroupList();
		protected abstract void setgroupList(List groupList);
		public abstract EncodedStringType.EncodedString getEncoded();
		public abstract void setEncoded(EncodedStringType.EncodedString encoded);
		/**
		 * Builds a new instance under a fresh IdGen.uniqueId key and takes its code from the
		 * encoded value. Any exception, including a null iVal, gives a null result instead of a
		 * throw.
		 */
		static public Validvalue createFromEncodedString(EncodedStringType.EncodedString iVal){
      Validvalue vv =null;
				try
				{				  
				  vv =  Validvalue.create(IdGen.uniqueId());
				  vv.setEncoded(iVal);
      	  vv.setcode(iVal.getCode());
      	  // -Double.MAX_VALUE is the most negative finite double, whereas Double.MIN_VALUE is the
      	  // smallest positive one, so this pair spans every finite value.
      	  vv.setmin(-Double.MAX_VALUE);
      	  vv.setmax(Double.MAX_VALUE);
	
				}
				catch(Exception e){vv=null;}
				return vv;
			}
			/**
			 * Decodes with the locale of the current session. On failure it reports message 3009
			 * and returns null.
			 */
			public java.lang.String getDecode(ExternalSystemTypeTP.ExternalSystemType externalSystem,LanguageCodeTP.LanguageCode locale)
			{
				try
				{
					return getEncoded().getDecode(IlSession.getSession().getLocale());
				}
				catch(Exception e)
				{
					IlMessage m = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(m);
					return null;
				}
			}
			public java.lang.String getCodeVal()
			{
				return getcode();
			}
			public void setCodeVal(StringHolder newval)
			{
				    setcode(newval.value);
			}
			public static final String atch$MinVal$ExportAsMethod = null;
			/**
			 * NaN on failure is the same marker that Uti.unknown(double) tests for, so callers can
			 * tell a failed read from a real bound.
			 */
			public double getMinVal()
			{
				try
				{
					return getmin();
				}
				catch(Exception e)
				{
					IlMessage m = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(m);
					return Double.NaN;
				}
			}
			public void setMinVal(double newval)
			{
				try
				{
					setmin(newval);
				}
				catch(Exception e)
				{
					IlMessage m = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(m);
				}
			}
			public static final String atch$MaxVal$ExportAsMethod = null;
			public double getMaxVal()
			{
				try
				{
					return getmax();
				}
				catch(Exception e)
				{
					IlMessage m = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(m);
					return Double.NaN;
				}
			}
			public void setMaxVal(double newval)
			{
				try
				{
					setmax(newval);
				}
				catch(Exception e)
				{
					IlMessage m = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(m);
				}
			}
			/**
			 * The narrowing cast from double saturates and maps NaN to 0. A failed read gives 0, a
			 * default -Double.MAX_VALUE gives Integer.MIN_VALUE, and 3.9 gives 3.
			 */
			public int getMinInt()
			{
				return (int)getMinVal();
			}
			public int getMaxInt()
			{
				return (int)getMaxVal();
			}
			public void setDecode(java.lang.String iCodeDecode,ExternalSystemTypeTP.ExternalSystemType externalSystem)
			{
				{ throw new AssertionException("Function mellano.oms.infra.Validvalue.setDecode() is not migrated yet");}
			}
			public boolean isCodeDecode()
			{
				try
				{
				  // Any non-null code counts as a code/decode value, whatever the min/max settings
				  // are.
				  return (getcode() == null)?false: true;
				}
				catch(Exception e)
				{
				
					IlMessage m = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(m);
					return false;
				}
			}
			public boolean isMinMax()
			{
				{ throw new AssertionException("Function mellano.oms.infra.Validvalue.isMinMax() is not migrated yet");}
			}
			public ListSet getILCODEMAPsVal()
			{
				{ throw new AssertionException("Function mellano.oms.infra.Validvalue.getILCODEMAPsVal() is not migrated yet");}
			}
			public void setILCODEMAPsVal(ListSet newval)
			{}
		public List getGroups()
		{
				{ throw new AssertionException("Function mellano.oms.infra.Validvalue.getGroups() is not migrated yet");}
		}
		/**
		 * Scans the group list with equals, so the match is exact and case-sensitive. A null group
		 * returns false at once. A null list or null element throws inside the try, is reported as
		 * message 3009 and gives false.
		 */
		public boolean isBelongToGroup(String iGroup)
		{
			try
			{
			  if(iGroup == null)
			    return false;
				List grs = getgroupList();
				for (Iterator _itr_gr = grs.iterator(); _itr_gr.hasNext(); ) {
					String gr = (String)_itr_gr.next();				
					if (gr.equals(iGroup)) return true;
				}
				return false;
			}
			catch(Exception e)
			{
			  IlMessage m = new IlMessage(3009,e,true);
			  IlSession.getSession().getMessageStack().push(m);
			  return false;
			}
		}
		public static ListSet getBelongsToGroup(ListSet iVvSet, String iGroup)
		{
				{ throw new AssertionException("Function mellano.oms.infra.Validvalue.getBelongsToGroup() is not migrated yet");}
		}
			public void addILCODEMAPs(ListSet newval)
			{
				{ throw new AssertionException("Function mellano.oms.infra.Validvalue.addILCODEMAPs() is not migrated yet");}
			}
	}
