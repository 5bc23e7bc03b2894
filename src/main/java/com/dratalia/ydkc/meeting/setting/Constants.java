package com.dratalia.ydkc.meeting.setting;

/**
 * Keys for stored login and option values plus Zoom credentials; the OPT_ codes are the
 * SharedPreferences keys for the meeting option checkboxes.
 */
public interface Constants {

    String LOGIN_STATUS = "login_status";
    String LOGIN_EMAIL = "login_email";
    String LOGOIN_PASSWORD = "login_pwd";

    String CHK_AUTO_MUTE_MIC = "OPT_002";
    String CHK_NOT_OPEN_CAMERA = "OPT_003";
    String CHK_AUTO_CONNECT_VOIP = "OPT_001";
    String CHK_ENABLE_DRIVING_MODE = "OPT_004";

    /**
     * Same name as the preferences file SettingsActivity opens, where the option flags are stored.
     */
    String SEARCH_HISTORY = "local_cache";

    // Update with your Zoom Key and Secret.
    String APP_KEY = "YOUR_APP_KEY";
    String APP_SECRET = "YOUR_APP_SECRET";

    // Webdomain
    String WEB_DOMAIN = "www.zoomus.cn";  // Put your Web domain here.@注意@

    // Your zoom token for external auth.
    String ZOOM_TOKEN = "Your token from REST API";


    // Your user_id from REST API call
    String USER_ID = "Your user ID from REST API";

}
