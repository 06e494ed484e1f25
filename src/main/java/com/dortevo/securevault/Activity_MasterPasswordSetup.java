package com.dortevo.securevault;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Screen for entering a new or changed master password. It only hands the entered text back to the
 * caller through setResult; it neither encrypts nor decrypts anything.
 */
public class Activity_MasterPasswordSetup extends ProtectedActivity
{
    // Remove the last stroke drawn on the graphic key canvas.
    static void undoLastStroke(Activity_MasterPasswordSetup setup)
    {
        // Drop the trailing stroke separator, if any.
        if(GraphicKeyCanvas.pointList.size() > 0 && GraphicKeyCanvas.pointList.get(GraphicKeyCanvas.pointList.size() - 1) == null)
        {
            // Null entries separate strokes. [a, b, null, c, d, null] becomes [a, b, null]. An
            // empty list is left as it is, and pointList must not be null.
            GraphicKeyCanvas.pointList.remove(GraphicKeyCanvas.pointList.size() - 1);
        }
        // Drop points back to the previous separator.
        while(GraphicKeyCanvas.pointList.size() > 0 && GraphicKeyCanvas.pointList.get(GraphicKeyCanvas.pointList.size() - 1) != null)
        {
            GraphicKeyCanvas.pointList.remove(GraphicKeyCanvas.pointList.size() - 1);
        }
        setup.findViewById(ViewIds.canvasView).invalidate();
    }

    // Read the entered password and return it to the caller.
    static void submitPassword(Activity_MasterPasswordSetup setup)
    {
        // Kept as a String because it is returned as an Intent extra.
        String userPassword;
        // Only layout 3 reads the drawn pattern. All other layouts must contain passwordField.
        switch(((PersistentStorage)setup.getApplicationContext()).getKeyboardLayout())
        {
            case 3: // Graphic keyboard.
                userPassword = GraphicKeyCanvas.getPattern();
                if(GraphicKeyCanvas.pointList != null)
                {
                    GraphicKeyCanvas.pointList.clear(); // Clear pattern after capture.
                    setup.findViewById(ViewIds.canvasView).invalidate(); // Clears canvas after stroke.
                }
            break;
            default: // Other layouts: read from text field.
            {
                EditText pwdField = (EditText)setup.findViewById(ViewIds.passwordField);
                userPassword = pwdField.getText().toString();
                // Clear password field after capture.
                pwdField.setText("");
            }
            break;
        }
        // Codes 146, 147 and 148 return the password the same way. Any other code leaves the
        // activity open with the input already cleared.
        switch(setup.getIntent().getIntExtra("RequestCode", 0))
        {
            case 146:
            case 147:
            case 148:
            {
                Intent result = new Intent();
                // The calling activity reads the result under the key MasterPassword, so the name
                // must match there.
                result.putExtra("MasterPassword", userPassword);
                setup.setResult(RESULT_OK, result);
                setup.finish();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }

        // Set title according to request.
        int requestCode = getIntent().getIntExtra("RequestCode", 0);
        // Each code sets a matching title and repeats it as a toast. An unknown code keeps the
        // default title and shows no toast.
        switch (requestCode)
        {
        case 146:
            setTitle(getResources().getString(StringIds.titleSetMasterPassword));
            // Show startup notification.
            UiHelper.showWarningToast(this, getResources().getString(StringIds.titleSetMasterPassword), false);
        break;
        case 147:
            setTitle(getResources().getString(StringIds.titleChangeMasterPassword));
            // Show startup notification.
            UiHelper.showWarningToast(this, getResources().getString(StringIds.titleChangeMasterPassword), false);
        break;
        case 148:
            setTitle(getResources().getString(StringIds.titleSetPasswordAgain));
            // Show startup notification.
            UiHelper.showWarningToast(this, getResources().getString(StringIds.titleSetPasswordAgain), false);
        break;
        }

        int keyboardLayout = ((PersistentStorage)getApplicationContext()).getKeyboardLayout();

        // Share the application context with the graphic key canvas.
        GraphicKeyCanvas.appContext = getApplicationContext();
        // Load user-defined graphic key size.
        GraphicKeyCanvas.graphicKeySize = ((PersistentStorage)getApplicationContext()).getGraphicKeySize();

	// Initialize user interface elements.
        switch(keyboardLayout)
        {
            case 4:
            {
                // Inflate new layout.
                setContentView(LayoutIds.layoutStartup);
                // Run layout-specific startup work.
                UiHelper.scheduleStartupTask(this);
            }
            break;
            case 2:
            {
                // Inflate new layout.
                setContentView(LayoutIds.layoutPasswordPager);
                // Create a new pager adapter instance.
                SetupPagerAdapter pagerAdapter = new SetupPagerAdapter(this);
                // Retrieve pointer to pager view.
                ViewPager pager = (ViewPager)findViewById(ViewIds.viewPager);
                pager.setAdapter(pagerAdapter);
            }
            break;
            case 3:
            {
                // Inflate new layout.
                setContentView(LayoutIds.layoutSimple);
            }
            break;
            case 5:
            {
                // Inflate new layout.
                setContentView(LayoutIds.layoutKeypad);
                // Set all password keys onClick event to a single listener.
                for (int b = 1; b <= 10; b++)
                {
                    // Keys are found by name, KeyButton1 to KeyButton10. A missing name gives id 0
                    // and a null view, so that key is skipped.
                    int buttonID = getResources().getIdentifier("KeyButton" + b, "id", getPackageName());
                    Button digitButton = (Button) findViewById(buttonID);
                    if (digitButton != null)
                    {
                        SetupKeypadDigitListener buttonListener = new SetupKeypadDigitListener(this);
                        digitButton.setOnClickListener(buttonListener);
                    }
                }
                // Register a key listener for the clear button.
                ((Button)findViewById(ViewIds.clearButton)).setOnClickListener(new SetupKeypadClearListener(this));
            }
            break;
            default: // Handle other cases (default or any other unknown value).
            {
                setContentView(LayoutIds.layoutPagerDefault);
                // Create a new pager adapter instance.
                SetupPagerAdapter pagerAdapter = new SetupPagerAdapter(this);
                // Retrieve pointer to pager view.
                ViewPager pager = (ViewPager)findViewById(ViewIds.viewPager);
                pager.setAdapter(pagerAdapter);
            }
            break;
        }
        // Provide a text header.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // Below API 11 this follows setContentView, and the window feature was requested
            // before it.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, LayoutIds.titleBarLayout);
            TextView title = (TextView)findViewById(ViewIds.titleBarText);
            title.setText(getTitle());
        }
        // Register submit button listener.
        Button submitButton = (Button)findViewById(ViewIds.submitButton);
        if(submitButton != null)
        {
            submitButton.setOnClickListener(new SetupSubmitButtonListener(this));
        }
        // Register show password button listener.
        ImageButton showButton = (ImageButton)findViewById(ViewIds.showPasswordButton);
        // Submit and show buttons are optional per layout. cancelButton below has no null check,
        // so every layout must contain it.
        if(showButton != null)
        {
            showButton.setOnTouchListener(new SetupShowPasswordTouchListener(this));
        }
        // Register cancel button listener.
        ((ImageButton)findViewById(ViewIds.cancelButton)).setOnClickListener(new SetupCancelButtonListener(this));

        // Retrieve hint setting.
        boolean interfaceHintsEnabled = ((PersistentStorage)getApplicationContext()).isInterfaceHintsEnabled();
        // If user choose to enable informative hints...
        if(interfaceHintsEnabled)
        {
            // Layout 4 gets no layout-specific hint here. The default branch is last, so it needs
            // no break before the confirmation hint that follows for every layout.
            switch(keyboardLayout)
            {
                case 4: // No layout-specific hint.
                break;
                case 5:
                    // Show short, single greeting hint.
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint),
                                             Gravity.TOP+Gravity.RIGHT, 1);
                break;
                case 3: // Show just a single informative hint.
                    // Show short, single greeting hint.
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.hintKeyboard),
                                             Gravity.CENTER, 0);
                break;
                default:
                    // Show two short, consecutive greeting hints.
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint),
                                             Gravity.TOP+Gravity.RIGHT, 1);
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint2),
                                             Gravity.CENTER, 0);
            }
            // Warn user that password confirmation will be applied.
            UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint3),
                                     Gravity.BOTTOM+Gravity.RIGHT, 2);
        }
    }
}
