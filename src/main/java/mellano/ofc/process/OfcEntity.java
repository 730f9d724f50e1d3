package mellano.ofc.process;

import mellano.ofc.foundation.Entity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * The Entity part shared by the process runtime's entities: the id is the object name, which is
 * also shown for display.
 */
public abstract class OfcEntity extends IlEntity implements Entity
{
	public String getId() {
		return getObjName();
	}

	public String getIdForDisplay() {
		return getObjName();
	}

	public void setIdForDisplay(String p0) {
	}

	public ErrorCode lockEntityInTransaction() {
		try {
			lockInTransaction();
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
			return ErrorCode.errorCN;
		}
	}
}
