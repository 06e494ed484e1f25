package com.dortevo.securevault;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevo.vault.Attachment;
import com.dortevo.vault.CategoryGroup;
import com.dortevo.vault.ContainerFile;
import com.dortevo.vault.ContentCatalog;
import com.dortevo.vault.CryptoUtil;
import com.dortevo.vault.DataItem;
import com.dortevo.vault.FieldItem;
import com.dortevo.vault.KeyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Application object holding the vault state shared by all activities. Activities reach it by
 * casting getApplicationContext().
 */
public final class PersistentStorage extends Application
{
	// File system paths (initialized in initPaths)
	
	protected static String dataDirectory = null, primaryDataFile = null, secondaryDataFile = null;
	protected static String tempDirectory = null;

	// File system paths (constant)

	protected static final String sdDirectory 		   = Environment.getExternalStorageDirectory() + File.separator + "SecureVault" + File.separator;		
	
	protected static final String primaryMetaFile 	   = sdDirectory + "SecureVault.dat";
	protected static final String secondaryMetaFile    = sdDirectory + "~SecureVault.dat";
	protected static final String syncFile        	   = sdDirectory + "SecureVaultSync.dat";

	protected static final String imagesDirectory 	   = sdDirectory + "Images" + File.separator;
	protected static final String filesDirectory  	   = sdDirectory + "Files" + File.separator;
	protected static final String exportDirectory 	   = sdDirectory + "Export" + File.separator;
	protected static final String autoBackupDirectory  = sdDirectory + "BackupAuto" + File.separator;
	protected static final String manualBackupDirectory =  sdDirectory + "BackupManual" + File.separator;
	
	protected static final String reportFile       	   = sdDirectory + "Report.html";

	// Fonts
	
	private static String regularFontName = null, boldFontName = null;
	
	// Container
	
	private int cypherKeyLength = 256;

	private boolean useCompression = true, useRandomization = true;

	@SuppressWarnings("unused")
	private byte[] keyMaterial = null;
	
	// Registration	
	
	private boolean registered = false;
	
	// State of vault

	private KeyManager keyManager = null;
	private boolean locked = false, timedOut = false, dirty = false;
	private Date lastModified = null;
	private byte[] containerKey = null;

	// Container

	private ContentCatalog vaultTree = null;
	
	// Current vault state

	private DataItem currentItem = null;
	private FieldItem currentField = null;
	private Attachment currentAttachment = null;
	private CategoryGroup currentGroup = null;

	private DataItem selectedItem = null;		
	private ArrayList selectedItems = null;
	
	private String currentTitle = null;
	private String currentPath = null;
	
	// Group and directory hierarchy

	private ArrayList groupStack = null;
	private ArrayList directoryStack = null;

	// Cached typefaces
	
	private Typeface regularTypeface = null;
	private Typeface boldTypeface = null;

	/**
	 * This runs before onCreate, when getFilesDir is not yet usable. That is why the internal data
	 * paths are set later in initPaths.
	 */
	public PersistentStorage()
	{
		// Initialize logging

		UiHelper.deleteLogFile();
		
		UiHelper.writeLog("Application started...");
		UiHelper.writeLog(this.getClass().getCanonicalName() + ".onCreate");
		
		// Initialize exception handler
		
		Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(defaultExceptionHandler));

		// Initialize key manager

		keyManager = new KeyManager();

		// Create new vault tree

		vaultTree = new ContentCatalog();
				
		// Initialize vault group stack
		
		groupStack = new ArrayList();
		// The root group stays at index 0. popGroup and popToRootGroup stop at size 1, and
		// resetVaultState adds it back.
		groupStack.add(vaultTree.root);

		// Initialize directory stack
		
		FileLocation rootDirectory = new FileLocation();
		rootDirectory.name = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		directoryStack = new ArrayList();
		// popDirectory never removes index 0, which holds the absolute external storage path.
		directoryStack.add(rootDirectory);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// The context is usable now, so set the internal data paths
		
		initPaths();
	}

	// Record an activity switch in the log
	
	public static void markActivitySwitch()
	{
		UiHelper.writeLog("Activity switch");
	}

	// Get key length AES
	
	private int readCypherKeyLengthPref()
	{
		// Read key length for AES from preferences (default: 128 Bit)
		
		String 	t = PreferenceManager.getDefaultSharedPreferences(this).getString("cypherKeyLengthPref", "128");
		// Non-numeric text keeps the current key length, e.g. 256 before any container is opened
		// or saved, not the preference default of 128.
		int     r = cypherKeyLength;
		
		try
		{
			r = Integer.parseInt(t);
		}
		catch(NumberFormatException e)
		{
			// Use current value
		}
		
		return r;
	}
	
	// Use compression

	private boolean usesCompressionPref()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useCompressionPref", true);
	}

	// Start sync service
	
	private void startSyncService(Activity a, String fileName1, String fileName2)
	{
		// Check if sync is activated
		
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useSynchronizationPref", false))
		{
			// Start file upload service
			
			try
			{
				Intent service = new Intent();
				service.setComponent(new ComponentName("com.dortevo.securevaultsync", 
								     "com.dortevo.securevaultsync.FileUploadService"));
				
				// Null names are left out of the intent.
				if (fileName1 != null)
					service.putExtra("FILE_NAME_1", fileName1);
					
				if (fileName2 != null)
					service.putExtra("FILE_NAME_2", fileName2);
				
				// This targets a component in another package. Any exception thrown here ends in a
				// toast only.
				startService(service);
			}
			catch (Exception ex)
			{
				// Show message only
				
				UiHelper.showSimpleToast(a, this.getResources().getString(StringIds.syncServiceNotAvailable), false);
			}
		}
	}

	// Apply custom fonts
	
	private void applyTypeface(View view)
	{
		if (view instanceof ViewGroup)
		{
			// Iterate over all children

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
			{
				// Set custom fonts
				
				applyTypeface(((ViewGroup) view).getChildAt(i));
			}
		}
		else if (view instanceof TextView)
		{
			// Replace current typeface with the matching custom one
			
			Typeface oldTypeface = ((TextView) view).getTypeface();
			Typeface newTypeface = regularTypeface;

			// This compares against the shared MONOSPACE instance by identity, so other monospace
			// typefaces still get replaced.
			if (oldTypeface == Typeface.MONOSPACE)
			{
				// Preserve monospace
				
				return;
			}
			
			// Only a style of exactly BOLD gets the bold font. ITALIC, BOLD_ITALIC and a null
			// typeface get the regular one.
			if ((oldTypeface != null) && (oldTypeface.getStyle() == Typeface.BOLD))
			{
				newTypeface = boldTypeface;
			}

			((TextView)view).setTypeface(newTypeface);
		}
	}
	
	// Collect items marked as favorites
	
	private void collectMarkedItems(CategoryGroup group, ArrayList marks)
	{
		// Check all items in current group
		
		for (DataItem item: group.items)
		{
			// The walk is depth-first, so a group's own favorites come before those of its
			// sub-groups.
			if (item.favorite)
			{
				// Add to list of marked items
				
				marks.add(item);
			}
		}
		
		// Check all sub-groups recursively
		
		for (CategoryGroup subGroup: group.categories)
		{
			collectMarkedItems(subGroup, marks);
		}
	}
	
	// Use randomization
	
	private boolean usesRandomizationPref()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useRandomizationPref", true);
	}

	// Get backup history depth from preferences
	
	private int getBackupHistoryDepth()
	{
		// Read history depth from preferences (default: 7)
		
		String 	t = PreferenceManager.getDefaultSharedPreferences(this).getString("backupHistoryDepthPref", "7");
		int     r = 7;
		
		try
		{
			r = Integer.parseInt(t);
		}
		catch(NumberFormatException e)
		{
			// Keep fallback value
		}
		
		return r;
	}

	// Check if this is the full version
	
	public static boolean isFullVersion()
	{
		return true;
	}
	
	// Set dirty flag
	
	protected final void markDirty()
	{
		// ProtectedActivity finishes on resume while this flag is false.
		dirty = true;
	}

	// Get date of last modification
	
	protected final Date getLastModified()
	{
		return lastModified;
	}
	
	// Get container key
	
	protected final byte[] getContainerKey()
	{
		return containerKey;
	}

	// Get vault tree
	
	protected final ContentCatalog getVaultTree()
	{
		return vaultTree;
	}

	// Get current data item
	
	protected final DataItem getCurrentItem()
	{
		return currentItem;
	}

	// Get selected field
	
	protected final FieldItem getCurrentField()
	{
		return currentField;
	}

	// Get current attachment
	
	protected final Attachment getCurrentAttachment()
	{
		return currentAttachment;
	}

	// Get current data group

	protected final CategoryGroup getCurrentGroup()
	{
		return currentGroup;
	}

	// Get selected data item
	
	protected final DataItem getSelectedItem()
	{
		return selectedItem;
	}
	
	// Get selected data items
	
	protected final ArrayList getSelectedItems()
	{
		return selectedItems;
	}

	// Get title of current dialog activity
	
	protected final String getCurrentTitle()
	{
		return currentTitle;
	}

	// Get current path
	
	protected final String getCurrentPath()
	{
		return currentPath;
	}

	// Get category group stack
	
	protected final ArrayList getGroupStack()
	{
		return groupStack;
	}

	// Check for root group in current category group stack
	
	protected final boolean isRootGroup()
	{
		return groupStack.size() == 1;
	}
	
	// Get top category group from group stack
	
	protected final CategoryGroup getTopGroup()
	{
		return (groupStack.size() > 0)
			? (CategoryGroup) groupStack.get(groupStack.size()-1)
			: null;
	}

	// Get current parent category group 

	protected final CategoryGroup getParentGroup()
	{
		return (groupStack.size() > 1)
			? (CategoryGroup) groupStack.get(groupStack.size()-2)
			: null;
	}

	// Pop one level from group stack
	
	protected final void popGroup()
	{
		if (groupStack.size() > 1)
		{
			groupStack.remove(groupStack.size()-1);
		}
	}
	
	// Pop all levels from group stack
	
	protected final void popToRootGroup()
	{
		while(groupStack.size() > 1)
		{
			groupStack.remove(groupStack.size()-1);
		}
	}

	// Get directory stack

	protected final ArrayList getDirectoryStack()
	{
		return directoryStack;
	}
	
	// Check for root directory in stack
	
	protected final boolean isRootDirectory()
	{
		return directoryStack.size() == 1;
	}

	// Get current working directory (if any)
	
	protected final FileLocation getCurrentDirectory()
	{
		return (directoryStack.size() > 0)
			? (FileLocation) directoryStack.get(directoryStack.size()-1)
			: null;
	}
	
	// Get the whole stack as a single path string appended together with file separators
	
	protected final String getCurrentPathString()
	{
		// Returns null only for an empty stack. Every name is followed by a separator, e.g.
		// "/sdcard" and "Docs" give "/sdcard/Docs/".
		String path = null;

		if (directoryStack.size() > 0)
		{
			path = "";

			for (int i = 0; i < directoryStack.size(); i++)
			{
				path += ((FileLocation) directoryStack.get(i)).name;
				path += File.separator;
			}
		}

		return path;
	}
	
	// Pop one directory from stack
	
	protected final void popDirectory()
	{
		if (directoryStack.size() > 1)
		{
			directoryStack.remove(directoryStack.size()-1);
		}
	}

	// Clear font cache
	
	public final void clearFontCache()
	{
		// The names are static and the typefaces per instance. Clearing both makes the next
		// applyFonts read fontPref again.
		regularFontName = null;
		regularTypeface = null;
		boldFontName    = null;
		boldTypeface    = null;
	}

	// Create data group for favorites
	
	protected final CategoryGroup createFavoriteGroup(String name, String description)
	{
		// Create new data group
		
		CategoryGroup g = new CategoryGroup();
		g.name = name;
		g.description = description;
		g.icon = "#Favorite.png";
		// The id marks this as a built-on-demand group. Its list holds the same DataItem objects
		// as the tree.
		g.id = "~";
		
		// Collect all marked favorite data items
		
		collectMarkedItems(vaultTree.root, g.items);
		
		// Return favorites group
		
		return g;
	}

	// Open container

	protected final String openContainer(String fileName)
	{
		// A null return means success. Only then are the key length, flags and key copied from
		// ContainerFile, so they reflect the last successful open.
		String s = ContainerFile.open(fileName);
		
		if (s == null)
		{
			// Save some parameters from meta container

			cypherKeyLength = ContainerFile.keyLength;
			useCompression  = ContainerFile.useCompression;
			useRandomization = ContainerFile.useRandomization;
			keyMaterial = ContainerFile.keyMaterial;
			containerKey = ContainerFile.containerKey;
		}

		return s;
	}
	
	// Initialize paths (requires available context)

	protected final void initPaths()
	{
		// Call this once a context exists and before saveVault, which writes to primaryDataFile
		// and secondaryDataFile.
		dataDirectory = getFilesDir() + File.separator;
		primaryDataFile = dataDirectory + "SecureVault.dat";
		secondaryDataFile = dataDirectory + "~SecureVault.dat";
		tempDirectory = dataDirectory + "temp" + File.separator;
	}
	
	// Apply custom fonts to text components
	
	public final void applyFonts(Context ctx, View v)
	{
		// Check for initialized font selection
		
		if ((regularFontName == null) || (boldFontName == null))
		{
			// Get font selection from preferences

			String fontPrefs = PreferenceManager.getDefaultSharedPreferences(this).getString("fontPref", "DEFAULT");

			// Check preferred font typeface
			
			if (fontPrefs.equals("LIGHT"))
			{
				// LIGHT uses the same font for regular and bold text.
				regularFontName = "roboto-light";
				boldFontName = regularFontName;
			}
			else //DEFAULT
			{
				regularFontName = "roboto-regular";
				boldFontName = "roboto-bold";
			}
		}
		
        // Load custom fonts once
        
        if (regularTypeface == null)
        		regularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + regularFontName + ".ttf");
        
        if (boldTypeface == null)
        		boldTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + boldFontName + ".ttf");
        
 		// Iterate over all GUI elements and set custom fonts
        
        applyTypeface(v);
	}

	// Set current data item
	
	protected final void setCurrentItem(DataItem item)
	{
		currentItem = item;
	}

	// Set current data field
	
	protected final void setCurrentField(FieldItem field)
	{
		currentField = field;
	}

	// Set vault tree

	protected final void setVaultTree(ContentCatalog vaultTree)
	{
		this.vaultTree = vaultTree;
	}

	// Set current attachment
	
	protected final void setCurrentAttachment(Attachment attachment)
	{
		this.currentAttachment = attachment;
	}

	// Set current data group
	
	protected final void setCurrentGroup(CategoryGroup group)
	{
		currentGroup = group;
	}

	// Set selected data items
	
	protected final void setSelectedItems(ArrayList value)
	{
		selectedItems = value;
	}

	// Set date of last modification

	protected final void setLastModified(Date lastModified)
	{
		this.lastModified = lastModified;
	}
	
	// Change state of vault
	
	protected final void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	// Save vault
	
	protected final boolean saveVault(Activity a)
	{
		// Check vault state
		
		if (locked)
		{
			// Cannot save data at this time
			
			UiHelper.showWarningToast(a, this.getResources().getString(StringIds.vaultLocked), false);
			// Returns true even though nothing was saved. False comes only from a failed primary
			// save.
			return true;
		}
		else
		{	// Read container parameters from preferences
			
			int     n = readCypherKeyLengthPref();
			boolean c = usesCompressionPref();
			boolean r = usesRandomizationPref();
			int 	j = getBackupHistoryDepth();
						
			// Get key for secondary key container

			byte[] secondaryKey = CryptoUtil.deriveKey(new byte[31], 
													 new char[] {'k','e','y','_','p','l','a','c','e','h','o','l','d','e','r'}, 
													 128);
			
			// Save secondary meta container
			
			String errorMessage = ContainerFile.save(n, 
								  c, 
								  r, 
								  primaryDataFile,
								  secondaryDataFile, 
								  null, 
								  0, 
								  vaultTree, 
								  keyManager.getKeys(), 
								  secondaryKey);

			// A failure here only warns, and the primary save still runs.
			if (errorMessage != null)
			{
				UiHelper.showSimpleToast(a, "Error saving secondary meta container! (" + errorMessage + ")", true);
			}
			
			// Save primary meta container
			
			errorMessage = ContainerFile.save(n, 
										   c, 
										   r, 
										   primaryMetaFile,
										   secondaryMetaFile, 
										   autoBackupDirectory, 
										   j, 
										   vaultTree, 
										   keyManager.getKeys(), 
										   secondaryKey);

			// The preference values become the cached fields only after the primary save succeeds.
			// Otherwise the previous ones stay.
			if (errorMessage == null)
			{
				cypherKeyLength  = n;
				useCompression = c;
				useRandomization = r;

				// Show success message
				
				UiHelper.showWarningToast(a, this.getResources().getString(StringIds.vaultSaved), false);
			}
			else
			{
				UiHelper.showSimpleToast(a, "Error saving primary meta container! (" + errorMessage + ")", true);
				return false;
			}
				
			// Start sync service
			
			if (registered)
			{
				// lastSavedFile is read right after the primary save, so it names the file just
				// written.
				startSyncService(a, primaryMetaFile, ContainerFile.lastSavedFile);
			}
			
			return true;
		}
	}
	
	// Reset vault state
	
	protected final void resetVaultState()
	{
		// Clear dirty flag
		
		dirty = false;

		// Clear all keys in key ring
		
		keyManager.clear();
		
		// Clear vault tree

		vaultTree.root.categories.clear();
		// The tree is cleared in place rather than replaced, so anyone holding vaultTree sees it
		// empty. locked, timedOut, lastModified, containerKey and currentPath keep their values.
		vaultTree.root.items.clear();
		vaultTree.groupIndex.clear();

		groupStack.clear();
		// Clearing the stack removed the root, so it is added back.
		groupStack.add(vaultTree.root);

		// Initialize current position
		
		currentTitle      = null;
		currentItem       = null;
		currentField      = null;
		selectedItems     = null;
		currentAttachment = null;
		currentGroup 	  = null;
		selectedItem 	  = null;
	}
	
	// Set selected data item
	
	protected final void setSelectedItem(DataItem value)
	{
		selectedItem = value;
	}

	// Set title of current dialog activity
	
	protected final void setCurrentTitle(String value)
	{
		currentTitle = value;
	}
	
	// Set time out flag
	
	public final void setTimedOut(boolean value)
	{
		timedOut = value;
	}
	
	// Create new backup

	protected final boolean createManualBackup(Activity a)
	{
		// Check vault state
		
		if (locked)
		{
			// Cannot save data at this time
			
			UiHelper.showWarningToast(a, this.getResources().getString(StringIds.vaultLocked), false);
			// As in saveVault, a locked vault returns true.
			return true;
		}
		else
		{
			// Read container parameters from preferences
			
			int     n = readCypherKeyLengthPref();
			boolean c = usesCompressionPref();
			boolean r = usesRandomizationPref();
				
			// Save meta container
			
			String errorMessage = ContainerFile.backup(n, c, r, secondaryMetaFile, manualBackupDirectory, vaultTree, keyManager.getKeys());

			if (errorMessage != null)
			{
				UiHelper.showSimpleToast(a, "Error creating manual backup! (" + errorMessage + ")", true);
				return false;
			}
			else
			{
				// Show success message

				UiHelper.showWarningToast(a, this.getResources().getString(StringIds.manualBackupCreated), false);

				// Start sync service
				
				startSyncService(a, null, ContainerFile.lastBackupFile);

				return true;
			}
		}
	}
	
	// Set current path
	
	protected final void setCurrentPath(String value)
	{
		currentPath = value;
	}
	
	// Check interface hints preference
	
	protected final boolean isInterfaceHintsEnabled()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("displayInterfaceHintsPref", false);
	}

	// Check vibration preference
	
	protected final boolean isVibrationEnabled()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enableVibrationPref", true);
	}

	// Check sliding drawer preference
	
	protected final boolean isSlidingDrawerEnabled()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enableSlidingDrawerPref", true);
	}

	// Check custom animation preference
	
	protected final boolean isCustomAnimationEnabled()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useCustomAnimationPref", true);
	}

	// Check navigation arrows preference
	
	protected final boolean isNavigationArrowsEnabled()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("displayNavigationArrowsPref", true);
	}

	// Check for favorites preference
	
	protected final boolean isFavoritesDisplayed()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("displayFavoritesPref", true);
	}

	// Get sort mode for data items
	
	protected final int getDataSortMode()
	{
		String sm = PreferenceManager.getDefaultSharedPreferences(this).getString("dataItemsSortModePref", "UserDefined");

		// Unknown values give 1, the same as UserDefined.
		if (sm.equals("AlphabeticalAscending"))
			return 2;
		else if (sm.equals("AlphabeticalDescending"))
			return 3;
		else
			return 1;
	}

	// Get keyboard layout for password entry
	
	protected final int getKeyboardLayout()
	{
		String kl = PreferenceManager.getDefaultSharedPreferences(this).getString("passwordKeyboardLayoutPref", "QWERTY");

		// Unknown layouts give 1, the same as QWERTY.
		if (kl.equals("ABCDEF"))
			return 2;
		else if (kl.equals("GRAPHIC_KEY"))
			return 3;
		else if (kl.equals("ANDROID"))
			return 4;
		else if (kl.equals("PIN"))
			return 5;
		else
			return 1;
	}

	// Get destination E-Mail address
	
	protected final String getDestinationEmail()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getString("destinationEmailPref", "");
	}
	
	// Get size of graphic key for password entry
	
	protected final int getGraphicKeySize()
	{
		String str = PreferenceManager.getDefaultSharedPreferences(this).getString("passwordGraphicKeySizePref", "5");
		// Non-numeric text keeps 5. Parsed values are not range-checked.
		int i = 5;

		try
		{
			i = Integer.parseInt(str);
		}
		catch (NumberFormatException nfe)
		{			// Use default value
		}

		return i;
	}

	// Check for classic QWERTY keyboard
	
	protected final boolean isClassicQwertyEnabled()
	{
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useClassicQwertyKeyboardPref", true);
	}

	// Get theme preference
	
	protected final int getInterfaceTheme()
	{
		String color = PreferenceManager.getDefaultSharedPreferences(this).getString("interfaceThemePref", "White");

		// Any value other than Black or Gray, including White, gives 3.
		if (color.equals("Black"))
			return 1;
		else if (color.equals("Gray"))
			return 2;
		else
			return 3;
	}

	// Get inactivity timeout from preferences
	
	protected final int getInactivityTimeout()
	{
		// Read timeout from preferences (default: 60)
		
		String 	t = PreferenceManager.getDefaultSharedPreferences(this).getString("inactivityTimeoutPref", "60");
		// Non-numeric text keeps 60. Zero or negative values are returned as parsed, and the same
		// holds for the two timeouts below.
		int     r = 60;
		
		try
		{
			r = Integer.parseInt(t);
		}
		catch(NumberFormatException e)
		{
			// Use default value
		}
		
		return r;
	}
	
	// Get notification timeout from preferences
	
	protected final int getNotificationTimeout()
	{
		// Read notification timeout from preferences (default: 60)
		
		String 	t = PreferenceManager.getDefaultSharedPreferences(this).getString("notificationTimeoutPref", "60");
		int     r = 60;
		
		try
		{
			r = Integer.parseInt(t);
		}
		catch(NumberFormatException e)
		{
			// Use default value
		}
		
		return r;
	}
	
	// Get clipboard timeout from preferences
	
	protected final int getClipboardTimeout()
	{
		// Read clipboard timeout from preferences (default: 60)
		
		String 	t = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboardTimeoutPref", "60");
		int     r = 60;
		
		try
		{
			r = Integer.parseInt(t);
		}
		catch(NumberFormatException e)
		{
			// Use default value
		}
		
		return r;
	}
	
	// Get key length AES
	
	protected final int getCypherKeyLength()
	{
		return cypherKeyLength;
	}

	// Use compression

	protected final boolean isCompressionEnabled()
	{
		return useCompression;
	}

	// Use randomization

	protected final boolean isRandomizationEnabled()
	{
		return useRandomization;
	}
	
	// Get registration flag

	protected final boolean isRegistered()
	{
		return registered;
	}
	
	// Get key manager object

	protected final KeyManager getKeyManager()
	{
		return keyManager;
	}
	
	// Get locked flag

	protected final boolean isLocked()
	{
		return locked;
	}
	
	// Get time out flag

	protected final boolean isTimedOut()
	{
		return timedOut;
	}

	// Get dirty flag

	protected final boolean isDirty()
	{
		return dirty;
	}
}
