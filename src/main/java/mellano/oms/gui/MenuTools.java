/*
 * Abstract persistent entity for one tool entry in a menu band; the data manager supplies field
 * storage through the abstract get/set pairs. Public wrappers around those accessors catch any
 * exception, push an IlMessage with code 3009 onto the session message stack, and return null,
 * Uti.unknownIntCN or ErrorCode.errorCN instead of throwing. CreateNewMenuTool reuses or creates
 * the entity under a key built from the menu, band and tool IDs joined by "|_|", then writes
 * thirteen fields through the wrappers. AddTool calls it and appends the result to a list set held
 * by the caller. Failures reach the caller as message-stack entries and null results, not as
 * exceptions.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

/**
* MenuTools Entity Role Class
**/
 public abstract class MenuTools extends IlEntity implements Persistent,NonTransactional
{
   /**
    * Class-level string constant; its value pairs with the NonTransactional marker interface the
    * class implements.
    */
   public static final String atch$MenuTools$NoTransaction = "yes";
	/**
	 * Names ObjName as the primary key attribute; find and create below take the key string
	 * directly.
	 */
	public static final String atch$MenuTools$PrimaryKey = "ObjName";
	/**
	 * Delegates to the data manager's primary-key lookup for this class and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find( String pk )
   {return (IlEntity)DataManagerFactory.get().findByPrimaryKey( MenuTools.class, pk );}

   /**
    * Unlike the wrappers below, this lets DataManagerException propagate instead of reporting it
    * on the message stack.
    */
   public static IlEntity create( String pk ) throws DataManagerException
   {return (IlEntity)DataManagerFactory.get().create(MenuTools.class, pk);}

	/* Attributes/Field Declarations*/
   public abstract String getmenuID();
   public abstract void setmenuID(String p_val);
   
   public abstract String getbandID();
   public abstract void setbandID(String p_val);
   
   public abstract String gettoolID();
   public abstract void settoolID(String p_val);
   
   public abstract String gettoolName();
   public abstract void settoolName(String p_val);
   
   public abstract String gettoolCaption();
   public abstract void settoolCaption(String p_val);
   
   public abstract String gettoolTipText();
   public abstract void settoolTipText(String p_val);
   
   public abstract String geticonID();
   public abstract void seticonID(String p_val);
   
   public abstract String getenabled();
   public abstract void setenabled(String p_val);
   
   /**
    * Protected, so callers outside the package and subclasses reach the visible flag only through
    * getVisibleVal and setVisibleVal.
    */
   protected abstract String getvisible();
   protected abstract void setvisible(String p_val);
   
   public abstract String getorderNum();
   public abstract void setorderNum(String p_val);
   
   public abstract String getsubBandID();
   public abstract void setsubBandID(String p_val);
   
   /**
    * Stored as int, so its wrapper reports failure with Uti.unknownIntCN rather than null.
    */
   protected abstract int getcaptionID();
   protected abstract void setcaptionID(int p_val);
   
   protected abstract int gettooltipID();
   protected abstract void settooltipID(int p_val);
	
	/**
	 * This accessor and the four pairs after it have no public wrapper here, and CreateNewMenuTool
	 * never sets them.
	 */
	protected abstract String gethref();
   protected abstract void sethref(String p_val);
   
   protected abstract String getfunctionId();
   protected abstract void setfunctionId(String p_val);
   
   protected abstract String getfunctionName();
   protected abstract void setfunctionName(String p_val);
   
   protected abstract String getparentBandId();
   protected abstract void setparentBandId(String p_val);
   
   protected abstract String getdynamicSubBandId();
   protected abstract void setdynamicSubBandId(String p_val);
   
   
	/*Wrapper Methods*/	
	public String getMenuIDVal() 
	{
		// If the generated accessor throws, the exception travels inside message 3009 on the
		// session stack and the caller gets null, which looks the same as a stored null value.
		try{
			return getmenuID();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setMenuIDVal(String newval)
	{
        // Starts as success; only the catch path returns errorCN, so a successful set always
        // returns successCN.
        ErrorCode retVal=ErrorCode.successCN;
        try{
        setmenuID(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }
	public String getBandIDVal() 
	{
		try{
			return getbandID();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setBandIDVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{
        setbandID(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }
	/**
	 * Same pattern as the menu and band wrappers: the exception becomes message 3009 and the
	 * result is null.
	 */
	public String getToolIDVal() 
	{
		try{
			return gettoolID();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setToolIDVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{
        settoolID(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }		
	public String getToolNameVal() 
	{
		try{
			return gettoolName();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setToolNameVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{
        settoolName(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }		
	public String getToolCaptionVal() 
	{
		try{
			return gettoolCaption();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setToolCaptionVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{
        settoolCaption(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }		
	public String getToolTipTextVal() 
	{
		try{
			return gettoolTipText();
		} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	/**
	 * A failing setter leaves the stored value unchanged as far as this code can tell, and signals
	 * the failure only through its ErrorCode and the pushed message.
	 */
	public ErrorCode setToolTipTextVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{   
        settoolTipText(newval);
        return retVal;
        } catch (Exception e) {
           IlMessage msg = new  IlMessage( 3009, e, true );
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
        }
    }		
	public String getIconIDVal() 
	{
		try{
			return geticonID();
		} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setIconIDVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{   
        seticonID(newval);
        return retVal;
        } catch (Exception e) {
           IlMessage msg = new  IlMessage( 3009, e, true );
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
        }
    }		
	public String getSubBandIDVal() 
	{
		try{
			return getsubBandID();
		} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setSubBandIDVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{   
        setsubBandID(newval);
        return retVal;
        } catch (Exception e) {
           IlMessage msg = new  IlMessage( 3009, e, true );
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
        }
    }
	
	public String getEnabledVal() 
	{
		try{
			return getenabled();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setEnabledVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{
        setenabled(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }
	
	/**
	 * Public wrapper over the protected getvisible accessor.
	 */
	public String getVisibleVal() 
	{
		try{
			return getvisible();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setVisibleVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{
        setvisible(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }
	
	/**
	 * The order number is held as a String, so any numeric meaning must be parsed by the caller.
	 */
	public String getOrderNumVal() 
	{
		try{
			return getorderNum();
			} 
		catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public ErrorCode setOrderNumVal(String newval)
	{
        ErrorCode retVal=ErrorCode.successCN;
        try{
        setorderNum(newval);
        return retVal;
        } catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }
	
	//-------------------------------[MENU ToolTips]---------------------------  
	
	public int getCaptionIdVal()
	{
	   // On failure returns Uti.unknownIntCN, so callers must compare against that constant to
	   // detect a failed read.
	   try{
		      return getcaptionID();
		   } 
		   catch (Exception e) {
		      IlMessage msg = new  IlMessage( 3009, e, true );
		      IlSession.getSession().getMessageStack().push(msg);
		      return Uti.unknownIntCN;
         }
	}

	public ErrorCode setCaptionIdVal( int val)
	{
	   ErrorCode retVal=ErrorCode.successCN;
	   try{setcaptionID( val);
	       return retVal;
	   } 
	   catch (Exception e) {
	     IlMessage msg = new  IlMessage( 3009, e, true );
	     IlSession.getSession().getMessageStack().push(msg);
	     return ErrorCode.errorCN;
        }
	}
	
	/**
	 * Same in-band failure value as getCaptionIdVal.
	 */
	public int getToolTipIdVal()
	{
	   try{
		      return gettooltipID();
		   } 
		   catch (Exception e) {
		      IlMessage msg = new  IlMessage( 3009, e, true );
		      IlSession.getSession().getMessageStack().push(msg);
		      return Uti.unknownIntCN;
      }
	}

	public ErrorCode setToolTipIdVal( int val)
	{
	   ErrorCode retVal=ErrorCode.successCN;
	   try{settooltipID( val);
	       return retVal;
	   } 
	   catch (Exception e) {
	     IlMessage msg = new  IlMessage( 3009, e, true );
	     IlSession.getSession().getMessageStack().push(msg);
	     return ErrorCode.errorCN;
     }
	}
		
	//----------[MenuTool Creation Method]------------
	public static MenuTools CreateNewMenuTool(String iMenuID, 
	                                          String iBandID, 
	                                          String iToolID, 
                                                   String iToolName, 
                                                   String iToolCaption, 
                                                   String iToolTipText, 
                                                   String iIconID, 
                                                   String iEnabled, 
                                                   String iVisible, 
                                                   String iSubBandID, 
                                                   String iOrderNum, 
                                                   int iCaptionID, 
                                                   int iTooltipID)
	{
	   // The whole build sits in one try, so a ClassCastException from the casts below or any
	   // other exception ends as message 3009 and a null result.
	   try{
	        MenuTools oMenuTool=null;
	        ErrorCode retval=null;
	        ErrorCode retTemp=null;
	        // Obtained through getMESSAGE_STACKVal, while the catch blocks use getMessageStack;
	        // both are session-level stacks.
	        IlMessageStack msgStack=IlSession.getSession().getMESSAGE_STACKVal();
	        String sDelimiter = "|_|";
	        
	        // Example: menu "M1", band "B2" and tool "T3" give the key "M1|_|B2|_|T3". If an
	        // entity already exists under that key it is reused, and the setters below overwrite
	        // its fields.
	        oMenuTool = (MenuTools)IlQuery.IsMem(MenuTools.class, Utils.strCast(iMenuID) + sDelimiter + Utils.strCast(iBandID) + sDelimiter + Utils.strCast(iToolID));
	        
	        if (oMenuTool==null)
	        {
		        // The holder starts with null; Factory.createEntity puts the new entity into its
		        // value field, which is read back on the next lines.
		        IlEntityHolder oMenuToolH = new IlEntityHolder( oMenuTool );
		        retval = Factory.createEntity(MenuTools.class,Utils.strCast(iMenuID) + sDelimiter + Utils.strCast(iBandID) + sDelimiter + Utils.strCast(iToolID), oMenuToolH);
		        oMenuTool = (MenuTools) oMenuToolH.value;
      	
		        // On factory failure, message 1115 with an empty String list is pushed and null is
		        // returned before oMenuTool is dereferenced.
		        if (retval!=ErrorCode.successCN)
		        {
				       msgStack.push(1115, new TypedList(String.class),null,null,null,null,0); //CreateMenuTool Object
				       return null;
		        }
	         }
	         
	         // Each result overwrites retTemp and is never checked, so a failing setter leaves its
	         // 3009 message on the stack but the entity is still returned. The three key IDs are
	         // also written as plain fields here.
	         retTemp=oMenuTool.setMenuIDVal(iMenuID); 
		      retTemp=oMenuTool.setBandIDVal(iBandID);
	      	retTemp=oMenuTool.setToolIDVal(iToolID);
		      retTemp=oMenuTool.setToolNameVal(iToolName);
		      retTemp=oMenuTool.setToolCaptionVal(iToolCaption);
		      retTemp=oMenuTool.setToolTipTextVal(iToolTipText);
		      retTemp=oMenuTool.setIconIDVal(iIconID);
		      retTemp=oMenuTool.setEnabledVal(iEnabled);
		      retTemp=oMenuTool.setVisibleVal(iVisible);
		      retTemp=oMenuTool.setSubBandIDVal(iSubBandID);
		      retTemp=oMenuTool.setOrderNumVal(iOrderNum);
		      retTemp=oMenuTool.setCaptionIdVal(iCaptionID);
		      retTemp=oMenuTool.setToolTipIdVal(iTooltipID);
	
		     return oMenuTool;
	   }
	   catch (Exception e) 
	   {
	      // Pushes the exception as message 3009 before returning null.
	      IlMessage msg = new  IlMessage( 3009, e, true );
	      IlSession.getSession().getMessageStack().push(msg);
	      return null;
       }
	}
	
	public static void AddTool(ListSetHolder io_oTools, 
	                           String iMenuID, 
	                           String iBandID, 
	                           String iToolID, 
	                           String iToolName, 
	                           String iToolCaption, 
	                           String iToolTipText, 
	                           String iIconID, 
	                           String iEnabled, 
	                           String iVisible, 
	                           String iSubBandID, 
	                           String iOrderNum)
	{
	   try{
	   // Wraps the holder's current value in a new ProtectableListSet and stores it back first, so
	   // the holder refers to the new set even when tool creation fails.
	   io_oTools.value=new ProtectableListSet(io_oTools.value);
		MenuTools oMenuTool=null;		
		IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
		
		// Caption and tooltip IDs are always passed as -1 from this entry point.
		oMenuTool=CreateNewMenuTool(iMenuID,iBandID,iToolID,iToolName,iToolCaption,iToolTipText,iIconID,iEnabled,iVisible,iSubBandID,iOrderNum,-1,-1);
		// When CreateNewMenuTool fails in the factory step it has already pushed 1115, so that
		// path leaves two 1115 messages on the stack.
		if(oMenuTool!=null)
			io_oTools.value.add(oMenuTool);
		else
			msgStack.push(1115, new TypedList(String.class),null,null,null,null,0); //CreateMenuTool Object
	
	   }catch (Exception e) {
        // Returns without rethrowing; the holder keeps whatever set was assigned before the
        // exception.
        IlMessage msg = new  IlMessage( 3009, e, true );//problem when creating menu tool in menutool's Add method
       IlSession.getSession().getMessageStack().push(msg);
            return;
	   }
	}
}
