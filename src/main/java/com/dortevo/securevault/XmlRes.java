package com.dortevo.securevault;

/**
 * XML resource ids.
 */
public final class XmlRes {

public static int prefsXml = R.xml.prefs;

}
