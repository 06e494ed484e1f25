package com.dortevo.securevault;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortevo.vault.ContentCatalog;
import com.dortevo.vault.CryptoUtil;
import com.dortevo.vault.KeyManager;

/**
 * Unlock screen for the vault. It reads the master password from the input method stored in
 * preferences, then either enters demo mode or decrypts the container key and rebuilds the vault
 * tree. onResume calls unlockContainer each time the screen returns to the foreground.
 */
public class Activity_MasterPasswordInput extends CustomActivity
{
    /**
     * False until the first decrypt attempt. The first failed decrypt in this activity instance
     * shows no toast. Because onResume calls unlockContainer before anything is submitted, that
     * first attempt is usually the automatic one. The flag is set after any decrypt and is never
     * cleared.
     */
    private boolean passwordAttempted = false;

    // Remove the last stroke drawn on the graphic key canvas.
    static void undoLastStroke(Activity_MasterPasswordInput input)
    {
        // Drop the trailing stroke separator, if any.
        if(GraphicKeyCanvas.pointList.size() > 0 && GraphicKeyCanvas.pointList.get(GraphicKeyCanvas.pointList.size() - 1) == null)
        {
            // Null entries separate strokes. For example, [a, b, null, c, d, null] loses the
            // trailing null here and then d and c in the loop, leaving [a, b, null]. An empty list
            // is left as it is. pointList itself must not be null.
            GraphicKeyCanvas.pointList.remove(GraphicKeyCanvas.pointList.size() - 1);
        }
        // Drop points back to the previous separator.
        while(GraphicKeyCanvas.pointList.size() > 0 && GraphicKeyCanvas.pointList.get(GraphicKeyCanvas.pointList.size() - 1) != null)
        {
            GraphicKeyCanvas.pointList.remove(GraphicKeyCanvas.pointList.size() - 1);
        }
        // The removed stroke disappears only after this redraw. The current layout must contain
        // the canvas view.
        input.findViewById(ViewIds.canvasView).invalidate();
    }
    
    /**
     * Captures and clears the input first, then acts only for request code 145. Each break inside
     * case 145 leaves without starting the next activity, so the user stays on this screen.
     */
    final void unlockContainer()
    {
        int keyboardLayout = ((PersistentStorage)getApplicationContext()).getKeyboardLayout();
        // Get user master password as character array.
        char[] userPassword = null;
        // Only layout 3 reads the drawn pattern. Every other value, including unknown ones, reads
        // passwordField, so those layouts must contain that field.
        switch(keyboardLayout) // Get password using appropriate input method.
        {
            case 3: // Graphic keyboard.
                userPassword = GraphicKeyCanvas.getPattern().toCharArray(); // Turn pattern into char array.
                if(GraphicKeyCanvas.pointList != null)
                {
                    GraphicKeyCanvas.pointList.clear(); // Clear pattern after capture.
                    findViewById(ViewIds.canvasView).invalidate(); // Clears canvas after stroke.
                }
            break;
            default: // Other layouts: read from text field.
            {
                // Get pointer to password box.
                EditText pwdField = (EditText)findViewById(ViewIds.passwordField);
                // Turn text string into char array.
                userPassword = pwdField.getText().toString().toCharArray();
                // Clear password field after capture.
                pwdField.setText("");
            }
        }

        // A missing extra defaults to 0. That matches no case, so nothing happens beyond clearing
        // the input.
        switch (getIntent().getIntExtra("RequestCode", 0))
        {
        // The old tree is taken before resetVaultState, so the demo list or the decrypted content
        // goes into this object and not into the fresh catalog.
        case 145:
        {
            // Save a reference to vault tree.
            ContentCatalog tempVaultTree = ((PersistentStorage)getApplicationContext()).getVaultTree();

            // Create a fresh catalog
            ((PersistentStorage)getApplicationContext()).resetVaultState();

            // Return to the previous group.
            ((PersistentStorage)getApplicationContext()).popGroup();
            final char[] passwordDemo = { 'd', 'e', 'm', 'o' };
            // The literal password demo enters demo mode. The vault stays marked locked, nothing
            // is decrypted, and the saved tree is filled with demo items. Any input that does not
            // match takes the decrypt path.
            if (KeyManager.matchesKey(userPassword, passwordDemo))
            {
                /* Demo mode activation. */
                // Mark vault as locked.
                ((PersistentStorage)getApplicationContext()).setLocked(true);
                // Restore default application language.
                UiHelper.applySavedLanguage(this);

                // Restore demo item list.
                Activity_Main.populateDefaultCatalog(tempVaultTree, getBaseContext().getResources());

                // Show info notification.
                UiHelper.showWarningToast(this, getResources().getString(StringIds.msgUnlocked), false);
            }
            else
            {
                // Assume a real password is being used from now on.
                // Mark vault as unlocked.
                ((PersistentStorage)getApplicationContext()).setLocked(false);
                // With no container key there is nothing to decrypt. The break leaves the switch
                // and the screen stays open.
                if(((PersistentStorage)getApplicationContext()).getContainerKey() == null) // If container key is not
                // specified...
                {
                    // Notify error.
                    UiHelper.showSimpleToast(this, "Meta container is empty!", false);
                    break;
                }
                // Try to decrypt container key.
                byte[] plainData = CryptoUtil.decrypt(((PersistentStorage)getApplicationContext()).getContainerKey(),
                    userPassword, ((PersistentStorage)getApplicationContext()).getCypherKeyLength());
                // Handle decrypt failure.
                if (plainData == null) // If master password is incorrect...
                {
                    // Only notify from the second attempt on.
                    if (passwordAttempted)
                    {
                        // Notify the wrong password.
                        UiHelper.showSimpleToast(this, getResources().getString(StringIds.msgWrongPassword), false);
                    }
                    else
                        // Memorize first attempt.
                        passwordAttempted = true;
                    // Leaves without navigating. The input was already cleared, so the user has to
                    // enter it again.
                    break;
                }
                // Mark that an attempt has been made.
                passwordAttempted = true;

                // If randomization is enabled...
                if (((PersistentStorage)getApplicationContext()).isRandomizationEnabled())
                {
                    // Undo the randomization.
                    plainData = CryptoUtil.deobfuscate(plainData, userPassword);
                }

                // If data compression is enabled...
                if (((PersistentStorage)getApplicationContext()).isCompressionEnabled())
                {
                    // Decompress plaintext after successful decryption.
                    plainData = CryptoUtil.decompress(plainData);
                }

                // Rebuild tree from data stored in container.
                String errorMsg = tempVaultTree.loadContent(plainData);
                if (errorMsg != null)
                {
                    UiHelper.showSimpleToast(this, "Error loading container! (" + errorMsg + ")", false);
                    break;
                }
                ((PersistentStorage)getApplicationContext()).markDirty();

                // Remember master password.
                ((PersistentStorage)getApplicationContext()).getKeyManager().setPassword(userPassword);
                // Start a new session.
                ((PersistentStorage)getApplicationContext()).setTimedOut(false);
            }
            // Refresh timer.
            UiHelper.recordCurrentTime(this);
            // Create next activity intent.
            Intent intent = new Intent(this, Activity_DataGroupViewer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PersistentStorage.isFullVersion();
            // Start next activity.
            startActivity(intent);
            // Properly disable animation, if possible.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR)
            {
                 // Zero resource ids mean no enter or exit animation. overridePendingTransition
                 // exists from API level 5, hence the version check, and it must follow
                 // startActivity to affect that transition.
                 overridePendingTransition(0, 0);
            }
        }
        break;
        }
    }
	
    /**
     * Builds the input UI for the stored keyboard layout. Layout codes here must agree with
     * unlockContainer, where only 3 reads the graphic pattern.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Below API 11 the custom title is requested here. requestWindowFeature must come before
        // setContentView, which each layout branch calls below.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
        // Write on the activity history log.
        UiHelper.writeLog(this.getClass().getCanonicalName() + ".onCreate");
        // Set title according to request.
        int requestCode = getIntent().getIntExtra("RequestCode", 0);
        // Apply the saved application language.
        UiHelper.applySavedLanguage(this);
        // Only code 145 sets a title. Any other code keeps the default activity title.
        switch (requestCode)
        {
        case 145:
            setTitle(getResources().getString(StringIds.titleUnlock));
        break;
        }

        // Read keyboard layout from preference structure.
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
            // Layout 2 and the default branch both use PasswordPagerAdapter and differ only in the
            // inflated layout.
            case 2:
            {
                // Inflate new layout.
                setContentView(LayoutIds.layoutPasswordPager);
                // Create a new pager adapter instance.
                PasswordPagerAdapter pagerAdapter = new PasswordPagerAdapter(this);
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
                    // Keys are found by the resource names KeyButton1 to KeyButton10. A missing
                    // name gives id 0, findViewById then returns null, and that key is skipped, so
                    // a layout may have fewer keys.
                    int buttonID = getResources().getIdentifier("KeyButton" + b, "id", getPackageName());
                    Button digitButton = (Button) findViewById(buttonID);
                    if (digitButton != null)
                    {
                        KeypadDigitListener buttonListener = new KeypadDigitListener(this);
                        digitButton.setOnClickListener(buttonListener);
                    }
                }
                // Register a key listener for the clear button.
                ((Button)findViewById(ViewIds.clearButton)).setOnClickListener(new KeypadClearListener(this));
            }
            break;
            default: // Handle other cases (default or any other unknown value).
            {
                setContentView(LayoutIds.layoutPagerDefault);
                // Create a new pager adapter instance.
                PasswordPagerAdapter pagerAdapter = new PasswordPagerAdapter(this);
                // Retrieve pointer to pager view.
                ViewPager pager = (ViewPager)findViewById(ViewIds.viewPager);
                pager.setAdapter(pagerAdapter);
            }
            break;
        }
        // Provide a text header.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // Runs after setContentView. titleBarText is looked up in the custom title layout
            // installed by this call.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, LayoutIds.titleBarLayout);
            TextView title = (TextView)findViewById(ViewIds.titleBarText);
            title.setText(getTitle());
        }
        // Register submit button listener.
        Button submitButton = (Button)findViewById(ViewIds.submitButton);
        if(submitButton != null)
        {
            submitButton.setOnClickListener(new SubmitButtonListener(this));
        }
        // Register show password button listener.
        ImageButton showButton = (ImageButton)findViewById(ViewIds.showPasswordButton);
        // Submit and show buttons are optional per layout. cancelButton below is used without a
        // null check, so every layout must contain it.
        if(showButton != null)
        {
            showButton.setOnTouchListener(new ShowPasswordTouchListener(this));
        }
        // Register cancel button listener.
        ((ImageButton)findViewById(ViewIds.cancelButton)).setOnClickListener(new CancelButtonListener(this));

        // Retrieve hint setting.
        boolean interfaceHintsEnabled = ((PersistentStorage)getApplicationContext()).isInterfaceHintsEnabled();
        // If user choose to enable informative hints...
        if(interfaceHintsEnabled)
        {
            // Layouts 4 and 5 show the same single hint, layout 3 shows the keyboard hint, and all
            // others show two hints.
            switch(keyboardLayout)
            {
                case 4:
                    // Show short, single greeting hint.
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint),
                                             Gravity.TOP+Gravity.RIGHT, 1);
                break;
                case 3:
                    // Show short, single greeting hint.
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.hintKeyboard),
                                             Gravity.CENTER, 0);
                break;
                case 5:
                    // Show short, single greeting hint.
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint),
                                             Gravity.TOP+Gravity.RIGHT, 1);
                break;
                default:
                    // Show two short, consecutive greeting hints.
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint),
                                             Gravity.TOP+Gravity.RIGHT, 1);
                    UiHelper.showUniqueToast(this, getResources().getString(StringIds.msgSetupHint2),
                                             Gravity.CENTER, 0);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.menuMasterPassword, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Write the destruction event on the activity history log.
        UiHelper.writeLog(this.getClass().getCanonicalName()+".onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean itemChosen = false;
        // Done enters demo mode without any password. It repeats the demo branch of
        // unlockContainer and also clears a drawn pattern, so both places must be kept in step.
        if (item.getItemId() == ViewIds.menuDone)
        {
            // Clear pattern, if it was drawn: only the graphic layout has the canvas.
            if(findViewById(ViewIds.canvasView) != null)
            {
                GraphicKeyCanvas.pointList.clear(); // Clear pattern after capture.
                findViewById(ViewIds.canvasView).invalidate(); // Clears canvas after stroke.
            }
            // Save a reference to vault tree.
            ContentCatalog tempVaultTree = ((PersistentStorage)getApplicationContext()).getVaultTree();

            // Create a fresh catalog.
            ((PersistentStorage)getApplicationContext()).resetVaultState();
            // Return to the previous group.
            ((PersistentStorage)getApplicationContext()).popGroup();

            // Mark vault as locked.
            ((PersistentStorage)getApplicationContext()).setLocked(true);
            // Restore default application language.
            UiHelper.applySavedLanguage(this);

            // Restore demo item list.
            Activity_Main.populateDefaultCatalog(tempVaultTree, getBaseContext().getResources());
            // Show info notification.
            UiHelper.showWarningToast(this, getResources().getString(StringIds.msgUnlocked), false);

            // Refresh timer.
            UiHelper.recordCurrentTime(this);
            // Create next activity intent.
            Intent intent = new Intent(this, Activity_DataGroupViewer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PersistentStorage.isFullVersion();
            // Start next activity.
            startActivity(intent);
            // Properly disable animation, if possible.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR)
            {
                // Same no-animation switch as in unlockContainer.
                overridePendingTransition(0, 0);
            }
            // Don't process event any further.
            itemChosen = true;
        }
        else if (item.getItemId() == ViewIds.menuGenerate) // Password generator selected.
        {
            // Mark vault as locked.
            ((PersistentStorage)getApplicationContext()).setLocked(true);
            // Restore default application language.
            UiHelper.applySavedLanguage(this);
            // Start a new activity and pass user input.
            Intent next_activity = new Intent(this, Activity_GeneratePassword.class);
            next_activity.putExtra("RequestCode", 1);
            // Keep the next activity out of recents and history.
            next_activity.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            next_activity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            PersistentStorage.isFullVersion();
            startActivity(next_activity);
            // Properly disable animation if possible.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR &&
               ((PersistentStorage)getApplicationContext()).isCustomAnimationEnabled())
            {
                // Fade is used only when custom animation is enabled. It is called after
                // startActivity and before finish.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            // Terminate activity.
            finish();
            // Don't process event any further.
            itemChosen = true;
        }
        else if(item.getItemId() == ViewIds.menuPreferences)
        {
            // Mark vault as locked.
            ((PersistentStorage)getApplicationContext()).setLocked(true);
            // Restore default application language.
            UiHelper.applySavedLanguage(this);
            // Start a new activity and pass user input.
            Intent next_activity = new Intent(this, Activity_Preferences.class);
            // Keep the next activity out of recents and history.
            next_activity.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            next_activity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            PersistentStorage.isFullVersion();
            startActivity(next_activity);
            // Properly disable animation if possible.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR &&
               ((PersistentStorage)getApplicationContext()).isCustomAnimationEnabled())
            {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            // Terminate activity.
            finish();
            // Don't process event any further.
            itemChosen = true;
        }
        else if (item.getItemId() == ViewIds.menuViewer)
        {
            // Mark vault as locked.
            ((PersistentStorage)getApplicationContext()).setLocked(true);
            // Restore default application language.
            UiHelper.applySavedLanguage(this);
            // Request item browse passing.
            Activity_DataGroupViewer.openTopGroup(this, true);
            // Properly disable animation if possible.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR &&
               ((PersistentStorage)getApplicationContext()).isCustomAnimationEnabled())
            {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            // Report the event as not consumed.
            itemChosen = false;
            // Terminate activity.
            finish();
        }
        else
        {
            // Unhandled items go to the superclass, whose result is returned.
            itemChosen = super.onOptionsItemSelected(item);
        }
        return itemChosen;
    }

    /**
     * resetVaultState runs before unlockContainer on every resume, so a demo catalog from an
     * earlier visit is gone before the new attempt. The attempt uses whatever the input holds at
     * that moment.
     */
    @Override
    protected void onResume()
    {
        // The user could have moved inside other activities since last time.
        super.onResume();

        // Drop any in-memory catalog that contains demo entries.
        ((PersistentStorage)getApplicationContext()).resetVaultState();

        // Start activity for real.
        unlockContainer();
    }
}
