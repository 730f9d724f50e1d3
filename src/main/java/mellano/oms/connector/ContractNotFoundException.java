package mellano.oms.connector;

/**
 * This exception should be thrown when contract is not found. 
 * 
 */
public class ContractNotFoundException extends AbnormalFlowException{

		private String contractName;

		/**
		 * Keeps the requested name for getContractName and reports it as a DATABASECN error of
		 * category "CONTRACT".
		 */
		public ContractNotFoundException(String i_contractName)
		{
			super("ContractNotFoundException", 
					 ErrorType.DATABASECN, 
					 "CONTRACT", 
					 "The contract '" + i_contractName + "' is not found in data base");
			this.contractName = i_contractName;
		}

		public String getContractName(){
			return contractName;
		}

	}
