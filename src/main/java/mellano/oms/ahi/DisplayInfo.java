/*
 * Keeps display settings for one attribute, named by atr, as two parallel string lists, so that
 * the value for properties[i] is vals[i]. Instances are non-transactional business objects created
 * through the data manager under a fresh unique id. The New factories fill them from an attribute
 * name, from another instance, or from the enabled, visible and bold flags of a FieldAttributes.
 * setProperty and getValue read and write one property by name while keeping both lists the same
 * length. toString and toStringList render instances as text of the form atr,name=value,...
 * Failures inside the try blocks are pushed as message 3009 and reported as null or an empty list.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.IdGen;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class DisplayInfo
    implements
      BusinessObject,
      NonTransactional
{
    //-------------------------------------------//
    // OFC usage                                 //
    //-------------------------------------------//
    public static final String atch$DisplayInfo$NoTransaction = "yes";
    public static final String atch$DisplayInfo$PrimaryKey = "ObjName";
    public abstract String getObjName();
    public abstract void setObjName( String objName ) throws ReadOnlyAttributeException;
    /**
     * find and create use ObjName as the primary key; create throws DataManagerException rather
     * than reporting it.
     */
    public static DisplayInfo find( String pk )
    {
        return (DisplayInfo)DataManagerFactory.get().findByPrimaryKey( DisplayInfo.class, pk );
    }

    public static DisplayInfo create( String pk ) throws DataManagerException
    {
        return (DisplayInfo)DataManagerFactory.get().create( DisplayInfo.class, pk );
    }
  
    //-------------------------------------------//
    // attributes                                //
    //-------------------------------------------//
    public static final String atch$properties$ElementType = "java.lang.String";
    public static final String atch$vals$ElementType = "java.lang.String";
    protected abstract String getatr();
    protected abstract void setatr( String atr );
    protected abstract List getproperties();
    protected abstract void setproperties( List properties );
    protected abstract boolean addproperties( String property );
    protected abstract List getvals();
    protected abstract void setvals( List vals );
    protected abstract boolean addvals( String val );

    //-------------------------------------------//
    // class API                                 //
    //-------------------------------------------//
    protected abstract String setvals(int index, String val);
    /**
     * The copy gets its own unique key, and its atr and both lists are set from orig's getters.
     */
    public static DisplayInfo New( DisplayInfo orig )
    {
        // The unique id is passed only so that an object gets created. It becomes atr at first and
        // is overwritten by orig's atr below.
        DisplayInfo me = DisplayInfo.New( IdGen.uniqueId() );
        if( me == null )
            return null;
        me.setatr( orig.getatr() );
        me.setproperties( orig.getproperties() );
        me.setvals( orig.getvals() );
        return me;
    }

    /**
     * The object is created under a new unique ObjName, separate from atr, and starts with empty
     * property and value lists.
     */
    public static DisplayInfo New( String atr  )
    {
        try 
        {
            DisplayInfo dispInfo = DisplayInfo.create( IdGen.uniqueId() );
            dispInfo.setatr( atr );
            dispInfo.setproperties( Collections.EMPTY_LIST );
            dispInfo.setvals( Collections.EMPTY_LIST );
            return dispInfo;
          
        } 
        catch ( Exception e ) 
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
    }
    
    public static DisplayInfo New (String atr, FieldAttributes atrInfo)
    {
        
      try
      {
        // As in the copy factory, New receives a throwaway unique id and atr is set right after.
        // If New returns null, setatr throws, and this method reports the exception and returns
        // null.
        DisplayInfo newInfo = New( IdGen.uniqueId() );
        newInfo.setatr(atr);
        // Each flag adds one property with the value "1" for true or "0" for false, in the order
        // enabled, visible, bold. Example: enabled true, visible false, bold false gives
        // properties [enabled, visible, bold] and vals [1, 0, 0], which toString prints as
        // atr,enabled=1,visible=0,bold=0.
        newInfo.addproperties("enabled");
        if (atrInfo.getIsEnableVal())
          newInfo.addvals("1");
        else
          newInfo.addvals("0");
        newInfo.addproperties("visible");
        if (atrInfo.getIsVisibleVal())
          newInfo.addvals("1");
        else
          newInfo.addvals("0");
        newInfo.addproperties("bold");
        if (atrInfo.getIsFontBoldVal())
          newInfo.addvals("1");
        else
          newInfo.addvals("0");
          return newInfo;
      } 
      catch ( Exception e ) 
      {
        IlMessage msg = new IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push( msg );
        return null;
      }
    }
        

    public String getAtrVal()
    {
        try 
        {
            return getatr();
        } 
        catch ( Exception e ) 
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
    }

    public void setProperty( String property, String value )
    {
        try 
        {

            // An existing property is updated in place at its index, while a new one is appended
            // to both lists, so they stay aligned. With a repeated name, indexOf finds only the
            // first occurrence.
            int i = getproperties().indexOf( property );
            if( i>=0 )
            {
                setvals(i, value);
            }
            else
            {
                addproperties( property );
                addvals( value );
            }
            
        } 
        catch ( Exception e ) 
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        
    }
    
    public String getValue(String property)
    {
        try
        {
            int i = getproperties().indexOf(property);
            // A property that is not present gives null; otherwise the value is read from vals at
            // the same index as the name.
            if(i < 0)
              return null;
            return (String)getvals().get(i);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
            
    }
		
    public String toString()
    {  
        try 
        {
            // With no properties the result is null, even when atr is set, and toStringList leaves
            // such objects out.
            if( getproperties().isEmpty() )
                return null;
            // Produces atr followed by ,name=value for each property, in list order.
            StringBuffer s = new StringBuffer( getatr() );
            int len = getproperties().size();
            for( int i=0; i<len; i++ )
            {
                s.append(',');
                s.append( getproperties().get(i) );
                s.append('=');
                s.append( getvals().get(i) );
            }
            return s.toString();
        } 
        catch ( Exception e ) 
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
    }
  
    public static List toStringList( ListSetHolder io_infoSet )
    {
        try 
        {
            List strList = new TypedList(String.class) ;
            
    
            // Each DisplayInfo in the holder's set is rendered with toString, and null results are
            // skipped, so the list can be shorter than the set. Any exception discards the partial
            // list and yields an empty list.
            for(Iterator infoIterator=io_infoSet.value.iterator();infoIterator.hasNext();)
            {
                DisplayInfo i = (DisplayInfo) infoIterator.next();
                String s = i.toString();
                if( s != null )
                  strList.add( s );
            }
            return strList;
        } 
        catch ( Exception e ) 
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return Collections.EMPTY_LIST;
        }
    }
}
