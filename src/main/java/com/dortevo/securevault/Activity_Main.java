/*
 * Runs the app's startup and seeds a new vault. onCreate shows the start layout, applies the saved
 * language, records the current time and posts a delayed task. runDelayedSetup creates the storage
 * folders and applies a downloaded meta container if it loads. On first run it builds and saves a
 * default catalog. It then caches display-scaled icons, opens the primary or else the secondary
 * container, and starts the master password screen. populateDefaultCatalog fills a ContentCatalog
 * from string resources with seven templates and eight categories, each holding one sample item;
 * shared state lives in the PersistentStorage application object and its static paths.
 */
package com.dortevo.securevault;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.dortevo.vault.Attachment;
import com.dortevo.vault.CategoryGroup;
import com.dortevo.vault.ContentCatalog;
import com.dortevo.vault.DataItem;
import com.dortevo.vault.FieldItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Declares no fields of its own; everything it reads or changes sits in the PersistentStorage
 * application object (reached through getApplicationContext()), in PersistentStorage's static
 * paths, or in GraphicKeyCanvas.enteredPattern.
 */
public class Activity_Main extends Activity {

    /**
     *  Generates icon images cache folder with re-scaled icon images to fit this display resolution.
     */
    final void cacheScaledImages() {

        // Create icon images folder. This also creates parent folders so no need to create them.
        (new File(PersistentStorage.imagesDirectory)).mkdirs();

        // Add .nomedia file to this folder so media scanners skip its contents.
        try {
            // The path is built by plain concatenation, here and for each icon below, so
            // PersistentStorage.imagesDirectory is expected to end with a path separator;
            // otherwise the files would land beside the folder instead of inside it.
            File nomediaFile = new File(PersistentStorage.imagesDirectory + ".nomedia");
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
        } catch (Exception e) {
            // A missing .nomedia file is not a critical problem; the app works without it.
        }

        // Scale factor derived from the display density.
        DisplayMetrics metrics = new DisplayMetrics();
        // densityDpi is the display's density bucket, such as 160, 240, 320 or 480, and is the
        // only display value the scale depends on.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The factor is a square root because the same matrix is applied twice below, so the
        // overall scale is (densityDpi / 240) * 72 / 128. At 240 dpi that is sqrt(0.5625) = 0.75
        // per pass, giving 128 * 0.5625 = 72 pixels. At 480 dpi the overall factor is 1.125,
        // giving 144 pixels.
        float scale = (float)Math.sqrt(((metrics.densityDpi / 240.0) * 72.0) / 128.0);

        AssetManager assets = getAssets();
        String[] images;

        try {
            // Asset names are listed from the images128 asset folder; if listing throws, the
            // method ends with nothing cached.
            images = assets.list("images128");
        } catch (Exception e) {
            // No icons, cannot do anything
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Matrix matrix = new Matrix();

        // This single matrix is reused for every icon and for both scaling passes, so the
        // effective scale is its square.
        matrix.postScale(scale, scale);

        for (String imageName : images) {

            // Icons already present in the cache folder are left as they are. A cache written on
            // one display therefore keeps its sizes, and only missing icons are generated.
            if (!(new File(PersistentStorage.imagesDirectory + imageName)).exists()) {

                Bitmap imageBitmap;
                try {
                    // Each icon is opened and decoded on its own, so one unreadable asset only
                    // loses that icon (continue below) and does not stop the loop.
                    InputStream asset = assets.open("images128" + File.separator + imageName);
                    imageBitmap = BitmapFactory.decodeStream(asset);
                    asset.close();
                } catch (Exception e) {
                    continue;
                }

                // The first pass reads the top-left 128 by 128 pixels of the decoded asset and
                // scales them by the matrix, so each asset is expected to be at least that size.
                // With the filter flag set, scaling is smoothed rather than nearest-pixel.
                Bitmap resizedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, 128, 128, matrix, true);
                // The second pass scales the whole result of the first pass by the same matrix. At
                // 240 dpi the intermediate size is 96 pixels and the final size is 72.
                resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
                        resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);

                String filePath = PersistentStorage.imagesDirectory + imageName;
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(filePath);

                    // Quality 100 is passed, which PNG ignores because it is lossless. A false
                    // return from compress is turned into an IOException so that it takes the same
                    // cleanup path as a write error.
                    if (!resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        throw new IOException();
                    }
                    // Flush and close happen inside the try, so a failure here also leads to the
                    // partial file being deleted and the icon being retried on a later run.
                    stream.flush();
                    stream.close();

                } catch (Exception e) {

                    // An icon that cannot be written is skipped silently. Its partial file is
                    // removed, so that a later run writes it again.
                    try { if (stream != null) stream.close(); } catch (Exception e2) {}
                    new File(filePath).delete();
                }
            }
        }
    }

    /**
     * Opens Help application Intro section in the Web_Viewer activity.
     * @param activity Activity to attach to.
     */
    public static void openIntroHelp(Activity activity) {

        // Only Russian has its own help folder; any other device language, for example German,
        // falls back to "en" and opens help/en/intro_1.html.
        Locale l = Locale.getDefault();
        String introHelpItem = "en";

        if (l.getLanguage().equals("ru")) {
            introHelpItem = l.getLanguage();
        }

        Intent launcherIntent = new Intent(activity, Activity_WebViewer.class);
        // RequestCode, FilePath, FileName and Login are the extras Activity_WebViewer receives.
        // FilePath is a folder prefix ending with '/', and FileName is the page inside it.
        launcherIntent.putExtra("RequestCode", 2);
        launcherIntent.putExtra("FilePath", "help/" + introHelpItem + '/');
        launcherIntent.putExtra("FileName", "intro_1.html");
        launcherIntent.putExtra("Login", true);

        // The switch is marked before startActivity, so PersistentStorage knows the next pause
        // comes from moving to another activity of this app.
        PersistentStorage.markActivitySwitch();

        activity.startActivity(launcherIntent);

        // overridePendingTransition exists from API level 5 (ECLAIR) on. Passing 0 for both
        // animations makes the switch without a transition, and the call is skipped on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) activity.overridePendingTransition(0, 0);
    }

    /**
     * Populates the catalog with the default templates, categories and sample items
     * in the current locale language.
     * @param cat Catalog to add the data to.
     * @param res Resources used to get the titles, descriptions and values.
     */
    protected static void populateDefaultCatalog(ContentCatalog cat, Resources res) {

        // All three lists are cleared first, so calling this on a filled catalog replaces its
        // categories, root items and templates instead of appending duplicates.
        cat.root.categories.clear();
        cat.root.items.clear();
        cat.templates.clear();

        // Template attachments.

        Attachment pe_email_credential = new Attachment();
        pe_email_credential.name = res.getString(R.string.ATTR_NAME_EMAIL_CREDENTIAL_2fa);
        pe_email_credential.description = res.getString(R.string.ATTR_DESC_EMAIL_CREDENTIAL_2fa);
        // Icons are given as names with a leading '#'. Each category and its sample item reuse the
        // same string as their template.
        pe_email_credential.icon = "#Email.png";
        {
            // Each field is built in its own brace block so the name f can be reused. The order of
            // the add calls fixes the field indices that the sample items fill in further down.
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_EMAIL_2fa);
            f.type = 6;
            pe_email_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_PASSWORD_2fa);
            f.type = 4;
            // Fields with masked set are the ones flagged separately from plain fields. Across the
            // templates this covers the password, secret, card number, security code, PIN,
            // magnetic code and document ID fields.
            f.masked = true;
            pe_email_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_PERSONALNAME);
            f.type = 1;
            pe_email_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_OPTIONALID_2fa);
            f.type = 1;
            pe_email_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CLIENTDEVICENAME);
            f.type = 3;
            pe_email_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CLIENTUUID_2fa);
            f.type = 1;
            pe_email_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_EXECMODULENAME_2fa);
            f.type = 3;
            pe_email_credential.fields.add(f);
        }

        // The templates are added in a fixed order, and the sample items later fetch them by
        // position. This one is index 0, website is 1, PC/server is 2, VPN is 3, credit card is 4,
        // document is 5 and ID is 6. Inserting a template earlier shifts every later index.
        cat.templates.add(pe_email_credential);

        Attachment pe_website_credential = new Attachment();
        pe_website_credential.name = res.getString(R.string.ATTR_NAME_WEBSITE_CREDENTIAL);
        pe_website_credential.description = res.getString(R.string.ATTR_DESC_WEBSITE_CREDENTIAL);
        pe_website_credential.icon = "#Website.png";
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_WEBSITE_URL);
            f.type = 5;
            pe_website_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_WEBSITE_ID);
            f.type = 1;
            pe_website_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_WEBSITE_PASSWORD);
            f.type = 4;
            f.masked = true;
            pe_website_credential.fields.add(f);
        }

        // Index 1, with three fields: URL, ID and password, in that order.
        cat.templates.add(pe_website_credential);

        Attachment pe_pcserver_credential = new Attachment();
        pe_pcserver_credential.name = res.getString(R.string.ATTR_NAME_PCSERVERLOGON_CREDENTIAL);
        pe_pcserver_credential.description = res.getString(R.string.ATTR_DESC_PCSERVERLOGON_CREDENTIAL);
        pe_pcserver_credential.icon = "#PC.png";
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_PGSRV_HOSTADDRESS);
            f.type = 1;
            pe_pcserver_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_PGSRV_NETWORKNAME);
            f.type = 1;
            pe_pcserver_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_PGSRV_PASSWORD);
            f.type = 4;
            f.masked = true;
            pe_pcserver_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_PGSRV_OS);
            f.type = 2;
            pe_pcserver_credential.fields.add(f);
        }

        // Index 2, with four fields. The sample item sets the fourth (index 3) to an empty string.
        cat.templates.add(pe_pcserver_credential);

        Attachment pe_nonwebdomain_credential = new Attachment();
        pe_nonwebdomain_credential.name = res.getString(R.string.ATTR_NAME_VPN_PPTP);
        pe_nonwebdomain_credential.description = res.getString(R.string.ATTR_DESC_VPN_PPTP);
        pe_nonwebdomain_credential.icon = "#Ethernet.png";
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_VPNPPTP_SERVERADDRESS);
            f.type = 1;
            pe_nonwebdomain_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_VPNPPTP_SERVERPORT);
            f.type = 5;
            pe_nonwebdomain_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_VPNPPTP_NETWORKNAME);
            f.type = 1;
            pe_nonwebdomain_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_VPNPPTP_PASSWORD);
            f.type = 4;
            f.masked = true;
            pe_nonwebdomain_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_VPNPPTP_OPTIONALID);
            f.type = 1;
            pe_nonwebdomain_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_VPNPPTP_SECRET);
            f.type = 4;
            f.masked = true;
            pe_nonwebdomain_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_VPNPPTP_WIFISSID);
            f.type = 2;
            pe_nonwebdomain_credential.fields.add(f);
        }

        // Index 3, with seven fields; the sample item leaves the last (index 6) empty.
        cat.templates.add(pe_nonwebdomain_credential);

        Attachment pe_credit_card = new Attachment();
        pe_credit_card.name = res.getString(R.string.ATTR_NAME_PA_CREDITCARD);
        pe_credit_card.description = res.getString(R.string.ATTR_DESC_PA_CREDITCARD);
        pe_credit_card.icon = "#CreditCard.png";
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CC_BANK);
            f.type = 1;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CC_TYPEOFCARD);
            f.type = 1;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CC_CARDHOLDER);
            f.type = 1;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CC_VALIDDATE);
            f.type = 8;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_CC_NUMBER);
            f.type = 3;
            f.masked = true;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_CC_SECURITYCODE_CVV);
            f.type = 3;
            f.masked = true;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_CC_PIN);
            f.type = 3;
            f.masked = true;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_CC_MAGNETICCODE_CVV2);
            f.type = 1;
            f.masked = true;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CC_SENDCODEFORINTERNETTRANS);
            f.type = 7;
            pe_credit_card.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_CC_SINGLEUSECODE);
            f.type = 2;
            pe_credit_card.fields.add(f);
        }

        // Index 4, with ten fields; the sample item fills indices 0 to 8 and sets index 9 to an
        // empty string.
        cat.templates.add(pe_credit_card);

        Attachment pe_pa_document = new Attachment();
        pe_pa_document.name = res.getString(R.string.ATTR_NAME_PA_DOCUMENT);
        pe_pa_document.description = res.getString(R.string.ATTR_DESC_PA_DOCUMENT);
        pe_pa_document.icon = "#Document.png";
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_NAMEOFDOCUMENT);
            f.type = 1;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_ISSUER);
            f.type = 1;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_DOCUMENTID);
            f.type = 3;
            f.masked = true;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_TYPEOFDOCUMENT);
            f.type = 1;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_ISSUEDATE);
            f.type = 8;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_PROVISIONALID);
            f.type = 1;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_VALIDDATEFROM);
            f.type = 8;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_VALIDDATETO);
            f.type = 8;
            pe_pa_document.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_DOC_COUNTRY);
            f.type = 1;
            pe_pa_document.fields.add(f);
        }

        // Index 5, with nine fields, all of them filled by the sample item.
        cat.templates.add(pe_pa_document);

        Attachment pe_pa_id_credential = new Attachment();
        pe_pa_id_credential.name = res.getString(R.string.ATTR_NAME_PA_ID_CREDENTIAL);
        pe_pa_id_credential.description = res.getString(R.string.ATTR_DESC_PA_ID_CREDENTIAL);
        pe_pa_id_credential.icon = "#Lock.png";
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_PITFILS_ID);
            f.type = 1;
            pe_pa_id_credential.fields.add(f);
        }
        {
            FieldItem f = new FieldItem();
            f.name = res.getString(R.string.ATTR_FIELD_SENSITFILS_PASSWORD);
            f.type = 4;
            f.masked = true;
            pe_pa_id_credential.fields.add(f);
        }

        // Index 6 and the last template, with two fields: ID and masked password.
        cat.templates.add(pe_pa_id_credential);
        // End of Attachment templates

        // Categories
        CategoryGroup c1 = new CategoryGroup();
        c1.name = res.getString(R.string.CATEG_E_MAIL);
        c1.description = res.getString(R.string.CATEG_DESCR_EMAIL);
        c1.icon = "#Email.png";
        // The category names its template by the same string resource used for the template's
        // name, so the two match in whichever language is active when this runs.
        c1.templateName = res.getString(R.string.ATTR_NAME_EMAIL_CREDENTIAL_2fa);
        cat.root.categories.add(c1);
        // Data
        DataItem d10 = new DataItem();
        d10.name = res.getString(R.string.DATA_GMAIL_SMTP_NAME);
        d10.description = res.getString(R.string.DATA_GMAIL_SMTP_DESCR);
        d10.icon = "#Email.png";

        // Each sample item gets copies of its template's fields.
        for (FieldItem f : cat.templates.get(0)/* template*/.fields) {
            d10.fields.add(f.copy());
        }
        // Values are set by position, so index k must match the k-th field added to template 0.
        // For example, index 1 is the masked password field and index 6 is the last of its seven
        // fields. A get beyond the template's field count throws IndexOutOfBoundsException.
        d10.fields.get(0).value = res.getString(R.string.DATA_GMAIL_SMTP_001IMAPBYTEARRAY);
        d10.fields.get(1).value = res.getString(R.string.DATA_GMAIL_SMTP_001PWD);
        d10.fields.get(2).value = res.getString(R.string.DATA_GMAIL_SMTP_001PERSONALNAME);
        d10.fields.get(3).value = res.getString(R.string.DATA_GMAIL_SMTP_001OPTIONALID);
        d10.fields.get(4).value = res.getString(R.string.DATA_GMAIL_SMTP_001DEVICENAME);
        d10.fields.get(5).value = res.getString(R.string.DATA_GMAIL_SMTP_001UUID);
        d10.fields.get(6).value = res.getString(R.string.DATA_GMAIL_SMTP_001PKGNAME);
        c1.items.add(d10);

        CategoryGroup c2 = new CategoryGroup();
        c2.name = res.getString(R.string.CATEG_WEBSITES);
        c2.description = res.getString(R.string.CATEG_DESCR_WEBSITES);
        c2.icon = "#Website.png";
        c2.templateName = res.getString(R.string.ATTR_NAME_WEBSITE_CREDENTIAL);
        cat.root.categories.add(c2);
        // Data
        DataItem d20 = new DataItem();
        d20.name = res.getString(R.string.DATA_WEB_PASSPORTSSERVICE_NAME);
        d20.description = res.getString(R.string.DATA_WEB_PASSPORTSSERVICE_DESCR);
        d20.icon = "#Website.png";
        // Template 1 is the website template, and the category above names it by the same resource
        // string.
        for (FieldItem f : cat.templates.get(1)/* template*/.fields) {
            d20.fields.add(f.copy());
        }
        d20.fields.get(0).value = res.getString(R.string.DATA_WEB_PASSPORTSSERVICE_002URL);
        d20.fields.get(1).value = res.getString(R.string.DATA_WEB_PASSPORTSSERVICE_002LOGIN);
        d20.fields.get(2).value = res.getString(R.string.DATA_WEB_PASSPORTSSERVICE_002PASSWORD);
        c2.items.add(d20);

        CategoryGroup c3 = new CategoryGroup();
        c3.name = res.getString(R.string.CATEG_PCSERVER_LOGON);
        c3.description = res.getString(R.string.CATEG_DESCR_PCSERVER_LOGON);
        c3.icon = "#PC.png";
        c3.templateName = res.getString(R.string.ATTR_NAME_PCSERVERLOGON_CREDENTIAL);
        cat.root.categories.add(c3);
        // Data
        DataItem d30 = new DataItem();
        d30.name = res.getString(R.string.DATA_PC_WEBMAIL_NAME);
        d30.description = res.getString(R.string.DATA_PC_WEBMAIL_DESCR);
        d30.icon = "#PC.png";
        // Template 2 is the PC/server template. Its fourth field has no sample value and is set to
        // "" below.
        for (FieldItem f : cat.templates.get(2)/* template*/.fields) {
            d30.fields.add(f.copy());
        }
        d30.fields.get(0).value = res.getString(R.string.DATA_PC_WEBMAIL_003HOST);
        d30.fields.get(1).value = res.getString(R.string.DATA_PC_WEBMAIL_003LOGIN);
        d30.fields.get(2).value = res.getString(R.string.DATA_PC_WEBMAIL_003PASSWORD);
        // An empty string is stored here instead of leaving the field as copy() returned it.
        d30.fields.get(3).value = "";
        c3.items.add(d30);

        CategoryGroup c4 = new CategoryGroup();
        c4.name = res.getString(R.string.CATEG_NONWEB_DOMAIN);
        c4.description = res.getString(R.string.CATEG_DESCR_NONWEB_DOMAIN);
        c4.icon = "#Ethernet.png";
        c4.templateName = res.getString(R.string.ATTR_NAME_VPN_PPTP);
        cat.root.categories.add(c4);
        // Data
        DataItem d40 = new DataItem();
        d40.name = res.getString(R.string.DATA_BUSINESS_VPN);
        d40.description = res.getString(R.string.DATA_BUSINESS_VPN_DESCR);
        d40.icon = "#Ethernet.png";
        // Template 3 is the VPN template, with seven fields; indices 0 to 5 get resource values
        // and index 6 is set to "".
        for (FieldItem f : cat.templates.get(3)/* template*/.fields) {
            d40.fields.add(f.copy());
        }
        d40.fields.get(0).value = res.getString(R.string.DATA_BUSINESS_VPN_8004PGADDR);
        d40.fields.get(1).value = res.getString(R.string.DATA_BUSINESS_VPN_8004PPORT);
        d40.fields.get(2).value = res.getString(R.string.DATA_BUSINESS_VPN_8004LOGIN);
        d40.fields.get(3).value = res.getString(R.string.DATA_BUSINESS_VPN_8004PWD);
        d40.fields.get(4).value = res.getString(R.string.DATA_BUSINESS_VPN_8004ID);
        d40.fields.get(5).value = res.getString(R.string.DATA_BUSINESS_VPN_8004KEEPALIVES);
        d40.fields.get(6).value = "";
        c4.items.add(d40);

        CategoryGroup c5 = new CategoryGroup();
        c5.name = res.getString(R.string.CATEG_CREDIT_CARDS);
        c5.description = res.getString(R.string.CATEG_DESCR_CARDS);
        c5.icon = "#CreditCard.png";
        c5.templateName = res.getString(R.string.ATTR_NAME_PA_CREDITCARD);
        cat.root.categories.add(c5);
        // Data
        DataItem d50 = new DataItem();
        d50.name = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT);
        d50.description = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_DESCR);
        d50.icon = "#CreditCard.png";
        // Only the credit card and document sample items are marked confidential; the other sample
        // items do not set this flag.
        d50.confidential = true;
        // Template 4 is the credit card template. Its ten fields are filled by index below, and
        // the last is set to "".
        for (FieldItem f : cat.templates.get(4)/* template*/.fields) {
            d50.fields.add(f.copy());
        }
        d50.fields.get(0).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001BANK);
        d50.fields.get(1).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001TYPEOFCARD);
        d50.fields.get(2).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001CARDHOLDER);
        d50.fields.get(3).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001VALIDDATE);
        d50.fields.get(4).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001BANKCARDNUMBER);
        d50.fields.get(5).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001BANKCARDSECURITYCODE);
        d50.fields.get(6).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001BANKCARDPIN);
        d50.fields.get(7).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001BANKCARDMAGCODE);
        d50.fields.get(8).value = res.getString(R.string.DATA_PA_CREDITCARD_CONSTANT_WF_9001WAYOFPASSFORINTERNETPAYMENTS);
        d50.fields.get(9).value = "";
        c5.items.add(d50);

        CategoryGroup c6 = new CategoryGroup();
        c6.name = res.getString(R.string.CATEGORY_DOCUMENTS);
        c6.description = res.getString(R.string.CATEGORY_DOCUMENT_DESCR);
        c6.icon = "#Document.png";
        c6.templateName = res.getString(R.string.ATTR_NAME_PA_DOCUMENT);
        cat.root.categories.add(c6);
        // Data
        DataItem d60 = new DataItem();
        d60.name = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT);
        d60.description = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_DESCR);
        d60.icon = "#Document.png";
        d60.confidential = true;
        // Template 5 is the document template, with nine fields, all filled below.
        for (FieldItem f : cat.templates.get(5)/* template*/.fields) {
            d60.fields.add(f.copy());
        }
        d60.fields.get(0).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001NAMEOFDOC);
        d60.fields.get(1).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001ISSUER);
        d60.fields.get(2).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001DOCUMENTID);
        d60.fields.get(3).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001TYPEOFDOCUMENT);
        d60.fields.get(4).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001ISSUEDATE);
        d60.fields.get(5).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001PROVISIONALID);
        d60.fields.get(6).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001VALIDDATEFROM);
        d60.fields.get(7).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001VALIDDATETO);
        d60.fields.get(8).value = res.getString(R.string.DATA_PA_DOCUMENT_CONSTANT_WF_10001COUNTRY);
        c6.items.add(d60);

        CategoryGroup c7 = new CategoryGroup();
        c7.name = res.getString(R.string.CATEG_OTHER_ID);
        c7.description = res.getString(R.string.CATEG_OTHER_ID_DESCR);
        c7.icon = "#Lock.png";
        c7.templateName = res.getString(R.string.ATTR_NAME_PA_ID_CREDENTIAL);
        cat.root.categories.add(c7);
        // Data
        DataItem d70 = new DataItem();
        d70.name = res.getString(R.string.DATA_OTHER_ID_CONSTANT);
        d70.description = res.getString(R.string.DATA_OTHER_ID_CONSTANT_DESCR);
        d70.icon = "#Lock.png";
        // Template 6 is the ID template; only its two fields, ID and password, are filled.
        for (FieldItem f : cat.templates.get(6)/* template*/.fields) {
            d70.fields.add(f.copy());
        }
        d70.fields.get(0).value = res.getString(R.string.DATA_OTHER_ID_CONSTANT_WF_11001ID);
        d70.fields.get(1).value = res.getString(R.string.DATA_OTHER_ID_CONSTANT_WF_11001PWD);
        c7.items.add(d70);

        CategoryGroup c8 = new CategoryGroup();
        c8.name = res.getString(R.string.CATEG_ENCRYPTED_FILES);
        c8.description = res.getString(R.string.CATEG_ENCRYPTED_FILES_DESCR);
        c8.icon = "#Note.png";
        // This category sets no templateName, and its sample item below builds its two fields
        // directly instead of copying them from a template.
        cat.root.categories.add(c8);
        // Data
        DataItem d80 = new DataItem();
        d80.name = res.getString(R.string.DATA_ENCRYPTED_FILES_CONSTANT);
        d80.description = res.getString(R.string.DATA_ENCRYPTED_FILES_CONSTANT_DESCR);
        d80.icon = "#Note.png";

        // f can be declared at method level here only because every earlier f was confined to a
        // brace block.
        FieldItem f = new FieldItem();
        f.name = res.getString(R.string.ATTR_FIELD_PITFILS_MEMO_BREIF);
        f.type = 1;
        f.value = res.getString(R.string.DATA_ENCRYPTED_FILES_CONSTANT_WF_12001ABOUTBRIEF);
        d80.fields.add(f);

        FieldItem f1 = new FieldItem();
        f1.name = res.getString(R.string.ATTR_FIELD_PITFILS_MEMO_NOTE);
        f1.type = 10;
        f1.value = res.getString(R.string.DATA_ENCRYPTED_FILES_CONSTANT_WF_12001ABOUTSTEPS);
        // The note field carries two pieces of content: a text value from one resource and a byte
        // payload built from another.
        String initialContents = res.getString(R.string.DATA_ENCRYPTED_FILES_CONSTANT_WF_12001SERIALIZEDCONTENTSSTRING);
        // Store the initial contents as UTF-8 bytes.
        try {
            // getBytes with a charset name declares UnsupportedEncodingException, which is why the
            // call sits in a try even though the name is fixed.
            f1.data = initialContents.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
        }
        // Field order for this item is brief first, then note.
        d80.fields.add(f1);
        c8.items.add(d80);
    }

    /**
     * Prepares the storage folders, loads the meta containers (creating the default
     * catalog on first run) and opens the master password input.
     * @param main Activity running the setup.
     */
    static void runDelayedSetup(Activity_Main main) {
        // A missing external storage only produces a toast. Setup continues, and any failure from
        // the folders or files below shows up later as a load or save error.
        if (!UiHelper.isExternalStorageMounted()) {
            UiHelper.showSimpleToast(main, main.getResources().getString(R.string.ERROR_STORAGE_NOT_AVAILABLE), true);
        }
        // The folders are created before resetVaultState() and before any container is loaded or saved.
        new File(PersistentStorage.dataDirectory).mkdirs();
        // Data, auto-backup and temp folders are created with mkdirs, which also creates missing
        // parents and does nothing harmful if they already exist.
        new File(PersistentStorage.autoBackupDirectory).mkdirs();
        new File(PersistentStorage.tempDirectory).mkdirs();
        ((PersistentStorage) main.getApplicationContext()).resetVaultState();
        ((PersistentStorage) main.getApplicationContext()).setLocked(false);
        // Both files are checked again after the download step, because that step can rename the
        // downloaded file onto the primary path.
        File primaryFile = new File(PersistentStorage.primaryMetaFile);
        File downloadedFile = new File(PersistentStorage.syncFile);
        // A downloaded container replaces the primary one if it loads without errors.
        if (downloadedFile.exists()) {
            // openContainer returns null on success and an error text otherwise. A downloaded
            // container that fails to load is reported and left on disk, and the primary file
            // stays untouched.
            String error = ((PersistentStorage) main.getApplicationContext()).openContainer(PersistentStorage.syncFile);
            if (error != null) {
                UiHelper.showSimpleToast(main, "Error loading downloaded meta container! (" + error + ")", true);
            } else {
                // If the delete or the rename fails, no toast is shown and the downloaded file
                // remains, so the same step runs again on the next start. Exceptions from the file
                // operations are swallowed.
                try {
                    // The rename is attempted once an existing primary file has been deleted, or
                    // when there is no primary file yet.
                    if ((primaryFile.delete() || !primaryFile.exists()) && downloadedFile.renameTo(primaryFile)) {
                        UiHelper.showWarningToast(main, main.getResources().getString(R.string.INFO_DOWNLOADED_CONTAINER_APPLIED), true);
                    }
                } catch (Exception e) {}
            }
        }
        // First run: create the default catalog.
        if (!primaryFile.exists() && !new File(PersistentStorage.secondaryMetaFile).exists()) {
            // The catalog filled here is the application's own vault tree, which is the one
            // saveVault writes out.
            ContentCatalog catalog = ((PersistentStorage) main.getApplicationContext()).getVaultTree();
            // The saved language is applied before the default catalog is built, so the resource
            // strings read below come in that language.
            UiHelper.applySavedLanguage(main);
            // Resources are taken from the base context, the same one whose configuration the line
            // above updates.
            populateDefaultCatalog(catalog, main.getBaseContext().getResources());
            ((PersistentStorage) main.getApplicationContext()).getKeyManager().setPassword(new char[0]);
            // A save failure on first run ends the activity, because without a written primary
            // file there is nothing to open below.
            if (!((PersistentStorage) main.getApplicationContext()).saveVault(main)) {
                main.finish();
                return;
            }
        }
        // Icons are cached after the folders exist and before the container opens, so the
        // following screens can load them from the images folder.
        main.cacheScaledImages();
        // The primary container is opened even if a downloaded one was loaded above, so the vault
        // state ends up as read from the primary path.
        String error = ((PersistentStorage) main.getApplicationContext()).openContainer(PersistentStorage.primaryMetaFile);
        if (error != null) {
            UiHelper.showSimpleToast(main, "Error loading primary meta container! (" + error + ")", true);
            // The secondary meta file is the fallback. Only when both fail does the activity
            // finish without going on to the password screen.
            String secondaryError = ((PersistentStorage) main.getApplicationContext()).openContainer(PersistentStorage.secondaryMetaFile);
            if (secondaryError != null) {
                UiHelper.showSimpleToast(main, "Error loading secondary meta container! (" + secondaryError + ")", true);
                main.finish();
                return;
            }
        }
        // The stored pattern is cleared so the password screen starts with no previously entered
        // graphic key.
        GraphicKeyCanvas.enteredPattern = null;
        Intent intent = new Intent(main, Activity_MasterPasswordInput.class);
        // 145 is the request code the password screen receives to tell this launch apart from its
        // other callers.
        intent.putExtra("RequestCode", 145);
        // Together these flags clear this task's activities above the marked point when the task
        // is reset, and allow a reset if needed, when the app is relaunched from the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // As in openIntroHelp, the switch is marked before starting the next activity, and the
        // transition animation is turned off on API level 5 and up.
        PersistentStorage.markActivitySwitch();
        main.startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            main.overridePendingTransition(0, 0);
        }
    }

    /**
     * Is called when application is started. Shows the start layout and schedules
     * the remaining startup work.
     * @param savedInstanceState - See android API.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        UiHelper.writeLog(getClass().getCanonicalName() + ".onCreate");

        // The layout is shown at once. The Handler created below binds to this thread's looper, so
        // the posted setup runs on the UI thread about 100 ms later, after onCreate has returned.
        setContentView(LayoutIds.activity_main);

        UiHelper.applySavedLanguage(this);
        // The language and start time are recorded before the timed-out flag is cleared and the
        // delayed setup is posted, so they are already in place when that setup runs.
        UiHelper.recordCurrentTime(this);

        ((PersistentStorage)getApplicationContext()).setTimedOut(false);

        // Run the remaining startup work after a short delay.
        new Handler().postDelayed(new DelayedSetup(this), 100);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The log line is written after super.onDestroy(), so it records that the platform
        // teardown has finished.
        UiHelper.writeLog(getClass().getCanonicalName() + ".onDestroy");
    }
}
