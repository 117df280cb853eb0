package com.lorvirio.obiproplay.Keyboards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * On-screen keyboard of the parental password dialog. Its keys write into the InputConnection it
 * is given; Enter calls the host back with its label ("Next" or "Submit"), and "Prev" goes back
 * to the current password field. The host is the activity that shows it.
 */
public class FullKeyboardParentControl extends LinearLayout {
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    public interface ParentControlHost {
        void setPasswordFieldsFocusable(boolean focusable);
    }

    public interface ParentControlListener {
        void onKeyboardSubmit(String value);
    }

    public interface ParentControlCallback {
        void switchToNewPassword();
    }

    public interface ParentControlClient {
        void switchToCurrentPassword();
    }

    public Button enterKey;
    private InputConnection inputConnection;
    private String currentFocusItem = "";

    public FullKeyboardParentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String row : ROWS) {
            LinearLayout keys = addRow();
            for (char c : row.toCharArray()) {
                addKey(keys, String.valueOf(c));
            }
        }
        LinearLayout keys = addRow();
        addKey(keys, "Prev");
        addKey(keys, "Del");
        enterKey = addKey(keys, "Next");
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        addView(row);
        return row;
    }

    private Button addKey(LinearLayout row, String label) {
        Button key = new Button(getContext());
        key.setText(label);
        key.setAllCaps(false);
        key.setOnClickListener(v -> onKeyPressed(((Button) v).getText().toString()));
        row.addView(key);
        return key;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With a remote the keys take the focus; on touch screens the fields can be tapped.
        ((ParentControlHost) getContext()).setPasswordFieldsFocusable(isInTouchMode());
    }

    public void onKeyPressed(String label) {
        if (label.equals("Next") || label.equals("Submit")) {
            ((ParentControlListener) getContext()).onKeyboardSubmit(label);
        } else if (label.equals("Prev")) {
            ((ParentControlClient) getContext()).switchToCurrentPassword();
        } else if (inputConnection != null && label.equals("Del")) {
            inputConnection.deleteSurroundingText(1, 0);
        } else if (inputConnection != null) {
            inputConnection.commitText(label, 1);
        }
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setCurrentFocusItem(String item) {
        currentFocusItem = item;
    }

    public String getCurrentFocusItem() {
        return currentFocusItem;
    }
}
