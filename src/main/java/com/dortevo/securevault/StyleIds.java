package com.dortevo.securevault;

/**
 * Theme ids for the Black (dark) and Gray (light) values of the interface theme preference.
 */
public final class StyleIds {

public static int blackInterfaceTheme = android.R.style.Theme_Holo;
public static int grayInterfaceTheme = android.R.style.Theme_Holo_Light;

}
