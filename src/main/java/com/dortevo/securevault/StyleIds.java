package com.dortevo.securevault;

/**
 * Theme ids for the interface theme preference: the first is the dark theme (Black), the second
 * the light one (Gray).
 */
public final class StyleIds {

public static int firstInterfaceTheme = android.R.style.Theme_Holo;
public static int secondInterfaceTheme = android.R.style.Theme_Holo_Light;

}
