// Stand-in for com.rtx.ibo4k.ibotwake.ibo, a foreign class whose fallback and admin URLs are
// hidden from the reader and not decoded here. It gives the matching URLs of the stand-in panel
// (stubs/panel) at the panel setting AppConfig.panelUrl, which points at this machine.
package com.rtx.ibo4k.ibotwake;

import app.ui.AppConfig;

public class ibo {
    // the fallback config
    public static String faketow() {
        return AppConfig.panelUrl + "/fallback/config.json";
    }

    // the fallback domain list
    public static String fakeone() {
        return AppConfig.panelUrl + "/fallback/domains.json";
    }

    // the device info endpoint
    public static String adminlink() {
        return AppConfig.panelUrl + "/api/user_infomation.php";
    }
}
