/*
 * Holds view ids as int fields under comment headings, with literal groups first, then groups that
 * copy R.id fields by matching name. The toast helpers in UiHelper inflate the LayoutIds toast
 * layouts and find views with the key group's ids. Every field is set in textual order when the
 * class first initializes, and later reads see any reassignment.
 */
package com.dortevo.securevault;

/**
 * Holds view ids as plain int fields. Each field in the first group is named after its own value,
 * so id7f0a0060 holds 0x7f0a0060. The second group gives readable names to the ids that UiHelper
 * looks up in inflated toast layouts. The fields are public, static and not final, so any code can
 * reassign them. Because they are not compile-time constants, Java will not accept them as switch
 * case labels.
 */
public final class ViewIds {

// View id values //
public static int id7f0a0060 = 0x7f0a0060;
public static int id7f0a0061 = 0x7f0a0061;
public static int id7f0a0000 = 0x7f0a0000;
public static int id7f0a0011 = 0x7f0a0011;
public static int id7f0a001f = 0x7f0a001f;
public static int id7f0a0001 = 0x7f0a0001;
public static int id7f0a00b6 = 0x7f0a00b6;
public static int id7f0a00b1 = 0x7f0a00b1;
public static int id7f0a0093 = 0x7f0a0093;
public static int id7f0a0099 = 0x7f0a0099;
public static int id7f0a00ae = 0x7f0a00ae;
public static int id7f0a00a2 = 0x7f0a00a2;
public static int id7f0a00ad = 0x7f0a00ad;
public static int id7f0a009f = 0x7f0a009f;
public static int id7f0a00b4 = 0x7f0a00b4;
public static int id7f0a009a = 0x7f0a009a;
public static int id7f0a009b = 0x7f0a009b;
public static int id7f0a009e = 0x7f0a009e;
public static int id7f0a00a5 = 0x7f0a00a5;
public static int id7f0a0092 = 0x7f0a0092;
public static int id7f0a008e = 0x7f0a008e;
public static int id7f0a0098 = 0x7f0a0098;
public static int id7f0a00b0 = 0x7f0a00b0;
public static int id7f0a00ac = 0x7f0a00ac;
public static int id7f0a00b7 = 0x7f0a00b7;
public static int id7f0a00a1 = 0x7f0a00a1;
public static int id7f0a00a4 = 0x7f0a00a4;
public static int id7f0a008f = 0x7f0a008f;
public static int id7f0a008d = 0x7f0a008d;
public static int id7f0a0095 = 0x7f0a0095;
public static int id7f0a0094 = 0x7f0a0094;
public static int id7f0a00af = 0x7f0a00af;
public static int id7f0a00a8 = 0x7f0a00a8;
public static int id7f0a00a7 = 0x7f0a00a7;
public static int id7f0a00b5 = 0x7f0a00b5;
public static int id7f0a008c = 0x7f0a008c;
public static int id7f0a0091 = 0x7f0a0091;
public static int id7f0a0090 = 0x7f0a0090;
public static int id7f0a0097 = 0x7f0a0097;
public static int id7f0a0096 = 0x7f0a0096;
public static int id7f0a00ab = 0x7f0a00ab;
public static int id7f0a00aa = 0x7f0a00aa;
public static int id7f0a00a9 = 0x7f0a00a9;
public static int id7f0a00b8 = 0x7f0a00b8;
public static int id7f0a00a3 = 0x7f0a00a3;
public static int id7f0a00b2 = 0x7f0a00b2;
public static int id7f0a00b3 = 0x7f0a00b3;
public static int id7f0a009c = 0x7f0a009c;
public static int id7f0a00a6 = 0x7f0a00a6;
public static int id7f0a009d = 0x7f0a009d;
public static int id7f0a00a0 = 0x7f0a00a0;
public static int id7f0a0046 = 0x7f0a0046;
public static int id7f0a004f = 0x7f0a004f;
public static int id7f0a0050 = 0x7f0a0050;
public static int id7f0a0051 = 0x7f0a0051;
public static int id7f0a0052 = 0x7f0a0052;
public static int id7f0a0053 = 0x7f0a0053;
public static int id7f0a0054 = 0x7f0a0054;
public static int id7f0a0055 = 0x7f0a0055;
public static int id7f0a0056 = 0x7f0a0056;
public static int id7f0a0057 = 0x7f0a0057;
public static int id7f0a0058 = 0x7f0a0058;
public static int id7f0a0047 = 0x7f0a0047;
public static int id7f0a0059 = 0x7f0a0059;
public static int id7f0a005a = 0x7f0a005a;
public static int id7f0a005b = 0x7f0a005b;
public static int id7f0a005c = 0x7f0a005c;
public static int id7f0a005d = 0x7f0a005d;
public static int id7f0a005e = 0x7f0a005e;
public static int id7f0a005f = 0x7f0a005f;
public static int id7f0a0062 = 0x7f0a0062;
public static int id7f0a0063 = 0x7f0a0063;
public static int id7f0a0048 = 0x7f0a0048;
public static int id7f0a0049 = 0x7f0a0049;
public static int id7f0a004a = 0x7f0a004a;
public static int id7f0a004b = 0x7f0a004b;
public static int id7f0a004c = 0x7f0a004c;
public static int id7f0a004d = 0x7f0a004d;
public static int id7f0a004e = 0x7f0a004e;
public static int id7f0a0023 = 0x7f0a0023;
public static int id7f0a0089 = 0x7f0a0089;
public static int id7f0a002e = 0x7f0a002e;
public static int id7f0a0082 = 0x7f0a0082;
public static int id7f0a0081 = 0x7f0a0081;
public static int id7f0a007a = 0x7f0a007a;
public static int id7f0a0072 = 0x7f0a0072;
public static int id7f0a0080 = 0x7f0a0080;
public static int id7f0a0074 = 0x7f0a0074;
public static int id7f0a0087 = 0x7f0a0087;
public static int id7f0a0067 = 0x7f0a0067;
public static int id7f0a0075 = 0x7f0a0075;
public static int id7f0a0078 = 0x7f0a0078;
public static int id7f0a0069 = 0x7f0a0069;
public static int id7f0a002f = 0x7f0a002f;
public static int id7f0a000c = 0x7f0a000c;
public static int id7f0a000b = 0x7f0a000b;
public static int id7f0a000e = 0x7f0a000e;
public static int id7f0a0012 = 0x7f0a0012;
public static int id7f0a0020 = 0x7f0a0020;
public static int id7f0a000f = 0x7f0a000f;
public static int id7f0a001c = 0x7f0a001c;
public static int id7f0a001b = 0x7f0a001b;
public static int id7f0a000a = 0x7f0a000a;
public static int id7f0a0032 = 0x7f0a0032;
public static int id7f0a007d = 0x7f0a007d;
public static int id7f0a006b = 0x7f0a006b;
public static int id7f0a0085 = 0x7f0a0085;
public static int id7f0a001e = 0x7f0a001e;
public static int id7f0a0079 = 0x7f0a0079;
public static int id7f0a006a = 0x7f0a006a;
public static int id7f0a007c = 0x7f0a007c;
public static int id7f0a0010 = 0x7f0a0010;
public static int id7f0a0083 = 0x7f0a0083;
public static int id7f0a007f = 0x7f0a007f;
public static int id7f0a0071 = 0x7f0a0071;
public static int id7f0a0013 = 0x7f0a0013;
public static int id7f0a0016 = 0x7f0a0016;
public static int id7f0a003c = 0x7f0a003c;
public static int id7f0a0068 = 0x7f0a0068;
public static int id7f0a002b = 0x7f0a002b;
public static int id7f0a0029 = 0x7f0a0029;
public static int id7f0a0028 = 0x7f0a0028;
public static int id7f0a002a = 0x7f0a002a;
public static int id7f0a0027 = 0x7f0a0027;
public static int id7f0a0077 = 0x7f0a0077;
public static int id7f0a0088 = 0x7f0a0088;
public static int id7f0a0006 = 0x7f0a0006;
public static int id7f0a0003 = 0x7f0a0003;
public static int id7f0a0007 = 0x7f0a0007;
public static int id7f0a0008 = 0x7f0a0008;
public static int id7f0a0009 = 0x7f0a0009;
public static int id7f0a0033 = 0x7f0a0033;
public static int id7f0a006c = 0x7f0a006c;
public static int id7f0a0005 = 0x7f0a0005;
public static int id7f0a0025 = 0x7f0a0025;
public static int id7f0a001d = 0x7f0a001d;
public static int id7f0a0017 = 0x7f0a0017;
public static int id7f0a001a = 0x7f0a001a;
public static int id7f0a0019 = 0x7f0a0019;
public static int id7f0a0018 = 0x7f0a0018;
public static int id7f0a0024 = 0x7f0a0024;
public static int id7f0a0014 = 0x7f0a0014;
public static int id7f0a0015 = 0x7f0a0015;
public static int id7f0a0066 = 0x7f0a0066;
public static int id7f0a002d = 0x7f0a002d;
public static int id7f0a0065 = 0x7f0a0065;
public static int id7f0a0002 = 0x7f0a0002;
public static int id7f0a006e = 0x7f0a006e;
public static int id7f0a0076 = 0x7f0a0076;
public static int id7f0a0021 = 0x7f0a0021;
public static int id7f0a008b = 0x7f0a008b;
public static int id7f0a003d = 0x7f0a003d;
public static int id7f0a003e = 0x7f0a003e;
public static int id7f0a003f = 0x7f0a003f;
public static int id7f0a0031 = 0x7f0a0031;
public static int id7f0a0036 = 0x7f0a0036;
public static int id7f0a003a = 0x7f0a003a;
public static int id7f0a0035 = 0x7f0a0035;
public static int id7f0a0037 = 0x7f0a0037;
public static int id7f0a0039 = 0x7f0a0039;
public static int id7f0a003b = 0x7f0a003b;
public static int id7f0a0038 = 0x7f0a0038;
public static int id7f0a0064 = 0x7f0a0064;
public static int id7f0a0022 = 0x7f0a0022;
public static int id7f0a0070 = 0x7f0a0070;
public static int id7f0a0034 = 0x7f0a0034;
public static int id7f0a007b = 0x7f0a007b;
public static int id7f0a0073 = 0x7f0a0073;
public static int id7f0a0084 = 0x7f0a0084;
public static int id7f0a006d = 0x7f0a006d;
public static int id7f0a0030 = 0x7f0a0030;
public static int id7f0a000d = 0x7f0a000d;
public static int id7f0a0086 = 0x7f0a0086;
public static int id7f0a006f = 0x7f0a006f;
public static int id7f0a007e = 0x7f0a007e;
public static int id7f0a0026 = 0x7f0a0026;
public static int id7f0a0004 = 0x7f0a0004;
public static int id7f0a008a = 0x7f0a008a;

// View id keys //
public static int messageText = 0x7f0a002c;
/**
 * showUniqueToast sets its message on the view with this id in layoutToast and casts that view to
 * TextView.
 */
public static int titleText = 0x7f0a0042;
/**
 * Made visible together with rightIcon when showUniqueToast receives decorationStyle 1.
 */
public static int leftIcon = 0x7f0a0041;
public static int rightIcon = 0x7f0a0040;
/**
 * Made visible together with bottomIcon when showUniqueToast receives decorationStyle 2.
 */
public static int topIcon = 0x7f0a0043;
public static int bottomIcon = 0x7f0a0044;
/**
 * showWarningToast writes its text into the view with this id in layoutWarningToast. The value
 * sits right after bottomIcon and just before the first group's 0x7f0a0046.
 */
public static int warningMessageText = 0x7f0a0045;

// Title bar //
public static int titleBarText = R.id.titleBarText;

// Password input //
public static int webView = R.id.webView;
public static int continueButton = R.id.continueButton;
public static int generatedPassword = R.id.generatedPassword;
public static int generateButton = R.id.generateButton;
public static int passwordField = R.id.passwordField;
public static int viewPager = R.id.viewPager;
public static int canvasView = R.id.canvasView;
public static int clearButton = R.id.clearButton;
public static int cancelButton = R.id.cancelButton;
public static int submitButton = R.id.submitButton;
public static int showPasswordButton = R.id.showPasswordButton;
public static int menuDone = R.id.menuDone;
public static int menuGenerate = R.id.menuGenerate;
public static int menuPreferences = R.id.menuPreferences;
public static int menuViewer = R.id.menuViewer;

// Search //
public static int groupList = R.id.groupList;
public static int listItemImage = R.id.listItemImage;
public static int listItemTitle = R.id.listItemTitle;
public static int listItemDescription = R.id.listItemDescription;
public static int menuSearch = R.id.menuSearch;
public static int menuPrint = R.id.menuPrint;
public static int searchText = R.id.searchText;
public static int searchResultCount = R.id.searchResultCount;
public static int searchResultList = R.id.searchResultList;

// Print and backup //
public static int prepareCheckBox = R.id.prepareCheckBox;
public static int saveButton = R.id.saveButton;
public static int backupButton = R.id.backupButton;
public static int deleteButton = R.id.deleteButton;
public static int reportLabel = R.id.reportLabel;
public static int versionInfoText = R.id.versionInfoText;

// Preferences //
public static int masterPasswordButton = R.id.masterPasswordButton;

}
