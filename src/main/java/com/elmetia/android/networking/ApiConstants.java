package com.elmetia.android.networking;

/**
 * Centralized constants for this app package specific to the API
 */
public abstract class ApiConstants {

    /**
     * account[email]
     */
    public static final String REQUEST_PARAM_ACCOUNT_EMAIL = "account[email]";

    /**
     * account[password]
     */
    public static final String REQUEST_PARAM_ACCOUNT_NEW_PASSWORD = "account[password]";

    /**
     * account[password_confirmation]
     */
    public static final String REQUEST_PARAM_ACCOUNT_NEW_PASSWORD_CONFIRMATION =
            "account[password_confirmation]";

    /**
     * account[tos]
     */
    public static final String REQUEST_PARAM_ACCOUNT_TOS = "account[tos]";

    /**
     * advertising_id
     */
    public static final String REQUEST_PARAM_ADVERTISER_ID = "advertising_id";

    /**
     * aid_enabled
     */
    public static final String REQUEST_PARAM_ADVERTISER_ID_ENABLED = "aid_enabled";

    /**
     * api_key
     */
    public static final String REQUEST_PARAM_API_KEY = "api_key";

    /**
     * na
     */
    public static final String REQUEST_PARAM_API_KEY_VALUE = "na";

    /**
     * app_version
     */
    public static final String REQUEST_PARAM_APP_VERSION = "app_version";

    /**
     * comment[commenter_name]
     */
    public static final String REQUEST_PARAM_COMMENT_AUTHOR = "comment[commenter_name]";

    /**
     * comment[comment]
     */
    public static final String REQUEST_PARAM_COMMENT_COMMENT = "comment[comment]";

    /**
     * comment[contact_type]
     */
    public static final String REQUEST_PARAM_COMMENT_CONTACT_TYPE = "comment[contact_type]";

    /**
     * comment[spammer]
     */
    public static final String REQUEST_PARAM_COMMENT_SPAMMER = "comment[spammer]";

    /**
     * current_password
     */
    public static final String REQUEST_PARAM_CURRENT_PASSWORD = "current_password";

    /**
     * data
     */
    public static final String REQUEST_PARAM_DATA = "data";

    /**
     * device_id
     */
    public static final String REQUEST_PARAM_DEVICE_ID = "device_id";

    /**
     * device_language
     */
    public static final String REQUEST_PARAM_DEVICE_LANGUAGE = "device_language";

    /**
     * device_token
     */
    public static final String REQUEST_PARAM_DEVICE_TOKEN = "device_token";

    /**
     * device_type
     */
    public static final String REQUEST_PARAM_DEVICE_TYPE = "device_type";

    /**
     * google
     */
    public static final String REQUEST_PARAM_DEVICE_TYPE_VALUE = "google";

    /**
     * hardware_version
     */
    public static final String REQUEST_PARAM_HARDWARE_VERSION = "hardware_version";

    /**
     * legal_doc
     */
    public static final String REQUEST_PARAM_LEGAL_DOC = "legal_doc";

    /**
     * privacy
     */
    public static final String REQUEST_PARAM_LEGAL_DOC_VALUE_PRIVACY = "privacy";

    /**
     * tos
     */
    public static final String REQUEST_PARAM_LEGAL_DOC_VALUE_TOS = "tos";

    /**
     * member_id
     */
    public static final String REQUEST_PARAM_MEMBER_ID = "member_id";

    /**
     * meta[address]
     */
    public static final String REQUEST_PARAM_META_ADDRESS = "meta[address]";

    /**
     * meta[city]
     */
    public static final String REQUEST_PARAM_META_CITY = "meta[city]";

    /**
     * meta[email]
     */
    public static final String REQUEST_PARAM_META_EMAIL = "meta[email]";

    /**
     * meta[person_id]
     */
    public static final String REQUEST_PARAM_META_PERSON_ID = "meta[person_id]";

    /**
     * meta[phone_number]
     */
    public static final String REQUEST_PARAM_META_PHONE_NUMBER = "meta[phone_number]";

    /**
     * meta[state]
     */
    public static final String REQUEST_PARAM_META_STATE = "meta[state]";

    /**
     * meta[zip_code]
     */
    public static final String REQUEST_PARAM_META_ZIP_CODE = "meta[zip_code]";

    /**
     * order_id
     */
    public static final String REQUEST_PARAM_ORDER_ID = "order_id";

    /**
     * os_version
     */
    public static final String REQUEST_PARAM_OS_VERSION = "os_version";

    /**
     * package_name
     */
    public static final String REQUEST_PARAM_PACKAGE_NAME = "package_name";

    /**
     * page
     */
    public static final String REQUEST_PARAM_PAGE = "page";

    /**
     * privacy_policy_agreed_with
     */
    public static final String REQUEST_PARAM_PRIVACY_POLICY_AGREED_WITH =
            "privacy_policy_agreed_with";

    /**
     * product_id
     */
    public static final String REQUEST_PARAM_PRODUCT_ID = "product_id";

    /**
     * product_type
     */
    public static final String REQUEST_PARAM_PRODUCT_TYPE = "product_type";

    /**
     * purchase_state
     */
    public static final String REQUEST_PARAM_PURCHASE_STATE = "purchase_state";

    /**
     * purchase_time
     */
    public static final String REQUEST_PARAM_PURCHASE_TIME = "purchase_time";

    /**
     * purchase_token
     */
    public static final String REQUEST_PARAM_PURCHASE_TOKEN = "purchase_token";

    /**
     * push_token
     */
    public static final String REQUEST_PARAM_PUSH_TOKEN = "push_token";

    /**
     * report_type
     */
    public static final String REQUEST_PARAM_REPORT_TYPE = "report_type";

    /**
     * server_sync
     */
    public static final String REQUEST_PARAM_SERVER_SYNC = "server_sync";

    /**
     * signature
     */
    public static final String REQUEST_PARAM_SIGNATURE = "signature";

    /**
     * subscription_plan_name
     */
    public static final String REQUEST_PARAM_SUBSCRIPTION_PLAN_NAME = "subscription_plan_name";

    /**
     * address
     */
    public static final String REQUEST_PARAM_TEASER_ADDRESS = "address";

    /**
     * age
     */
    public static final String REQUEST_PARAM_TEASER_AGE = "age";

    /**
     * city
     */
    public static final String REQUEST_PARAM_TEASER_CITY = "city";

    /**
     * country
     */
    public static final String REQUEST_PARAM_TEASER_COUNTRY = "country";

    /**
     * us
     */
    public static final String REQUEST_PARAM_TEASER_COUNTRY_VALUE_US = "us";

    /**
     * email
     */
    public static final String REQUEST_PARAM_TEASER_EMAIL = "email";

    /**
     * exporttype
     */
    public static final String REQUEST_PARAM_TEASER_EXPORT_TYPE = "exporttype";

    /**
     * json
     */
    public static final String REQUEST_PARAM_TEASER_EXPORT_TYPE_JSON = "json";

    /**
     * jsonv
     */
    public static final String REQUEST_PARAM_TEASER_EXPORT_TYPE_JSONV = "jsonv";

    /**
     * fn
     */
    public static final String REQUEST_PARAM_TEASER_FIRST_NAME = "fn";

    /**
     * ln
     */
    public static final String REQUEST_PARAM_TEASER_LAST_NAME = "ln";

    /**
     * mn
     */
    public static final String REQUEST_PARAM_TEASER_MIDDLE_NAME = "mn";

    /**
     * phone
     */
    public static final String REQUEST_PARAM_TEASER_PHONE = "phone";

    /**
     * state
     */
    public static final String REQUEST_PARAM_TEASER_STATE = "state";

    /**
     * zipcode
     */
    public static final String REQUEST_PARAM_TEASER_ZIP_CODE = "zipcode";

    /**
     * tos_agreed_with
     */
    public static final String REQUEST_PARAM_TOS_AGREED_WITH = "tos_agreed_with";

    /**
     * user[email]
     */
    public static final String REQUEST_PARAM_USER_EMAIL = "user[email]";

    /**
     * user[password]
     */
    public static final String REQUEST_PARAM_USER_PASSWORD = "user[password]";

    /**
     * user[password_confirmation]
     */
    public static final String REQUEST_PARAM_USER_PASSWORD_CONFIRMATION =
            "user[password_confirmation]";

    /**
     * user[privacy_policy_agreed_with]
     */
    public static final String REQUEST_PARAM_USER_PRIVACY_POLICY_AGREED_WITH =
            "user[privacy_policy_agreed_with]";

    /**
     * user[tos_agreed_with]
     */
    public static final String REQUEST_PARAM_USER_TOS_AGREED_WITH = "user[tos_agreed_with]";

}
