package com.lorvirio.obiproplay;

import app.ui.AppConfig;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PanelServer;

/**
 * The start (README): the stand-in panel on this machine, then the activation screen launched
 * as a device's launcher does; prints what the screen shows once its requests have run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {
    @Test
    public void start() throws Exception {
        PanelServer panel = new PanelServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/panel/panel.json")))));
        AppConfig.panelUrl = panel.url();
        try {
            InstructionsActivity screen = Screens.launch().get();
            Screens.await(() -> screen.deviceKeyView.getText().length() > 0);
            System.out.println("== " + ((android.widget.TextView) screen.findViewById(R.id.txt_title)).getText());
            System.out.println("MAC address: " + screen.macAddressView.getText());
            System.out.println("Device key:  " + screen.deviceKeyView.getText());
            System.out.println("[" + screen.continueButton.getText() + "]");
        } finally {
            panel.stop();
        }
    }
}
