/*
 * Abstract business-object entity for a valid value (code, decode, language, numeric min/max and a
 * code/decode flag), with every attribute accessor left abstract. Its static helpers find or
 * create instances through the DataManager, keyed by ObjName. It also keeps one lazily built,
 * shared "AnyNumeric" instance.
 */
package mellano.oms.infra;

public abstract class GuiValidValue extends IlEntity implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{

  // %%AMDOCSMETABLOCK%%
     public static final String  atch$GuiValidValue$NoTransaction = "yes";
     /**
      * ObjName is declared as the primary key, so every pk string passed to find, findOrCreate and
      * create is an ObjName value.
      */
     public static final String  atch$GuiValidValue$PrimaryKey = "ObjName";
   // %%AMDOCSMETAENDBLOCK%%

  // attribute access methods.


  // %% by metadata
       public abstract String getObjName();

    

  // %% by metadata
       public abstract void setObjName(String ObjName) throws mellano.epi.error.ReadOnlyAttributeException;

    


  public static IlEntity find(String pk) {
     return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(GuiValidValue.class, pk);
  }

  /**
   * Looks the key up first and calls create with the same key only when the lookup returns null.
   */
  public static GuiValidValue findOrCreate(String pk) throws mellano.epi.datamanager.DataManagerException {
     GuiValidValue guivv = (GuiValidValue) 
       mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(GuiValidValue.class, pk);

     if (guivv != null) return guivv; 
    return (GuiValidValue) 
     mellano.epi.datamanager.DataManagerFactory.get().create(GuiValidValue.class, pk);
  }

  public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
     return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(GuiValidValue.class, pk);
  }

  /**
   * Generates a key with IdGen.uniqueId and passes it to create(String).
   */
  public static GuiValidValue create() throws mellano.epi.datamanager.DataManagerException {
     return (GuiValidValue) create(mellano.epi.util.IdGen.uniqueId());
  }



  

   // %% by metadata
     public abstract String getdecode();

    

   // %% by metadata
     public abstract void setdecode(String decode);

    


  

   // %% by metadata
     public abstract String getcode();

    

   // %% by metadata
     public abstract void setcode(String code);

    


  

   // %% by metadata
     public abstract String getlanguage();

    

   // %% by metadata
     public abstract void setlanguage(String language);

    


  

   // %% by metadata
     public abstract double getmin();

    

   // %% by metadata
     public abstract void setmin(double min);

    


  

   // %% by metadata
     public abstract double getmax();

    

   // %% by metadata
     public abstract void setmax(double max);

    


  

   // %% by metadata
     public abstract boolean getisCodeDecode();

    

   // %% by metadata
     public abstract void setisCodeDecode(boolean isCodeDecode);

    

  
     /**
      * Cached "AnyNumeric" instance, read and written only inside the synchronized
      * getAnyNumericValue, so access is serialized on the class lock.
      */
     private static GuiValidValue anyNumeric = null;

 /* Lazily creates the shared "AnyNumeric" valid value with empty code/decode
    and a zero range.
   */
 
   public static synchronized GuiValidValue getAnyNumericValue() 
   {
  try
  {
    
    // Built on the first call only; later calls return the cached instance unchanged.
    if( anyNumeric == null )
    {
      anyNumeric = (GuiValidValue)create("AnyNumeric");
      anyNumeric.setdecode(null); 
      anyNumeric.setcode(null);
      anyNumeric.setlanguage(null);
      anyNumeric.setmin(0);
      anyNumeric.setmax(0);
      anyNumeric.setisCodeDecode(false);
    }
    return anyNumeric;
  }
  catch (Exception e)
  {
    // Failures are pushed onto the session message stack with code 3009 and null is returned, the
    // same handling Factory uses.
    IlMessage msg = new IlMessage(3009,e,true );
    IlSession.getSession().getMessageStack().push(msg);
    return null;
  }
  }

  
}
