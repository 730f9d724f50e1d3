-- Tables and seed rows of the start: message definitions, domains, XML containers.

-- Message definitions (MessageDefinition.initialize). Severity is the ErrorCode value (3 warning, 4 error).
-- Every message needs a msgidhandler row, else displayMsg() finds no handlers.
CREATE TABLE msgdefault (
  message_id NUMBER(10) PRIMARY KEY,
  message_name VARCHAR2(200),
  def_text VARCHAR2(4000),
  severity NUMBER(2),
  def_handler_id VARCHAR2(20),
  exception_type VARCHAR2(200)
);
CREATE TABLE msglocalized (
  message_id NUMBER(10),
  language_id VARCHAR2(10),
  channel_code VARCHAR2(20),
  text VARCHAR2(4000),
  troubleshooting VARCHAR2(4000)
);
CREATE TABLE msghandler (
  handler_id VARCHAR2(20) PRIMARY KEY,
  handler_class VARCHAR2(400)
);
CREATE TABLE msgidhandler (
  message_id NUMBER(10),
  handler_id VARCHAR2(20)
);

-- Decodes of the domain values (OmsDomain.possibleValuesStmt), one row per language.
CREATE TABLE TBDECODE (
  DECODE_ID VARCHAR2(400),
  LANGUAGE_ID VARCHAR2(10),
  CAPTION VARCHAR2(4000)
);

-- XML containers (OmsXmlContainer, data map XmlContainer in dat/start.dat) and their ids (name service XMLStoreId).
CREATE TABLE TB_XML (
  XML_ID NUMBER(19) PRIMARY KEY,
  XML_CONTENT BLOB,
  TYPE VARCHAR2(40),
  CONTEXT BLOB,
  XML_EXTERNAL_ID VARCHAR2(400),
  CONTRACT_ID VARCHAR2(400),
  RETRY_POLICY_ID VARCHAR2(400),
  RETRY_ATTEMPTS_LEFT NUMBER(10),
  RETRY_NEXT_DATE TIMESTAMP,
  IS_PROCESSED NUMBER(1),
  CTCV_CONV_ID VARCHAR2(4000),
  CTDB_CRE_DATETIME TIMESTAMP,
  CTDB_LAST_UPDATOR VARCHAR2(4000),
  CTDB_UPD_DATETIME TIMESTAMP
);
CREATE SEQUENCE SEQ_XML_ID START WITH 1;

INSERT INTO msghandler (handler_id, handler_class) VALUES ('LOG', 'mellano.oms.infra.LogMessageHandler');
INSERT INTO msghandler (handler_id, handler_class) VALUES ('GUI', 'mellano.oms.infra.GuiMessageHandler');
INSERT INTO msghandler (handler_id, handler_class) VALUES ('EXC', 'mellano.oms.infra.ExceptionMessageHandler');
INSERT INTO msghandler (handler_id, handler_class) VALUES ('XML', 'mellano.oms.infra.XmlMessageHandler');

INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (22, 'AL_Lack_of_essential_input_parameters', 'Essential input parameters are missing: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (22, 'EN', '*', 'Essential input parameters are missing: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (22, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (40, 'AL_Cannot_perform_commit', 'Cannot perform commit: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (40, 'EN', '*', 'Cannot perform commit: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (40, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (44, 'AL_Error_during_end_Transaction', 'Error during end of transaction: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (44, 'EN', '*', 'Error during end of transaction: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (44, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (75, 'Assignment_is_not_active_yet', 'The assignment is not active yet: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (75, 'EN', '*', 'The assignment is not active yet: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (75, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (76, 'Assignment_is_allready_Active_or_Completed_during_Reactivate_it', 'The assignment is already active or completed: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (76, 'EN', '*', 'The assignment is already active or completed: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (76, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (122, 'No_active_order_actions', 'No active process objects in %s', 1, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (122, 'EN', '*', 'No active process objects in %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (122, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (125, 'quantity_title_message', 'Process object %s waits for its quantities', 1, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (125, 'EN', '*', 'Process object %s waits for its quantities');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (125, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (126, 'order_action_title_message', 'Process object %s', 1, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (126, 'EN', '*', 'Process object %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (126, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (127, 'child_oa_title', 'Child process object %s', 1, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (127, 'EN', '*', 'Child process object %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (127, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (144, 'AL_Cannot_access_the_Step_Instance', 'Cannot access the step instance %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (144, 'EN', '*', 'Cannot access the step instance %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (144, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (146, 'AL_Faild_to_instantiate_activity', 'Failed to instantiate activity %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (146, 'EN', '*', 'Failed to instantiate activity %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (146, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (150, 'AL_Failed_to_lock_activity', 'Failed to lock activity %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (150, 'EN', '*', 'Failed to lock activity %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (150, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (338, 'input_parameter_is_unknown_', 'Input parameter is unknown: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (338, 'EN', '*', 'Input parameter is unknown: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (338, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (381, 'GEN_empty', '%s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (381, 'EN', '*', '%s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (381, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (384, 'IL_error_in_query_definition', 'Error in query definition: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (384, 'EN', '*', 'Error in query definition: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (384, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (387, 'IL_unknown', 'Unknown %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (387, 'EN', '*', 'Unknown %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (387, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (388, 'IL_entity_not_found', 'Entity not found: %s %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (388, 'EN', '*', 'Entity not found: %s %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (388, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (391, 'IL_data_manager_error', 'Data manager error: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (391, 'EN', '*', 'Data manager error: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (391, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (393, 'IL_EXPRESSION_error', 'Error in expression: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (393, 'EN', '*', 'Error in expression: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (393, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (398, 'IL_input_parametrer_is_unknown', 'Input parameter %s is unknown', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (398, 'EN', '*', 'Input parameter %s is unknown');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (398, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (408, 'IL_invalid_attribute_format', 'Invalid attribute format: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (408, 'EN', '*', 'Invalid attribute format: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (408, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (425, 'IL_Can_not_lock_objects', 'Cannot lock objects %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (425, 'EN', '*', 'Cannot lock objects %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (425, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (447, 'IL_error_in_query_execution', 'Error in query execution: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (447, 'EN', '*', 'Error in query execution: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (447, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (586, 'Oqs_query_failed', 'Query failed: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (586, 'EN', '*', 'Query failed: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (586, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (589, 'Filter_Object_is_Empty', 'The filter object is empty', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (589, 'EN', '*', 'The filter object is empty');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (589, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (593, 'Save_as_Filter_not_allowed', 'Save as filter is not allowed: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (593, 'EN', '*', 'Save as filter is not allowed: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (593, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (594, 'Save_as_Filter_is_problematic', 'Save as filter failed: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (594, 'EN', '*', 'Save as filter failed: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (594, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (725, 'AL_The_Query_Failed', 'The query %s failed', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (725, 'EN', '*', 'The query %s failed');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (725, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (730, 'MIConfigurationFailed', 'Configuration failed: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (730, 'EN', '*', 'Configuration failed: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (730, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3000, 'missingEventDef', 'Missing event definition: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3000, 'EN', '*', 'Missing event definition: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3000, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3001, 'errSessionCreateFailed', 'Failed to create the session', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3001, 'EN', '*', 'Failed to create the session');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3001, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3002, 'errTransactionError', 'Transaction error: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3002, 'EN', '*', 'Transaction error: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3002, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3003, 'errCorruptedSession', 'The session is corrupted: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3003, 'EN', '*', 'The session is corrupted: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3003, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3004, 'errDataManager', 'Data manager error: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3004, 'EN', '*', 'Data manager error: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3004, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3005, 'errNoDefaultLanguage', 'No default language defined', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3005, 'EN', '*', 'No default language defined');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3005, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3006, 'errNoSuchDomain', 'No such domain: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3006, 'EN', '*', 'No such domain: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3006, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3007, 'wrnSleepInterrupted', 'Sleep interrupted: %s', 3, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3007, 'EN', '*', 'Sleep interrupted: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3007, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3008, 'errFileException', 'File error: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3008, 'EN', '*', 'File error: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3008, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3009, 'exceptionCaught', 'Exception caught: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3009, 'EN', '*', 'Exception caught: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3009, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3019, 'HRMLanguageNotSupported', 'Language not supported: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3019, 'EN', '*', 'Language not supported: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3019, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3027, 'NS_ouProcessedByServer', 'The process object %s is being processed by the server', 1, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3027, 'EN', '*', 'The process object %s is being processed by the server');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3027, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3028, 'NS_orderUnitDone', 'The process object %s is done', 1, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3028, 'EN', '*', 'The process object %s is done');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3028, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3099, 'WrongTimeValueReceived', 'Wrong time value received', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3099, 'EN', '*', 'Wrong time value received');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3099, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3100, 'FailedToFindQuery', 'Failed to find the query %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3100, 'EN', '*', 'Failed to find the query %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3100, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000123, 'OperationTimedOut', 'The operation timed out', 3, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000123, 'EN', '*', 'The operation timed out');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000123, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000506, 'logInterfaceFailure', 'Interface failure: %s (contract %s, request %s)', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000506, 'EN', '*', 'Interface failure: %s (contract %s, request %s)');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000506, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000507, 'FailedToReleaseResource', 'Failed to release the resource %s: %s', 3, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000507, 'EN', '*', 'Failed to release the resource %s: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000507, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000663, 'InvalidDomainName', 'Invalid domain name %s for attribute %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000663, 'EN', '*', 'Invalid domain name %s for attribute %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000663, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000664, 'DataStoreErrorAndCause', 'Data store error: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000664, 'EN', '*', 'Data store error: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000664, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000675, 'TaskNotFound', 'Task not found: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000675, 'EN', '*', 'Task not found: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000675, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000676, 'ActivityStatusSetFailed', 'Failed to set the activity status: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000676, 'EN', '*', 'Failed to set the activity status: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000676, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1000677, 'ExternalResponseHandleFailed', 'Failed to handle the external response: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1000677, 'EN', '*', 'Failed to handle the external response: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1000677, 'LOG');

-- Domains, valid values and decodes of every *TP domain class (DOMAIN_NAME = the class's type name).
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('ActivityCategory', 'ActivityCategory domain', 'AU', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCategory', 'AU', '1', 'ActivityCategory.AU');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCategory.AU', 'EN', 'AU');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCategory', 'PN', '1', 'ActivityCategory.PN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCategory.PN', 'EN', 'PN');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCategory', 'TA', '1', 'ActivityCategory.TA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCategory.TA', 'EN', 'TA');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCategory', 'SA', '1', 'ActivityCategory.SA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCategory.SA', 'EN', 'SA');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('ActivityCompletionStatus', 'ActivityCompletionStatus domain', 'Authorize', 42, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'Authorize', '1', 'ActivityCompletionStatus.Authorize');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.Authorize', 'EN', 'Authorize');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'DeliveryWaiting', '1', 'ActivityCompletionStatus.DeliveryWaiting');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.DeliveryWaiting', 'EN', 'DeliveryWaiting');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'CR', '1', 'ActivityCompletionStatus.CR');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.CR', 'EN', 'CR');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'CompPartialAddr', '1', 'ActivityCompletionStatus.CompPartialAddr');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.CompPartialAddr', 'EN', 'CompPartialAddr');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'DN', '1', 'ActivityCompletionStatus.DN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.DN', 'EN', 'DN');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'DO', '1', 'ActivityCompletionStatus.DO');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.DO', 'EN', 'DO');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'DC', '1', 'ActivityCompletionStatus.DC');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.DC', 'EN', 'DC');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'DP', '1', 'ActivityCompletionStatus.DP');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.DP', 'EN', 'DP');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'Failure', '1', 'ActivityCompletionStatus.Failure');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.Failure', 'EN', 'Failure');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'Full_Porting_Inconsistent_Numbers_Referral', '1', 'ActivityCompletionStatus.Full_Porting_Inconsistent_Numbers_Referral');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.Full_Porting_Inconsistent_Numbers_Referral', 'EN', 'Full Porting Inconsistent Numbers Referral');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'NegotiateISPParams', '1', 'ActivityCompletionStatus.NegotiateISPParams');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.NegotiateISPParams', 'EN', 'NegotiateISPParams');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'QuantityUnassigned', '1', 'ActivityCompletionStatus.QuantityUnassigned');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.QuantityUnassigned', 'EN', 'QuantityUnassigned');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'Referral', '1', 'ActivityCompletionStatus.Referral');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.Referral', 'EN', 'Referral');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'Resolved', '1', 'ActivityCompletionStatus.Resolved');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.Resolved', 'EN', 'Resolved');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'Success', '1', 'ActivityCompletionStatus.Success');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.Success', 'EN', 'Success');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'RescheduleAppointment', '1', 'ActivityCompletionStatus.RescheduleAppointment');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.RescheduleAppointment', 'EN', 'RescheduleAppointment');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'FulfillmentComplete', '1', 'ActivityCompletionStatus.FulfillmentComplete');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.FulfillmentComplete', 'EN', 'FulfillmentComplete');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'FulfillmentResend', '1', 'ActivityCompletionStatus.FulfillmentResend');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.FulfillmentResend', 'EN', 'FulfillmentResend');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'FulfillmentFailure', '1', 'ActivityCompletionStatus.FulfillmentFailure');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.FulfillmentFailure', 'EN', 'FulfillmentFailure');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'FulfillmentNonProvisionable', '1', 'ActivityCompletionStatus.FulfillmentNonProvisionable');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.FulfillmentNonProvisionable', 'EN', 'FulfillmentNonProvisionable');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ActivityCompletionStatus', 'FulfillmentWaiting', '1', 'ActivityCompletionStatus.FulfillmentWaiting');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ActivityCompletionStatus.FulfillmentWaiting', 'EN', 'FulfillmentWaiting');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('AmendAllowed', 'AmendAllowed domain', 'AL', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AmendAllowed', 'AL', '1', 'AmendAllowed.AL');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AmendAllowed.AL', 'EN', 'AL');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AmendAllowed', 'NA', '1', 'AmendAllowed.NA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AmendAllowed.NA', 'EN', 'NA');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('AssignmentState', 'AssignmentState domain', 'AC', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'AC', '1', 'AssignmentState.AC');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.AC', 'EN', 'AC');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'CN', '1', 'AssignmentState.CN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.CN', 'EN', 'CN');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'CO', '1', 'AssignmentState.CO');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.CO', 'EN', 'CO');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'LO', '1', 'AssignmentState.LO');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.LO', 'EN', 'LO');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'RE', '1', 'AssignmentState.RE');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.RE', 'EN', 'RE');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'SF', '1', 'AssignmentState.SF');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.SF', 'EN', 'SF');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'SU', '1', 'AssignmentState.SU');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.SU', 'EN', 'SU');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'OD', '1', 'AssignmentState.OD');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.OD', 'EN', 'OD');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'RJ', '1', 'AssignmentState.RJ');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.RJ', 'EN', 'RJ');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AssignmentState', 'FL', '1', 'AssignmentState.FL');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AssignmentState.FL', 'EN', 'FL');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('BooleanVal', 'BooleanVal domain', '0', 10, 'GE', 'BL', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('BooleanVal', '0', '1', 'BooleanVal.0');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('BooleanVal.0', 'EN', 'False');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('BooleanVal', '1', '1', 'BooleanVal.1');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('BooleanVal.1', 'EN', 'True');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('CancelMode', 'CancelMode domain', 'D', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('CancelMode', 'D', '1', 'CancelMode.D');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('CancelMode.D', 'EN', 'D');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('CancelMode', 'I', '1', 'CancelMode.I');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('CancelMode.I', 'EN', 'I');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('Configuration', 'Configuration domain', 'C', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Configuration', 'C', '1', 'Configuration.C');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Configuration.C', 'EN', 'C');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Configuration', 'I', '1', 'Configuration.I');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Configuration.I', 'EN', 'I');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Configuration', 'Q', '1', 'Configuration.Q');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Configuration.Q', 'EN', 'Q');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Configuration', 'R', '1', 'Configuration.R');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Configuration.R', 'EN', 'R');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('AbsDataBaseLanguage', 'DataBaseLanguage domain', 'EN', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsDataBaseLanguage', 'EN', '1', 'AbsDataBaseLanguage.EN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsDataBaseLanguage.EN', 'EN', 'ENGLISH');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('AbsDataType', 'DdsDataType domain', 'BL', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsDataType', 'BL', '1', 'AbsDataType.BL');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsDataType.BL', 'EN', 'Boolean');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsDataType', 'CH', '1', 'AbsDataType.CH');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsDataType.CH', 'EN', 'Character');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsDataType', 'DB', '1', 'AbsDataType.DB');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsDataType.DB', 'EN', 'Double');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsDataType', 'DT', '1', 'AbsDataType.DT');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsDataType.DT', 'EN', 'Date');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsDataType', 'NU', '1', 'AbsDataType.NU');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsDataType.NU', 'EN', 'Number');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('DescText', 'DescText domain', 'ACTIVITY_DISP_NAME_acActSplitQuantityGroup', 46, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('DescText', 'ACTIVITY_DISP_NAME_acActSplitQuantityGroup', '1', 'DescText.ACTIVITY_DISP_NAME_acActSplitQuantityGroup');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('DescText.ACTIVITY_DISP_NAME_acActSplitQuantityGroup', 'EN', 'ACTIVITY DISP NAME acActSplitQuantityGroup');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('DescText', 'Manual_Notification', '1', 'DescText.Manual_Notification');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('DescText.Manual_Notification', 'EN', 'Manual Notification');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('DescText', 'NOTIFICATION_DISP_NAME_manualNotification', '1', 'DescText.NOTIFICATION_DISP_NAME_manualNotification');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('DescText.NOTIFICATION_DISP_NAME_manualNotification', 'EN', 'NOTIFICATION DISP NAME manualNotification');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('DescText', 'ACTIVITY_DISP_NAME_CloseOrderAction', '1', 'DescText.ACTIVITY_DISP_NAME_CloseOrderAction');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('DescText.ACTIVITY_DISP_NAME_CloseOrderAction', 'EN', 'ACTIVITY DISP NAME CloseOrderAction');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('DescText', 'ACTIVITY_DESCRIPTION_HandleFulfillmentResponse', '1', 'DescText.ACTIVITY_DESCRIPTION_HandleFulfillmentResponse');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('DescText.ACTIVITY_DESCRIPTION_HandleFulfillmentResponse', 'EN', 'ACTIVITY DESCRIPTION HandleFulfillmentResponse');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('DescText', 'ACTIVITY_DISP_NAME_HandleFulfillmentResponse', '1', 'DescText.ACTIVITY_DISP_NAME_HandleFulfillmentResponse');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('DescText.ACTIVITY_DISP_NAME_HandleFulfillmentResponse', 'EN', 'ACTIVITY DISP NAME HandleFulfillmentResponse');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('DescText', 'ACTIVITY_DESCRIPTION_acActSplitQuantityGroup', '1', 'DescText.ACTIVITY_DESCRIPTION_acActSplitQuantityGroup');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('DescText.ACTIVITY_DESCRIPTION_acActSplitQuantityGroup', 'EN', 'ACTIVITY DESCRIPTION acActSplitQuantityGroup');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('EventType', 'EventType domain', 'Activity Completed', 22, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Activity Completed', '1', 'EventType.Activity Completed');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Activity Completed', 'EN', 'Activity Completed');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Activity Overdue', '1', 'EventType.Activity Overdue');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Activity Overdue', 'EN', 'Activity Overdue');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Activity Started', '1', 'EventType.Activity Started');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Activity Started', 'EN', 'Activity Started');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Case Completed', '1', 'EventType.Case Completed');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Case Completed', 'EN', 'Case Completed');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Case Started', '1', 'EventType.Case Started');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Case Started', 'EN', 'Case Started');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Milestone Completed', '1', 'EventType.Milestone Completed');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Milestone Completed', 'EN', 'Milestone Completed');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Milestone Reached', '1', 'EventType.Milestone Reached');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Milestone Reached', 'EN', 'Milestone Reached');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'Order Action Cancelled', '1', 'EventType.Order Action Cancelled');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.Order Action Cancelled', 'EN', 'Order Action Cancelled');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('EventType', 'all', '1', 'EventType.all');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('EventType.all', 'EN', 'all');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('ExternalSystemType', 'ExternalSystemType domain', 'GUI', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ExternalSystemType', 'GUI', '1', 'ExternalSystemType.GUI');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ExternalSystemType.GUI', 'EN', 'GUI');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ExternalSystemType', 'OMSOracle', '1', 'ExternalSystemType.OMSOracle');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ExternalSystemType.OMSOracle', 'EN', 'OMSOracle');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('FilterTypeIndicator', 'FilterTypeIndicator domain', 'general', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('FilterTypeIndicator', 'general', '1', 'FilterTypeIndicator.general');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('FilterTypeIndicator.general', 'EN', 'general');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('FilterTypeIndicator', 'private', '1', 'FilterTypeIndicator.private');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('FilterTypeIndicator.private', 'EN', 'private');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('FrontEndBackEndFlag', 'FrontEndBackEndFlag domain', 'BE', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('FrontEndBackEndFlag', 'BE', '1', 'FrontEndBackEndFlag.BE');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('FrontEndBackEndFlag.BE', 'EN', 'Back End');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('FrontEndBackEndFlag', 'FE', '1', 'FrontEndBackEndFlag.FE');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('FrontEndBackEndFlag.FE', 'EN', 'Front End');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('LanguageCode', 'LanguageCode domain', 'EN', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('LanguageCode', 'EN', '1', 'LanguageCode.EN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('LanguageCode.EN', 'EN', 'English');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('LanguageCode', 'ML', '1', 'LanguageCode.ML');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('LanguageCode.ML', 'EN', 'Multi-language');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('AbsLanguage', 'Language domain', 'EN', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsLanguage', 'EN', '1', 'AbsLanguage.EN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsLanguage.EN', 'EN', 'English');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('LastStep', 'LastStep domain', 'GF', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('LastStep', 'GF', '1', 'LastStep.GF');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('LastStep.GF', 'EN', 'GF');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('MessageParams', 'MessageParams domain', NULL, 10, 'GE', 'CH', '1');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('MilestoneStatus', 'MilestoneStatus domain', 'AC', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneStatus', 'AC', '1', 'MilestoneStatus.AC');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneStatus.AC', 'EN', 'AC');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneStatus', 'IN', '1', 'MilestoneStatus.IN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneStatus.IN', 'EN', 'IN');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneStatus', 'RE', '1', 'MilestoneStatus.RE');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneStatus.RE', 'EN', 'RE');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneStatus', 'WA', '1', 'MilestoneStatus.WA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneStatus.WA', 'EN', 'WA');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('MilestoneType', 'MilestoneType domain', 'Committed', 30, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneType', 'Committed', '1', 'MilestoneType.Committed');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneType.Committed', 'EN', 'Committed');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneType', 'Completed', '1', 'MilestoneType.Completed');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneType.Completed', 'EN', 'Completed');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneType', 'Done', '1', 'MilestoneType.Done');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneType.Done', 'EN', 'Done');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneType', 'Start', '1', 'MilestoneType.Start');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneType.Start', 'EN', 'Start');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneType', 'Technical Information Captured', '1', 'MilestoneType.Technical Information Captured');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneType.Technical Information Captured', 'EN', 'Technical Information Captured');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('MilestoneType', 'User Defined', '1', 'MilestoneType.User Defined');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('MilestoneType.User Defined', 'EN', 'User Defined');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('NegotiationMode', 'NegotiationMode domain', 'M', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('NegotiationMode', 'M', '1', 'NegotiationMode.M');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('NegotiationMode.M', 'EN', 'M');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('NegotiationMode', 'W', '1', 'NegotiationMode.W');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('NegotiationMode.W', 'EN', 'W');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('NotificationStatus', 'NotificationStatus domain', 'AC', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('NotificationStatus', 'AC', '1', 'NotificationStatus.AC');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('NotificationStatus.AC', 'EN', 'AC');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('NotificationStatus', 'UP', '1', 'NotificationStatus.UP');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('NotificationStatus.UP', 'EN', 'UP');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('NotificationStatus', 'RE', '1', 'NotificationStatus.RE');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('NotificationStatus.RE', 'EN', 'RE');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('PasswordStatus', 'PasswordStatus domain', 'EX', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('PasswordStatus', 'EX', '1', 'PasswordStatus.EX');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('PasswordStatus.EX', 'EN', 'EX');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('PasswordStatus', 'IV', '1', 'PasswordStatus.IV');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('PasswordStatus.IV', 'EN', 'IV');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('PasswordStatus', 'VA', '1', 'PasswordStatus.VA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('PasswordStatus.VA', 'EN', 'VA');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('RequestStatus', 'RequestStatus domain', 'AC', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('RequestStatus', 'AC', '1', 'RequestStatus.AC');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('RequestStatus.AC', 'EN', 'AC');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('RequestStatus', 'SE', '1', 'RequestStatus.SE');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('RequestStatus.SE', 'EN', 'SE');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('RequestStatus', 'IP', '1', 'RequestStatus.IP');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('RequestStatus.IP', 'EN', 'IP');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('RequestStatus', 'FA', '1', 'RequestStatus.FA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('RequestStatus.FA', 'EN', 'FA');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('RequestStatus', 'CO', '1', 'RequestStatus.CO');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('RequestStatus.CO', 'EN', 'CO');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('RequestStatus', 'NA', '1', 'RequestStatus.NA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('RequestStatus.NA', 'EN', 'NA');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('ShortWeekDayGen', 'ShortWeekDay domain', '1', 10, 'GE', 'NU', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ShortWeekDayGen', '1', '1', 'ShortWeekDayGen.1');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ShortWeekDayGen.1', 'EN', 'Sunday');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ShortWeekDayGen', '2', '1', 'ShortWeekDayGen.2');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ShortWeekDayGen.2', 'EN', 'Monday');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ShortWeekDayGen', '3', '1', 'ShortWeekDayGen.3');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ShortWeekDayGen.3', 'EN', 'Tuesday');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ShortWeekDayGen', '4', '1', 'ShortWeekDayGen.4');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ShortWeekDayGen.4', 'EN', 'Wednesday');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ShortWeekDayGen', '5', '1', 'ShortWeekDayGen.5');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ShortWeekDayGen.5', 'EN', 'Thursday');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ShortWeekDayGen', '6', '1', 'ShortWeekDayGen.6');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ShortWeekDayGen.6', 'EN', 'Friday');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('ShortWeekDayGen', '7', '1', 'ShortWeekDayGen.7');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('ShortWeekDayGen.7', 'EN', 'Saturday');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('SplitType', 'SplitType domain', 'G', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('SplitType', 'G', '1', 'SplitType.G');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('SplitType.G', 'EN', 'G');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('SyncStepStatus', 'SyncStepStatus domain', 'CO', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('SyncStepStatus', 'CO', '1', 'SyncStepStatus.CO');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('SyncStepStatus.CO', 'EN', 'CO');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('SyncStepStatus', 'IN', '1', 'SyncStepStatus.IN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('SyncStepStatus.IN', 'EN', 'IN');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('SyncStepStatus', 'IP', '1', 'SyncStepStatus.IP');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('SyncStepStatus.IP', 'EN', 'IP');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('SyncStepStatus', 'RE', '1', 'SyncStepStatus.RE');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('SyncStepStatus.RE', 'EN', 'RE');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('SyncStepStatus', 'WA', '1', 'SyncStepStatus.WA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('SyncStepStatus.WA', 'EN', 'WA');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('SyncStepStatus', 'CA', '1', 'SyncStepStatus.CA');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('SyncStepStatus.CA', 'EN', 'CA');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('TeamRole', 'TeamRole domain', NULL, 10, 'GE', 'CH', '1');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('TeamRoutingLevel', 'TeamRoutingLevel domain', 'AL', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('TeamRoutingLevel', 'AL', '1', 'TeamRoutingLevel.AL');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('TeamRoutingLevel.AL', 'EN', 'AL');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('TeamRoutingLevel', 'SI', '1', 'TeamRoutingLevel.SI');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('TeamRoutingLevel.SI', 'EN', 'SI');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('Translation', 'Translation domain', 'AlreadyConnect', 20, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'AlreadyConnect', '1', 'Translation.AlreadyConnect');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.AlreadyConnect', 'EN', 'AlreadyConnect');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'Completed', '1', 'Translation.Completed');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.Completed', 'EN', 'Completed');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'GDN', '1', 'Translation.GDN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.GDN', 'EN', 'GDN');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'SIDundet', '1', 'Translation.SIDundet');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.SIDundet', 'EN', 'SIDundet');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'operatorNumber', '1', 'Translation.operatorNumber');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.operatorNumber', 'EN', 'operatorNumber');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'operatorNumberAndGDN', '1', 'Translation.operatorNumberAndGDN');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.operatorNumberAndGDN', 'EN', 'operatorNumberAndGDN');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'ICSRequest', '1', 'Translation.ICSRequest');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.ICSRequest', 'EN', 'ICSRequest');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'ICSResponse', '1', 'Translation.ICSResponse');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.ICSResponse', 'EN', 'ICSResponse');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('Translation', 'AsyncResponse', '1', 'Translation.AsyncResponse');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('Translation.AsyncResponse', 'EN', 'AsyncResponse');
INSERT INTO TBDOMAIN (DOMAIN_NAME, DESCRIPTION, DEFAULT_VALUE, DATA_LENGTH, DOMAIN_TYPE, DATA_TYPE, IS_VISIBLE) VALUES ('UserTeamAssociation', 'UserTeamAssociation domain', 'ME', 10, 'GE', 'CH', '1');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('UserTeamAssociation', 'ME', '1', 'UserTeamAssociation.ME');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('UserTeamAssociation.ME', 'EN', 'ME');
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('UserTeamAssociation', 'SU', '1', 'UserTeamAssociation.SU');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('UserTeamAssociation.SU', 'EN', 'SU');
