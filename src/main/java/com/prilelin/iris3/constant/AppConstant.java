/*
 * Holds the string keys used to read and write named fields of response and request data. They are
 * grouped roughly by topic: user and role, status and message, alerts, sensor readings, dashboard
 * overview counts, groups, reports, assets, SMS commands and alert configuration. Every member is
 * a public static String and there are no methods, so other code reads the values directly by
 * class name. Several names share one value, such as "id", "name", "meid", "alive", "enable" and
 * "severity". Changing one of these names' values changes only that name, not the names that share
 * its value.
 */
package com.prilelin.iris3.constant;

public class AppConstant {

    /**
     * The fields are static but not final, so each value is read from the field at run time, and
     * an assignment anywhere would change the key for every later reader.
     */
    public static String KEY_RESPONSE = "response";
    public static String KEY_USER = "User";
    /**
     * KEY_USER_ID, KEY_USER_ROLE_ID and KEY_ID all hold "id", so code using any of them reads the
     * same key, and the prefix adds nothing to the value.
     */
    public static String KEY_USER_ID = "id";
    public static String KEY_USER_NAME = "username";

    public static String KEY_USER_ROLE = "role";
    public static String KEY_USER_ROLE_ID = "id";
    /**
     * KEY_USER_ROLE_NAME shares "name" with KEY_NAME, KEY_ASSET_NAME and KEY_ALERT_NAME.
     */
    public static String KEY_USER_ROLE_NAME = "name";
    /**
     * Capitalised values such as "User", "Status" and "Msg" sit beside lowercase ones, so each key
     * must keep its exact case wherever it is matched against text.
     */
    public static String KEY_STATUS = "Status";
    public static String KEY_MESSAGE = "Msg";
    public static String KEY_AUTH = "authKey";
    public static String KEY_MESSAGE_FORMAT = "format";
    public static String KEY_ALERT = "Alters";
    public static String KEY_ALERT_TYPE = "alerttype";
    public static String KEY_ALERT_SEVERITY = "severity";
    public static String KEY_ALERT_VALUE = "alertvalue";
    public static String KEY_ALERT_LATITUDE = "lat";
    public static String KEY_ALERT_LONGITUDE = "lon";
    public static String KEY_ALERT_GATEWAY = "gateway";
    /**
     * These hold "startdatetime" and "enddatetime", while the KEY_JSON_ALERT_ pair further down
     * holds "alertstarttime" and "alertendtime", so the two pairs are different keys.
     */
    public static String KEY_ALERT_START_TIME = "startdatetime";
    public static String KEY_ALERT_END_TIME = "enddatetime";
    public static String KEY_HUMIDITY = "humidity";
    public static String KEY_LIGHT = "light";
    public static String KEY_PRESSURE = "pressure";
    public static String KEY_GPS = "gpsstatus";
    public static String KEY_MESSAGE_TYPE = "messagetype";
    public static String KEY_NOTIFY_FREQ = "notifyfreq";
    /**
     * These hold "minval" and "maxval", which are separate from KEY_ALERT_MIN_RANGE and
     * KEY_ALERT_MAX_RANGE ("minRange" and "maxRange") below.
     */
    public static String KEY_MIN_VAL = "minval";
    public static String KEY_MAX_VAL = "maxval";
    public static String KEY_ALERT_CFG = "alertcfg";
    /**
     * KEY_IMEI holds "meid", the same string as KEY_ASSET_MEID.
     */
    public static String KEY_IMEI = "meid";
    public static String KEY_QUESTION = "question";
    public static String KEY_ALERT_MSG = "alertmsg";
    public static String KEY_ASSET_ADDRESS = "assetaddress";
    public static String KEY_ASSETS = "assets";
    public static String KEY_ADDRESS = "address";
    /**
     * This value contains a space, so "company config" must be matched with the space included.
     */
    public static String KEY_COMPANY_CONFIG = "company config";
    public static String KEY_DASHBOARD_SENSOR_VIEW = "dashboardSensorView";
    public static String KEY_MAP_VIEW = "mapView";
    public static String KEY_NODE_OVERVIEW = "nodeoverview";
    public static String KEY_GATEWAY_OVERVIEW = "gatewayoverview";
    /**
     * There are six count keys in two triples, each a plain, a w-prefixed and an nw-prefixed
     * value: first for gateways ("gatewayCnt", "wgatewayCnt", "nwgatewayCnt"), then the same
     * pattern for nodes.
     */
    public static String KEY_GATEWAY_COUNT = "gatewayCnt";
    public static String KEY_WGATEWAY_COUNT = "wgatewayCnt";
    public static String KEY_NWGATEWAY_COUNT = "nwgatewayCnt";
    public static String KEY_NODEWAY_COUNT = "nodeCnt";
    public static String KEY_WNODEWAY_COUNT = "wnodeCnt";
    public static String KEY_NWNODEWAY_COUNT = "nwnodeCnt";
    public static String KEY_COMPANY = "company";
    public static String KEY_REPORT_ENABLE = "reportenable";
    public static String KEY_ALERT_ENABLE = "alertenable";
    public static String KEY_SENSOR_ENABLE = "sensorenable";
    /**
     * KEY_GROUP holds the plural "groups" and KEY_SUB_GROUP holds "subgroups", while
     * KEY_ASSET_GROUP holds the singular "assetgroup".
     */
    public static String KEY_GROUP = "groups";
    public static String KEY_ID = "id";
    public static String KEY_NAME = "name";
    public static String KEY_RULE = "rule";
    public static String KEY_ASSET_GROUP = "assetgroup";
    public static String KEY_SUB_GROUP = "subgroups";
    public static String KEY_ASSET_MODEL = "assetmodel";
    public static String KEY_MODEL = "model";
    public static String KEY_WIRELESS_SENSOR_VIEW = "wirelessSensorView";
    public static String KEY_GET_GATEWAY_REPORT = "gatewayreports";
    public static String KEY_GET_NODE_REPORT = "nodereports";
    public static String KEY_NODES = "nodes";
    public static String KEY_GATEWAYS = "gateways";
    public static String KEY_GROUP_NAME = "groupname";
    public static String KEY_DATA_TIME = "datetime";
    public static String KEY_TEMPERATURE = "temperature";
    public static String KEY_EVEN_ID = "eventid";
    public static String KEY_USER_GROUP = "userGroups";
    public static String KEY_LAST_VALIDATE_TIME = "lastvaliddatetime";
    public static String KEY_LAST_GATEWAY_REPORT = "lastgatewayreport";
    public static String KEY_LAST_NODE_REPORT = "lastnodereport";
    public static String KEY_ASST_NAME = "assetname";
    /**
     * KEY_BATTERY holds "batt" while KEY_ALERT_BATTERY holds "battery", so the two are different
     * keys.
     */
    public static String KEY_BATTERY = "batt";
    public static String KEY_NODE_NAME = "nodename";
    public static String KEY_GATEWAY_NAME = "gatewayname";
    public static String KEY_TEMPERATURE_UNIT = "temperatureunit";
    public static String KEY_RSSI = "rssi";
    public static String KEY_ALERT_BATTERY = "battery";
    public static String KEY_ASSET_INFO = "assetInfo";
    public static String KEY_ASSET_DESC = "assetdescription";
    /**
     * The eight description keys "field_des_1" to "field_des_8" run parallel, by number, with the
     * eight value keys "field_1" to "field_8" below.
     */
    public static String KEY_FIELD_DESC_1 = "field_des_1";
    public static String KEY_FIELD_DESC_2 = "field_des_2";
    public static String KEY_FIELD_DESC_3 = "field_des_3";
    public static String KEY_FIELD_DESC_4 = "field_des_4";
    public static String KEY_FIELD_DESC_5 = "field_des_5";
    public static String KEY_FIELD_DESC_6 = "field_des_6";
    public static String KEY_FIELD_DESC_7 = "field_des_7";
    public static String KEY_FIELD_DESC_8 = "field_des_8";
    public static String KEY_ALIVE = "alive";
    public static String KEY_FIELD_1 = "field_1";
    public static String KEY_FIELD_2 = "field_2";
    public static String KEY_FIELD_3 = "field_3";
    public static String KEY_FIELD_4 = "field_4";
    public static String KEY_FIELD_5 = "field_5";
    public static String KEY_FIELD_6 = "field_6";
    public static String KEY_FIELD_7 = "field_7";
    public static String KEY_FIELD_8 = "field_8";
    /**
     * The asset keys from here on use short values such as "name", "location" and "description",
     * and several of them equal generic keys above.
     */
    public static String KEY_ASSET_NAME = "name";
    public static String KEY_ASSET_MEID = "meid";
    public static String KEY_ASSET_MDN = "mdn";
    public static String KEY_ASSET_CARRIER = "carrier";
    /**
     * KEY_ASSET_ENABLE shares "enable" with KEY_JSON_ENABLE, and KEY_ASSET_ALIVE repeats
     * KEY_ALIVE's "alive".
     */
    public static String KEY_ASSET_ENABLE = "enable";
    public static String KEY_ASSET_ALIVE = "alive";
    public static String KEY_ASSET_LOCATION = "location";
    public static String KEY_ASSET_DESCRIPTION = "description";
    public static String KEY_ASSET_OWNER = "owner";
    public static String KEY_ASSET_SENSOR_ENABLE = "sensorEnable";
    public static String KEY_ASSET_MODEL_ID = "modelid";
    public static String KEY_ASSET_GROUP_ASSET_ID = "assetgroupid";
    public static String KEY_ASSET_SUB_GROUP_ID = "subgroupid";
    public static String KEY_ASSET_GROUP_ID = "groupid";
    public static String KEY_ASSET_MACADDRESS = "macaddr";
    /**
     * All nine checkbox keys hold "0", so they compare equal to one another, and no code can tell
     * two checkboxes apart by these values alone.
     */
    public static String KEY_CHECKBOX_BUTTON = "0";
    public static String KEY_CHECKBOX_GPS = "0";
    public static String KEY_CHECKBOX_MEMS = "0";
    public static String KEY_CHECKBOX_PROXIMITY = "0";
    public static String KEY_CHECKBOX_LIGHT = "0";
    public static String KEY_CHECKBOX_PRESSURE = "0";
    public static String KEY_CHECKBOX_TEMPERATURE = "0";
    public static String KEY_CHECKBOX_TAMPER = "0";
    public static String KEY_CHECKBOX_HUMIDITY = "0";
    /**
     * Going by the field names, the NR infix marks not reporting and R marks reporting, and the
     * form with no infix is the total.
     */
    public static String KEY_SREI_NOT_REPORTING = "sreiNRgatewayoverview";
    public static String KEY_SREI_REPORTING = "sreiRgatewayoverview";
    public static String KEY_SREI_TOTAL_REPORTING = "sreigatewayoverview";
    /**
     * Green, yellow and red use the suffixes G, Y and R, here for gateways and below for alerts,
     * whose overview key is "sreialtoverview".
     */
    public static String KEY_SREI_GREEN = "sGatewayG";
    public static String KEY_SREI_YELLOW = "sGatewayY";
    public static String KEY_SREI_RED = "sGatewayR";
    public static String KEY_ALERT_OVER_VIEW = "sreialtoverview";
    public static String KEY_ALERT_GREEN = "sAlertG";
    public static String KEY_ALERT_YELLOW = "sAlertY";
    public static String KEY_ALERT_RED = "sAlertR";
    /**
     * KEY_SMS_STATUS is the lowercase "status", a different key from the capitalised KEY_STATUS
     * ("Status").
     */
    public static String KEY_SMS = "sms";
    public static String KEY_SMS_STATUS = "status";
    public static String KEY_SMS_COMMAND_VALUE = "cmdvalue";
    public static String KEY_SMS_COMMAND_NAME = "cmdname";
    public static String KEY_SMS_TRANSPORT_TYPE = "transportType";
    public static String KEY_ALERT_NAME = "name";
    public static String KEY_ALERT_COUNTRY = "country";
    public static String KEY_EMAIL_IDS = "emailids";
    public static String KEY_JSON_ALERT_START_TIME = "alertstarttime";
    public static String KEY_JSON_ALERT_END_TIME = "alertendtime";
    /**
     * The voice window pairs "voicealertstarttime" with "voicealertstoptime" ("stop", not "end"),
     * unlike the alert start and end pair above it.
     */
    public static String KEY_ALERT_VOICE_START_TIME = "voicealertstarttime";
    public static String KEY_ALERT_VOICE_END_TIME = "voicealertstoptime";
    public static String KEY_ALERT_TYPE_ID = "alerttypeid";
    public static String KEY_ASSET_IDS = "assetids";
    public static String KEY_ALERT_MOBILE_NUMBERS = "mobilenos";
    public static String KEY_JSON_SEVERITY = "severity";
    public static String KEY_JSON_ENABLE = "enable";
    public static String KEY_ALERT_NOTIFICATION_TYPE = "notificationtype";
    public static String KEY_ALERT_RADIUS = "radius";
    /**
     * KEY_FENCE holds "fencetype", and the range and ADC keys that follow use camel case
     * ("minRange", "adcPosition"), unlike most keys above.
     */
    public static String KEY_FENCE = "fencetype";
    public static String KEY_ALERT_MIN_RANGE = "minRange";
    public static String KEY_ALERT_MAX_RANGE = "maxRange";
    public static String KEY_ALERT_SPEL_VARIABLE = "spelVarialbe";
    public static String KEY_ALERT_ADC_POSITION = "adcPosition";

}
