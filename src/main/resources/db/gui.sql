-- Tables and seed rows of the GUI services: GUI strings, messages, menus, tabs, grids, form controls; functions, roles, security profiles.

-- Security profiles: the roles each profile grants (mellano.oms.osmediation.UserProfile.loadProfiles). A role's privileges are
-- the roles of the profile with the role's id (Role.getPrivilegesVal -> HrmHook.getPrivs); a user's are those of the user's profile.
CREATE TABLE TBSECURITY_PROFILE (
  SECURITY_PROFILE_ID VARCHAR2(40),
  ROLE_ID VARCHAR2(40)
);

-- The date format of a user profile (UpUserProfileBase.Set_dateFormat), kept with the profile's row.
ALTER TABLE TBGUI_USER_PROFILE ADD DATE_FORMAT VARCHAR2(100);

-- Form controls (mellano.oms.gui.Control, named query GUIGetControls; intermediate mellano.oms.gui.db.TBGUI_CONTROL).
CREATE TABLE TBGUI_CONTROL (
  CTCV_CONV_ID VARCHAR2(4000),
  CTDB_CRE_DATETIME TIMESTAMP,
  CTDB_LAST_UPDATOR VARCHAR2(4000),
  CTDB_UPD_DATETIME TIMESTAMP,
  PROJECT_NAME VARCHAR2(100),
  CONTAINER_ID VARCHAR2(100),
  CONTROL_NAME VARCHAR2(100),
  INDEX_ID NUMBER(10),
  CAPTION_ID VARCHAR2(40),
  TOOL_TIP_ID VARCHAR2(40),
  LANGUAGE_ID VARCHAR2(10),
  PROPERTY_NAME VARCHAR2(100)
);

-- GUI strings: English and the second language (ML). Strings 5 and 11 are English layout strings without an ML row.
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (1, 'EN', 'Orders', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (1, 'ML', 'Commandes', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (2, 'EN', 'Customers', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (2, 'ML', 'Clients', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (3, 'EN', 'General', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (3, 'ML', 'Generalites', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (4, 'EN', 'Items', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (4, 'ML', 'Articles', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (5, 'EN', 'Notes', '1', '1');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (6, 'EN', 'Open order', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (6, 'ML', 'Ouvrir la commande', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (7, 'EN', 'Close', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (7, 'ML', 'Fermer', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (8, 'EN', 'Order list', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (8, 'ML', 'Liste des commandes', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (9, 'EN', 'Order id', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (9, 'ML', 'Numero de commande', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (10, 'EN', 'Status', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (10, 'ML', 'Etat', '1', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (11, 'EN', 'OK', '1', '1');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (12, 'EN', 'Unexpected error: see the log', '0', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (13, 'EN', 'Error', '0', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (14, 'EN', 'The order was saved', '0', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (15, 'EN', 'Information', '0', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (16, 'EN', 'Log viewer', '0', '0');
INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (16, 'ML', 'Journal', '0', '0');

-- GUI messages: text and caption are string ids.
INSERT INTO TBGUI_MESSAGES (MSG_ID, ID_TEXT, ID_CAPTION, MSG_TYPE, MSG_TARGET, MSG_BEEP, USED_PLACE) VALUES (5001, 12, 13, 1, 0, '1', 'GUI');
INSERT INTO TBGUI_MESSAGES (MSG_ID, ID_TEXT, ID_CAPTION, MSG_TYPE, MSG_TARGET, MSG_BEEP, USED_PLACE) VALUES (5002, 14, 15, 2, 1, '0', 'GUI');

-- Functions, the functions each security profile grants, roles.
INSERT INTO TBOMS_FUNCTION (FUNCTION_ID, FUNCTION_NAME, MENU_NAME, GUI_ENTITY_NAME) VALUES ('F_VIEW_ORDER', 'View order', 'MAIN', 'Order');
INSERT INTO TBOMS_FUNCTION (FUNCTION_ID, FUNCTION_NAME, MENU_NAME, GUI_ENTITY_NAME) VALUES ('F_EDIT_ORDER', 'Edit order', 'MAIN', 'Order');
INSERT INTO TBOMS_FUNCTION (FUNCTION_ID, FUNCTION_NAME, MENU_NAME, GUI_ENTITY_NAME) VALUES ('F_LOG_VIEWER', 'Log viewer', 'MAIN', 'Log');
INSERT INTO TBSP_FUNCTION (SECURITY_PROFILE_ID, GRANTED_FUNCTION_ID) VALUES ('SP_ADMIN', 'F_VIEW_ORDER');
INSERT INTO TBSP_FUNCTION (SECURITY_PROFILE_ID, GRANTED_FUNCTION_ID) VALUES ('SP_ADMIN', 'F_EDIT_ORDER');
INSERT INTO TBSP_FUNCTION (SECURITY_PROFILE_ID, GRANTED_FUNCTION_ID) VALUES ('SP_ADMIN', 'F_LOG_VIEWER');
INSERT INTO TBSP_FUNCTION (SECURITY_PROFILE_ID, GRANTED_FUNCTION_ID) VALUES ('SP_CLERK', 'F_VIEW_ORDER');
INSERT INTO TBROLE (ROLE_ID, ROLE_NAME) VALUES ('SUPERVISOR', 'Supervisor');
INSERT INTO TBROLE (ROLE_ID, ROLE_NAME) VALUES ('CLERK', 'Clerk');
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('SP_ADMIN', 'SUPERVISOR');
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('SP_ADMIN', 'CLERK');
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('SP_CLERK', 'CLERK');
-- The shipped process steps are assigned to role OMS_USER (db/process.sql): both user profiles may work them.
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('SP_ADMIN', 'OMS_USER');
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('SP_CLERK', 'OMS_USER');
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('SUPERVISOR', 'SUPERVISOR');
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('SUPERVISOR', 'CLERK');
INSERT INTO TBSECURITY_PROFILE (SECURITY_PROFILE_ID, ROLE_ID) VALUES ('CLERK', 'CLERK');

-- Menu MAIN: two bands and their tools (a tool's caption is the string of its caption id in the session's language).
INSERT INTO TBGUI_MENU_BAND (MENU_ID, BAND_ID, BAND_CAPTION, BAND_TYPE, ORDER_NUM, HAND_STYLE) VALUES ('MAIN', 'FILE', 'File', '0', '1', '0');
INSERT INTO TBGUI_MENU_BAND (MENU_ID, BAND_ID, BAND_CAPTION, BAND_TYPE, ORDER_NUM, HAND_STYLE) VALUES ('MAIN', 'ORDER', 'Order', '0', '2', '0');
INSERT INTO TBGUI_MENU_TOOL (MENU_ID, BAND_ID, TOOL_ID, CAPTION, TOOL_TIP_TEXT, ICON_ID, ORDER_NUM, ENABLED, VISIBLE, CAPTION_ID, TOOL_TIP_ID, HREF, FUNCTION_ID)
  VALUES ('MAIN', 'FILE', 'CLOSE', 'Close', 'Close the window', 'ic_close', '1', '1', '1', 7, 7, 'close.do', 'F_VIEW_ORDER');
INSERT INTO TBGUI_MENU_TOOL (MENU_ID, BAND_ID, TOOL_ID, CAPTION, TOOL_TIP_TEXT, ICON_ID, ORDER_NUM, ENABLED, VISIBLE, CAPTION_ID, TOOL_TIP_ID, HREF, FUNCTION_ID)
  VALUES ('MAIN', 'ORDER', 'OPEN', 'Open order', 'Open the selected order', 'ic_open', '1', '1', '1', 6, 6, 'order.do', 'F_VIEW_ORDER');
INSERT INTO TBGUI_MENU_TOOL (MENU_ID, BAND_ID, TOOL_ID, CAPTION, TOOL_TIP_TEXT, ICON_ID, ORDER_NUM, ENABLED, VISIBLE, CAPTION_ID, TOOL_TIP_ID, HREF, FUNCTION_ID)
  VALUES ('MAIN', 'ORDER', 'LOG', 'Log viewer', 'Show the server log', 'ic_log', '2', '1', '1', 16, 16, 'log.do', 'F_LOG_VIEWER');

-- Tabs of the object type ORDER: one shown always, two chosen by code (UIservices.getDynamicTabs).
INSERT INTO TBGUI_OBJECT_TAB (OBJECTTYPE, ORDERNUM, CAPTION, FORMID, CODE, ICONID, SHOWALWAYS, CAPTION_ID) VALUES ('ORDER', 1, 'General', 'frmOrderGeneral', 'GEN', 'ic_gen', '1', 3);
INSERT INTO TBGUI_OBJECT_TAB (OBJECTTYPE, ORDERNUM, CAPTION, FORMID, CODE, ICONID, SHOWALWAYS, CAPTION_ID) VALUES ('ORDER', 2, 'Items', 'frmOrderItems', 'ITEMS', 'ic_items', '0', 4);
INSERT INTO TBGUI_OBJECT_TAB (OBJECTTYPE, ORDERNUM, CAPTION, FORMID, CODE, ICONID, SHOWALWAYS, CAPTION_ID) VALUES ('ORDER', 3, 'Notes', 'frmOrderNotes', 'NOTES', 'ic_notes', '0', 5);

-- Grid definitions and their columns.
INSERT INTO TBGUI_GRID (GRID_ID, TITLE_ID, CLASS_NAME, ALLOW_ADD_NEW, ALLOW_DELETE, ALLOW_EDIT, MULTI_SELECT, GROUP_BY_BOX_VISIBLE, SELECTION_STYLE, ALLOW_COLUMN_DRAG, SCRIPT_PATH, ALLOW_CHUNK_SUPPORT, HEIGHT, WIDTH)
  VALUES ('ORDERS', 8, 'mellano.ofc.process.OfcProcessObject', '0', '0', '0', '1', '0', '1', '1', 'grids/orders.js', '1', '300', '600');
INSERT INTO TBGUI_GRID (GRID_ID, TITLE_ID, CLASS_NAME, ALLOW_ADD_NEW, ALLOW_DELETE, ALLOW_EDIT, MULTI_SELECT, GROUP_BY_BOX_VISIBLE, SELECTION_STYLE, ALLOW_COLUMN_DRAG, SCRIPT_PATH, ALLOW_CHUNK_SUPPORT, HEIGHT, WIDTH)
  VALUES ('CUSTOMERS', 2, 'mellano.oms.osmediation.HrmUser', '1', '1', '1', '0', '0', '1', '1', 'grids/customers.js', '0', '200', '400');
INSERT INTO TBGUI_COLUMN (GRID_ID, COLUMN_ID, CAPTION_ID, COLUMN_TYPE, DATA_FIELD, VISIBLE, ALLOW_SIZING, POSITION, WIDTH, SORTABLE, ENABLED)
  VALUES ('ORDERS', 'ID', 9, 0, 'orderId', '1', '1', 1, 80, '1', '1');
INSERT INTO TBGUI_COLUMN (GRID_ID, COLUMN_ID, CAPTION_ID, COLUMN_TYPE, DATA_FIELD, VISIBLE, ALLOW_SIZING, POSITION, WIDTH, SORTABLE, ENABLED)
  VALUES ('ORDERS', 'STATUS', 10, 0, 'status', '1', '1', 2, 120, '1', '1');

-- Controls of the form frmOrderGeneral of the GUI project OMS (caption ids are string ids).
INSERT INTO TBGUI_CONTROL (PROJECT_NAME, CONTAINER_ID, CONTROL_NAME, INDEX_ID, CAPTION_ID, PROPERTY_NAME) VALUES ('OMS', 'frmOrderGeneral', 'lblOrderId', 0, '9', 'Caption');
INSERT INTO TBGUI_CONTROL (PROJECT_NAME, CONTAINER_ID, CONTROL_NAME, INDEX_ID, CAPTION_ID, PROPERTY_NAME) VALUES ('OMS', 'frmOrderGeneral', 'lblStatus', 0, '10', 'Caption');
INSERT INTO TBGUI_CONTROL (PROJECT_NAME, CONTAINER_ID, CONTROL_NAME, INDEX_ID, CAPTION_ID, PROPERTY_NAME) VALUES ('OMS', 'frmOrderGeneral', 'btnOk', 0, '11', 'Caption');

-- Display settings of the tree nodes of class TvNode: expandable, icon, the menu MAIN and the tabs of object type ORDER.
INSERT INTO TBGUI_NODE_INFO (NODE_CLASS, EXPANDABLE, ICON, MENU_ID, BAND_ID, DYNAMIC_MENU, TAB_ID, CONST_TABS)
  VALUES ('mellano.oms.gui.TvNode', '1', 'ic_order', 'MAIN', 'ORDER', 'F', 'ORDER', 'T');

-- Open filters of the task pool: attribute types, the filter type TASKS and its attributes, and one saved filter: the tasks
-- ready to work (state RE), by priority.
INSERT INTO FLT_CNF_ATTR_TYPES (ID, NAME, DESCRIPTION, IS_DOMAIN, IS_QUOTED) VALUES ('1', 'STRING', 'Text', 0, 1);
INSERT INTO FLT_CNF_ATTR_TYPES (ID, NAME, DESCRIPTION, IS_DOMAIN, IS_QUOTED) VALUES ('2', 'NUMBER', 'Number', 0, 0);
INSERT INTO FLT_CNF_TYPES (ID, NAME, DESCRIPTION) VALUES ('TASKS', 'Tasks', 'Filters of the task pool');
INSERT INTO FLT_CNF_ATTRS (ID, NAME, DESCRIPTION, MAPPED_ENTITY, TYPE_ID, DATA_LENGTH, IS_DB_FIELD, IS_DYNAMIC, IS_FORMAT_USED)
  VALUES ('TASK_STATE', 'taskState', 'State', 'TBOFC_TASK.TASK_STATE', '1', 10, 1, 0, 0);
INSERT INTO FLT_CNF_ATTRS (ID, NAME, DESCRIPTION, MAPPED_ENTITY, TYPE_ID, DATA_LENGTH, IS_DB_FIELD, IS_DYNAMIC, IS_FORMAT_USED)
  VALUES ('PRIORITY', 'priority', 'Priority', 'TBOFC_TASK.PRIORITY', '2', 10, 1, 0, 0);
INSERT INTO FLT_CNF_ATTRS_FILTER_TYPES (ATTRIBUTE_ID, FILTER_TYPE_ID) VALUES ('TASK_STATE', 'TASKS');
INSERT INTO FLT_CNF_ATTRS_FILTER_TYPES (ATTRIBUTE_ID, FILTER_TYPE_ID) VALUES ('PRIORITY', 'TASKS');
INSERT INTO FLT_FILTERS (ID, NAME, DESCRIPTION, OWNER_ID, IS_DEFAULT, ENTITY_NAME, TYPE_ID) VALUES ('F_AVAILABLE', 'Available tasks', 'The tasks to work', 'gui', 0, 'OfcTaskPool', 'TASKS');
INSERT INTO FLT_ATTR_VALUE (ID, FILTER_ID, ATTRIBUTE_ID, CONDITION_INDEX, LOGICAL_CONNECTOR, OPEN_PAREN_NUM, CLOSE_PAREN_NUM, OPERATION, OPER_SYMB_NAME,
  VALUE1, VALUE1_ORIG, IS_VALUE2_USED, IS_QUOTE_USED) VALUES ('F_AVAILABLE_1', 'F_AVAILABLE', 'TASK_STATE', 1, 'AND', 0, 0, '=', 'IS_EQUAL_TO', 'RE', 'RE', 0, 1);
INSERT INTO FLT_CNF_SORTS (ID, FILTER_ID, NAME, MAPPED_ENTITY, TYPE_ID, SORT_INDEX, IS_ASCENDING, IS_DB_FIELD)
  VALUES ('F_AVAILABLE_S1', 'F_AVAILABLE', 'priority', 'TBOFC_TASK.PRIORITY', '2', 1, 0, 1);

-- Message definitions of the GUI jobs.
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (411, 'IL_query_parameter_failed', 'Cannot set parameter %s of query %s', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1085, 'GUI_no_user_id', 'No user id for the user profile', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1086, 'GUI_profile_not_created', 'The user profile could not be created', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1111, 'GUI_query_not_found', 'GUI query not found', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1112, 'GUI_query_failed', 'GUI query failed', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1113, 'GUI_query_parameter_failed', 'Cannot set a GUI query parameter', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1114, 'GUI_date_format_failed', 'Cannot format the date in the user''s format', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1117, 'GUI_menu_no_bands', 'The menu has no bands', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1118, 'GUI_menu_no_tools', 'The menu has no tools', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1119, 'GUI_menu_not_found', 'Menu not found', 4, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1122, 'GUI_profile_not_found', 'No user profile to delete', 3, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (411, 'EN', '*', 'Cannot set parameter %s of query %s');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1085, 'EN', '*', 'No user id for the user profile');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1086, 'EN', '*', 'The user profile could not be created');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1111, 'EN', '*', 'GUI query not found');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1112, 'EN', '*', 'GUI query failed');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1113, 'EN', '*', 'Cannot set a GUI query parameter');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1114, 'EN', '*', 'Cannot format the date in the user''s format');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1117, 'EN', '*', 'The menu has no bands');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1118, 'EN', '*', 'The menu has no tools');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1119, 'EN', '*', 'Menu not found');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1122, 'EN', '*', 'No user profile to delete');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (411, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1085, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1086, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1111, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1112, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1113, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1114, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1117, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1118, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1119, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1122, 'LOG');

-- The second GUI language as a user language too (UpUserProfileBase.Set_language, GuiString.getStringByID after a language change).
INSERT INTO TBVALID_VALUE (DOMAIN_NAME, DISCRETE_CODE, VISIBLE, DECODE_ID) VALUES ('AbsLanguage', 'ML', '1', 'AbsLanguage.ML');
INSERT INTO TBDECODE (DECODE_ID, LANGUAGE_ID, CAPTION) VALUES ('AbsLanguage.ML', 'EN', 'ML');
