/*
 * Value object holding five strings (error type, contract, activity, error code, session type), so
 * it can act as a key in hash-based maps and sets. Equality and hashing both use all five fields.
 * equals compares each pair with the null-tolerant isEqualsValues, and hashCode hashes the
 * concatenation of the same five fields, so equal objects always hash alike.
 */
package mellano.oms.infra;

public class AlgorithmParameter {
	private String errorType;
	private String contractName;
	private String activityName;
	private String errorCode;
	private String sessionType;

	public AlgorithmParameter(String errorType, String contractName,
			String activityName, String errorCode, String sessionType) {
		this.errorType = errorType;
		this.contractName = contractName;
		this.activityName = activityName;
		this.errorCode = errorCode;
		this.sessionType = sessionType;
	}

	public boolean equals(Object obj) {
		if (obj instanceof AlgorithmParameter == true) {
			AlgorithmParameter b = (AlgorithmParameter) obj;
			if (isEqualsValues(b.getActivityName(), this.activityName) == true
					&& isEqualsValues(b.getContractName(), this.contractName) == true
					&& isEqualsValues(b.getErrorCode(), this.errorCode) == true
					&& isEqualsValues(b.errorType, this.errorType) == true
					&& isEqualsValues(b.getSessionType(), this.sessionType) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null-tolerant comparison: two nulls match, a null against a non-null never matches, and
	 * otherwise String.equals decides.
	 */
	public boolean isEqualsValues(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		} else {
			if (str1 != null && str2 != null) {
				if (str1.equals(str2) == true)
					return true;
			}
		}
		return false;
	}

	public int hashCode() {
		// A null field appends the text "null", which keeps the hash consistent with equals
		// treating two nulls as equal. Different splits can collide: errorType "ab" with
		// contractName "c" and errorType "a" with contractName "bc" both start "abc", but equals
		// still tells them apart.
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(this.getErrorType());
		strBuff.append(this.getContractName());
		strBuff.append(this.getActivityName());
		strBuff.append(this.getErrorCode());
		strBuff.append(this.getSessionType());
		String str = strBuff.toString();
		int hashCode = str.hashCode();
		return hashCode;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getSessionType() {
		return sessionType;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
}
