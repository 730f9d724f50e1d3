package mellano.oms.hrm;

import mellano.epi.datamanager.ValueMap;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.Filter;
import mellano.oms.hrm.db.TBSP_FUNCTION;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osmediation.Team;

import java.util.Iterator;

/**
 * Description: HRM Filter class
 */
public class HrmFilter
        implements ValueMapFilter
{


    /**
     * Filter for Attribute ObjName in Class TBSP_FUNCTION
     * @param objName - ORC Type 
     * @param trgObj - ENS TBSP_FUNCTION instance
     */

    public static void ObjNameToTbspFunction(String objName, TBSP_FUNCTION trgObj)
        throws Exception
    {
		try
		{
			// Index 0 becomes the security profile and index 1 the granted function id, the same
			// order as the arguments of HRM_SP_FUNCTIONtoObjName.
			String[] twoKeys = Filter.objNameToTwoKeys(objName);
			trgObj.setSECURITY_PROFILE_ID(twoKeys[0]);
			trgObj.setGRANTED_FUNCTION_ID(twoKeys[1]);
		}
		catch (Exception e)
		{
		    throw e;
		}

    }



    /* reverse filter for ObjNameToTbspFunction */

    /**
     * Convert method for HRM_SP_FUNCTION instance to ObjName attribute
     * @param secProfIdOrc - ORC Type 
     * @param prohibFuncIdOrc - ORC Type 
     * @return String - OFC Type ObjName
     */

    public static String HRM_SP_FUNCTIONtoObjName(String secProfIdOrc, String prohibFuncIdOrc)
    {
        // Example: ("P1", "F7") gives "P1__F7". A null argument is joined as the text "null".
        return secProfIdOrc + "__" + prohibFuncIdOrc;
    }


    /**
     * Convert method for ROLE Class to roleId attribute
     * @param vmap - Entity Stub Instance
     * @param io_roleIdOrc holds roleIdOrc
     * @param o_role - place holder for role - OFC Type roleId to retrieve data from HRM_OMS_ROLES
     * @return int OK/FAILED/DB_NO_RECORDS
     */

    public static int roleId_ORCtoSECURITY_ROLE(ValueMap vmap, StringHolder io_roleIdOrc,  RoleHolder o_role)
    {
	    // Always throws AssertionException, so none of the documented return codes is ever
	    // produced.
	    throw new AssertionException("Function mellano.oms.hrm.HrmFilter.roleId_ORCtoSECURITY_ROLE() is not migrated yet");
    }


    /**
     * Convert method for ObjName to RoleConvId
     * @param vmap - Entity Stub Instance
     * @param io_objName holds - OFC Type roleId
     * @param o_omsRoleIdOrc place holder for oms role 
     * @param o_roleIdOrc place holder for role
     * @return int OK/FAILED/DB_NO_RECORDS
     */

   public static int objNametoHRM_ROLE_CONV(ValueMap vmap, StringHolder io_objName, StringHolder o_omsRoleIdOrc, StringHolder o_roleIdOrc)
    {
		// Always throws AssertionException, so none of the documented return codes is ever
		// produced.
		throw new AssertionException("Function mellano.oms.hrm.HrmFilter.objNametoHRM_ROLE_CONV() is not migrated yet");
   }



    /*****
     * Convert method for the granted function id to the OMS_FUNCTION attribute
     * @param grantFuncIdOrc - HRM_SP_FUNCTION GRANTED_FUNCTION_ID attribute
     * @param trgObj - target SpFunction instance
    */
    public static void GrantedtFunctionId_ORCtoOMS_FUNCTION(String grantFuncIdOrc, SpFunction trgObj)
    {
    	// A null id clears OMS_FUNCTION only when the attribute is not yet determined; a value
    	// that is already determined is kept.
    	if (grantFuncIdOrc==null)
    	{
    		Attribute atr = mellano.oms.infra.Utils.requireAttribute(SpFunction.class, "OMS_FUNCTION");
   			if(!trgObj.isDetermined(atr))
   				trgObj.setOMS_FUNCTION(null);
    		
    	}
    	else
    	{
    		// The holder starts as null, so if the lookup leaves it unset, OMS_FUNCTION is set to
    		// null.
    		AnyObjectHolder tmpObjH = new AnyObjectHolder(null);
    		IlQuery.getEntityByKey( OmsFunction.class, grantFuncIdOrc, tmpObjH);
    		trgObj.setOMS_FUNCTION( (OmsFunction)tmpObjH.value);
    	}
    }



    /**
     * Convert method for the team id and name of a UserTeam to its team attribute
     * @param teamIdOrc - UserTeam teamId attribute
     * @param teamNameOrc - UserTeam teamName attribute, the one name the HR system keeps for the team
     * @return Team - the team of that id, kept in memory, named so in every language
     */
    public static Team TeamId_ORCtoTEAM(String teamIdOrc, String teamNameOrc)
    {
    	Team team = (Team)Uti.getOrCreateAnonObj("mellano.oms.osmediation.Team", Utils.strCast(teamIdOrc));
    	team.setTeamId(teamIdOrc);
    	for (Iterator it = LanguageCodeTP.def.iterator(); it.hasNext();)
    	{
    		team.setNameByLanguage(teamNameOrc, (LanguageCodeTP.LanguageCode)it.next());
    	}
    	return team;
    }



    /**
     * A filter class  
     * @param entTypeOrc
     * @return
     * @throws Exception
     */

    public static Class entTypeToRoleClass(String entTypeOrc) throws Exception
    {
        // Null selects the default Role class. Any other value must be a loadable fully-qualified
        // class name, or ClassNotFoundException propagates.
        if (entTypeOrc == null)
        {
            return Role.class;
        }
        else
        {
            return Class.forName(entTypeOrc);
        }

    }


    /**
     * A filter class to convert HRM_SP_FUNCTION ORC Type to OMS Function Class
     * @param entTypeOrc
     * @return
     * @throws Exception
     */

    public static Class entTypeToOmsFunctionClass(String entTypeOrc) throws Exception
    {
        if (entTypeOrc == null)
        {
            // Null selects the default OmsFunction class; otherwise the value is loaded by name.
            return OmsFunction.class;
        }
        else
        {
            return Class.forName(entTypeOrc);
        }

    }



    /**
     * A filter class to convert HRM_SP_FUNCTION ORC Type to SG Function Class
     * @param entTypeOrc
     * @return
     * @throws Exception
     */

    public static Class entTypeToSpFunctionClass(String entTypeOrc) throws Exception
    {
        if (entTypeOrc == null)
        {
            // Null selects the default SpFunction class; otherwise the value is loaded by name.
            return SpFunction.class;
        }
        else
        {
            return Class.forName(entTypeOrc);
        }

    }

}
