package app.ui;

/**
 * Runtime configuration shared by the screens.
 */
public final class AppConfig {
    // Base URL of the panel that serves domains, registration and device info. The system
    // property panel.url points it at another machine.
    public static String panelUrl = System.getProperty("panel.url", "http://localhost:8089");
    public static String appType = "android";
    // The domain picked for the current session
    public static String domain = "";
    // Key of the user-info payload encoding (MediaUtils.keepSecondValue / keepSecond)
    public static String payloadKey = "obiproplay-payload";
}
