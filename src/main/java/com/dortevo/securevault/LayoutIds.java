/*
 * Maps layout ids to static int fields: a run of numbered fields with literal values, then named
 * fields that copy values from R.layout. UiHelper reads the three toast fields when it inflates
 * its custom toasts and passes the result to a Toast. Fields are set in textual order when the
 * class first initializes.
 */
package com.dortevo.securevault;

/**
 * Every field is public, static and non-final, so any code can reassign it after initialization.
 * For the same reason Java rejects these fields as switch case labels and as annotation values.
 */
public final class LayoutIds {

// Layout id values //              
public static int layout7f030000 = 2130903040;
public static int layout7f030001 = 2130903041;
public static int layout7f030002 = 2130903042;
public static int layout7f030003 = 2130903043;
public static int layout7f030004 = 2130903044;
public static int layout7f030005 = 2130903045;
public static int layout7f030006 = 2130903046;
public static int layout7f030007 = 2130903047;
public static int layout7f030008 = 2130903048;
public static int layout7f030009 = 2130903049;
public static int layout7f03000a = 2130903050;
public static int layout7f03000b = 2130903051;
public static int layout7f03000c = 2130903052;
public static int layout7f03000d = 2130903053;
public static int layout7f03000e = 2130903054;
public static int layout7f03000f = 2130903055;
public static int layout7f030010 = 2130903056;
public static int layout7f030011 = 2130903057;
public static int layout7f030012 = 2130903058;
public static int layout7f030013 = 2130903059;
public static int layout7f030014 = 2130903060;
/**
 * Takes slot 0x7f030015 (2130903061) in the run. showSimpleToast inflates it and looks up
 * ViewIds.messageText inside it, so the layout must contain a TextView with that id.
 */
public static int layoutSimpleToast = 2130903061;
public static int layout7f030016 = 2130903062;
public static int layout7f030017 = 2130903063;
public static int layout7f030018 = 2130903064;
public static int layout7f030019 = 2130903065;
/**
 * Slot 0x7f03001a. showUniqueToast inflates it and needs views with the ids ViewIds.titleText,
 * leftIcon, rightIcon, topIcon and bottomIcon.
 */
public static int layoutToast = 2130903066;
/**
 * Slot 0x7f03001b. showWarningToast inflates it and casts the view with id
 * ViewIds.warningMessageText to TextView.
 */
public static int layoutWarningToast = 2130903067;
public static int layout7f03001c = 2130903068;
public static int layout7f03001d = 2130903069;
public static int layout7f03001e = 2130903070;
public static int layout7f03001f = 2130903071;
public static int layout7f030020 = 2130903072;
public static int layout7f030021 = 2130903073;
public static int layout7f030022 = 2130903074;
public static int layout7f030023 = 2130903075;
public static int layout7f030024 = 2130903076;
public static int layout7f030025 = 2130903077;
public static int layout7f030026 = 2130903078;
public static int layout7f030027 = 2130903079;
public static int layout7f030028 = 2130903080;
public static int layout7f030029 = 2130903081;
public static int layout7f03002a = 2130903082;
public static int layout7f03002b = 2130903083;
public static int layout7f03002c = 2130903084;
public static int layout7f03002d = 2130903085;
public static int layout7f03002e = 2130903086;
public static int layout7f03002f = 2130903087;
public static int layout7f030030 = 2130903088;
public static int layout7f030031 = 2130903089;
public static int layout7f030032 = 2130903090;
public static int layout7f030033 = 2130903091;
public static int layout7f030034 = 2130903092;
public static int layout7f030035 = 2130903093;
public static int layout7f030036 = 2130903094;
public static int layout7f030037 = 2130903095;
public static int layout7f030038 = 2130903096;
public static int layout7f030039 = 2130903097;
public static int layout7f03003a = 2130903098;


// Named layouts //
public static int selectOperation = R.layout.select_operation;
public static int unregisteredVersion = R.layout.unregistered_version;
public static int webViewer = R.layout.web_viewer;
public static int generatePassword = R.layout.generate_password;
public static int titleBarLayout = R.layout.title_bar;
public static int activity_main = R.layout.activity_main;
public static int layoutStartup = R.layout.startup;
public static int layoutPagerDefault = R.layout.pager_default;
public static int layoutPasswordPager = R.layout.password_pager;
public static int layoutSimple = R.layout.simple;
public static int layoutKeypad = R.layout.keypad;
public static int listItem = R.layout.list_item;
public static int searchForString = R.layout.search_for_string;
public static int prepareForPrint = R.layout.prepare_for_print;

// Viewer and search //
public static int dataGroupViewer = R.layout.data_group_viewer;

}
