package com.dortevo.securevault;

/**
 * String array resource ids.
 */
public final class ArrayIds {

public static int reportLabels = R.array.reportLabels;

}
