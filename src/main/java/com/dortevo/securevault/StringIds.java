/*
 * Copies generated string resource ids into static fields grouped by screen area: storage and
 * session, unlock and password setup, viewer and search, preferences, and print and backup. The
 * fields are not final, so they are not compile-time constants and cannot serve as switch case
 * labels. Each one takes its value when the class is initialized.
 */
package com.dortevo.securevault;

/**
 * String resource ids used by the screens.
 */
public final class StringIds {

// Storage and session //
public static int vaultLocked = R.string.vaultLocked;
public static int vaultSaved = R.string.vaultSaved;
public static int manualBackupCreated = R.string.manualBackupCreated;
public static int syncServiceNotAvailable = R.string.syncServiceNotAvailable;
public static int inactivityTimeoutElapsed = R.string.inactivityTimeoutElapsed;
/**
 * inactivityTimeoutElapsed and msgInactivityTimeout point at two distinct resources, so editing
 * one text leaves the other unchanged.
 */
public static int msgInactivityTimeout = R.string.msgInactivityTimeout;

// Unlock and password setup //
public static int titleUnlock = R.string.titleUnlock;
public static int titleSetMasterPassword = R.string.titleSetMasterPassword;
public static int titleChangeMasterPassword = R.string.titleChangeMasterPassword;
public static int titleSetPasswordAgain = R.string.titleSetPasswordAgain;
public static int msgUnlocked = R.string.msgUnlocked;
public static int msgWrongPassword = R.string.msgWrongPassword;
public static int msgSetupHint = R.string.msgSetupHint;
public static int msgSetupHint2 = R.string.msgSetupHint2;
public static int msgSetupHint3 = R.string.msgSetupHint3;
public static int hintKeyboard = R.string.hintKeyboard;

// Viewer and search //
public static int appName = R.string.app_name;
/**
 * appName maps to app_name. Every other field in this class has the same name as its R.string
 * entry.
 */
public static int favoritesName = R.string.favoritesName;
public static int favoritesDescription = R.string.favoritesDescription;
public static int searchResultsCount = R.string.searchResultsCount;
public static int actionBarHint = R.string.actionBarHint;

// Preferences //
public static int buttonMasterPassword = R.string.buttonMasterPassword;
public static int msgPasswordsDiffer = R.string.msgPasswordsDiffer;
public static int containerDetailsFormat = R.string.containerDetailsFormat;
public static int lastSyncLabel = R.string.lastSyncLabel;
public static int msgPrefHint = R.string.msgPrefHint;
public static int msgMarketUnavailable = R.string.msgMarketUnavailable;
public static int msgSyncAppLaunchFailed = R.string.msgSyncAppLaunchFailed;

// Print and backup //
public static int reportHeaderTitle = R.string.reportHeaderTitle;
public static int reportHeaderDescription = R.string.reportHeaderDescription;
public static int reportHeaderField = R.string.reportHeaderField;
public static int reportHeaderValue = R.string.reportHeaderValue;
public static int reportCreated = R.string.reportCreated;
public static int reportDeleted = R.string.reportDeleted;
public static int reportNotFound = R.string.reportNotFound;

}
