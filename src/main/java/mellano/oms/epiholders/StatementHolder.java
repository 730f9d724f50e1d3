/*
 * Holds one java.sql.Statement reference and exposes it as an Object through the ParamHolder
 * getter and setter.
 */
package mellano.oms.epiholders;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

import java.sql.Statement;

public final class StatementHolder implements ParamHolder {

	public Statement value = null;

	public StatementHolder() {
	}

	public StatementHolder(Statement val) {
		this.value = val;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null clears it; a value that is not a Statement throws and the old reference stays.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException {
		if (obj == null)
			value = null;
		else if (obj instanceof Statement)
			value = (Statement) obj;
		else
			throw new EpiIllegalArgumentException("StatementHolder");
	}
}
