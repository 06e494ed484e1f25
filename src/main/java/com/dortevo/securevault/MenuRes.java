package com.dortevo.securevault;

/**
 * Menu resource ids.
 */
public final class MenuRes {

public static int menuMasterPassword = R.menu.master_password;

// Viewer and search //
public static int menuDataGroupViewer = R.menu.data_group_viewer;

}
