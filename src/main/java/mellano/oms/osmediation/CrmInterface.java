/*
 * Keeps one lazily created CRM interface, whose concrete class comes from the application
 * initializer, and confirms CRM authentication through the inherited callInterface.
 * confirmCRMAuthentication sends the info entity and gets results back through a holder seeded
 * with the status entity. It succeeds only if every returned entry has an active CRM status. Both
 * methods report failure as errorCN with a message pushed onto the session's message stack rather
 * than throwing.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.NotificationStatusTP;

import java.util.Iterator;

/**
 * CRM interface
 */
public abstract class CrmInterface extends Interface implements BusinessObject

{
    public static final String atch$CrmInterface$PrimaryKey = "ObjName";

    public static Interface find(String pk) {
        return (Interface)DataManagerFactory.get().findByPrimaryKey(CrmInterface.class, pk);
    }

    public static Interface create(String pk) throws DataManagerException {
        return (Interface)DataManagerFactory.get().create(CrmInterface.class, pk);
    }

    /**
     * Volatile so the unsynchronized null check in getCrmInstance sees a fully created instance;
     * createCrmInstance checks again under the lock so concurrent first callers create only one.
     */
    private static volatile CrmInterface interfaceObj = null;
    public static final String confirmCRMAuthenticationCN = "ConfirmCRMAuthentication";

    public static CrmInterface getCrmInstance() {
        if (interfaceObj == null) {
            createCrmInstance();
        }
        return interfaceObj;
    }

    private static synchronized void createCrmInstance(){
        if (interfaceObj == null) {
            interfaceObj = (CrmInterface)Factory.CreateAnon(AppInitializer.getInstance().getCrmInterfaceClass());
        }
    }

    /**
     * A failure code from callInterface is returned as is and the status check is skipped; any
     * exception becomes errorCN with message 3009 pushed.
     */
    public ErrorCode confirmCRMAuthentication(IlEntity infoObj, IlEntity statusObj){

		try {
            ListSet outList = new TypedListSet(IlEntity.class);
            outList.add(statusObj);
            ListSetHolder outListH = new ListSetHolder(outList);
            ErrorCode ec = callInterface(confirmCRMAuthenticationCN, EpiCollections.singletonTypedListSet(IlEntity.class, infoObj), outListH);
            if (ec==ErrorCode.successCN) {
                ec = isStatusValidForLogin(outListH);
            }
            return ec;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

	}
	public ErrorCode isStatusValidForLogin(ListSetHolder userListH) {

		try {
            // Each entry is cast to UserLogin, so an entry of another type ends in the catch below
            // as errorCN; an empty list passes with successCN.
            ListSet outList = new ProtectableListSet(userListH.value);

            UserLogin UL;
            Iterator it=outList.iterator();
            // every user must have an active CRM status
            while (it.hasNext()){
                UL=(UserLogin)it.next();
                // The first entry without status AC pushes message 3158 and stops the scan with
                // errorCN.
                if (UL.getcrmStatus()!=NotificationStatusTP.AC) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(3158, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;

        }
        catch(Exception ex){
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
