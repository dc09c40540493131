/*
 * Tests the monograph download started from a fiducial's detail screen. Before each test the menu
 * is opened, the Lodi province data is downloaded, external storage is marked mounted and the
 * land-registry server is started. Each test opens the detail activity for a row found by
 * canonical name, clicks the monograph menu item and lets queued work run. Outcomes are read from
 * Robolectric shadows: dialogs, toasts, the next started intent and the file written under
 * Downloads. PdfDownloadTask's static helpers are reached through reflection.
 */
package unnamed;

import static it.lorvebex.smarttaf.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;

import it.lorvebex.smarttaf.TestSupport;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.FiducialeInfoWithMapAndMonografiaActionActivity;
import it.lorvebex.smarttaf.context.STMenuTest;
import it.lorvebex.smarttaf.context.WebViewActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;
import landregistry.LandRegistryServer;

@RunWith(RobolectricTestRunner.class)
public class PdfDownloadTaskTest {

    /**
     * The absolute URL the viewer intent must carry. Its namefile value is the one findPdfLink
     * looks for with PF01/0010/E648.
     */
    private static final String LINK = "http://www1.agenziaentrate.gov.it/servizi/Monografie/download.php?namefile=E648-0010-01";
    private LandRegistryServer server;
    private Context context;

    @Before
    public void downloadLodi() throws Exception {
        context = STMenuTest.startMenu().get();
        TestSupport.downloadProvince((android.app.Activity) context, 1, "Lodi");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = TestSupport.startLandRegistry();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Finds the row's _id and opens the detail screen with a VIEW intent on
     * FiducialiContract.CONTENT_URI plus that id. A name with no row leaves the cursor before the
     * first row, so getString throws.
     */
    private FiducialeInfoWithMapAndMonografiaActionActivity detail(String canonicalName) {
        Cursor c = new TafDatabaseHelper(context).getReadableDatabase()
                .rawQuery("select _id from FIDUCIALI where NOME_CANONICO = ?", new String[] { canonicalName });
        c.moveToFirst();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(FiducialiContract.CONTENT_URI, c.getString(0)));
        return Robolectric.buildActivity(FiducialeInfoWithMapAndMonografiaActionActivity.class, intent).setup().get();
    }

    private static File saved(String name) {
        // Files go to a smarttaf folder inside the public Downloads directory, and saved("") gives
        // that folder itself.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "smarttaf/" + name);
    }

    @Test
    public void theMonographIsFoundSavedAndShownInTheViewer() throws Exception {
        FiducialeInfoWithMapAndMonografiaActionActivity detail = detail("PF01/0010/E648");
        shadowOf(detail).clickMenuItem(ViewIds.monografia);
        idle();

        // The most recently shown dialog is the download progress dialog. It must already be
        // dismissed, and the saved file must begin with "%PDF", the PDF header.
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertTrue(new String(Files.readAllBytes(saved("E648-0010-01.pdf").toPath())).startsWith("%PDF"));
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the remote link as its "url" query parameter, not the path of the
        // saved file.
        assertEquals(LINK, viewer.getData().getQueryParameter("url"));
    }

    @Test
    public void aMissingLinkOrServerShowsItsToast() throws Exception {
        // A row added by hand, with no coordinates, that the server has no monograph for, so only
        // the "not present" toast can follow.
        new TafDatabaseHelper(context).getWritableDatabase().execSQL("INSERT INTO FIDUCIALI"
                + " (NOME_CANONICO, CODICE_COMUNE, FOGLIO) VALUES ('PF09/0010/E648', 'E648', 1)");
        shadowOf(detail("PF09/0010/E648")).clickMenuItem(ViewIds.monografia);
        idle();
        assertEquals("Monografia non presente sul sito dell'Agenzia del Territorio", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the same click that downloads in the first test gives the
        // "unreachable" toast. The toasts are reset first so the earlier one can't be read by
        // mistake.
        server.stop();
        ShadowToast.reset();
        shadowOf(detail("PF01/0010/E648")).clickMenuItem(ViewIds.monografia);
        idle();
        assertEquals("In questo momento il sito dell'Agenzia del Territorio non è raggiungibile.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheFreeBuildShowsTheBuyDialog() {
        FiducialeInfoWithMapAndMonografiaActionActivity detail = detail("PF01/0010/E648");
        // A null active network makes the device look offline. An alert dialog must show, and no
        // viewer is started.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(detail).clickMenuItem(ViewIds.monografia);
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * ReflectionHelpers matches parameter types exactly. Each type is taken from the argument's
     * runtime class, except that a Jsoup Document is always named as Document. A null argument
     * throws at getClass().
     */
    private static Object call(String method, Object... arguments) {
        ClassParameter<?>[] parameters = new ClassParameter<?>[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            parameters[i] = ClassParameter.from(arguments[i] instanceof Document ? Document.class : arguments[i].getClass(),
                    arguments[i]);
        }
        return ReflectionHelpers.callStaticMethod(PdfDownloadTask.class, method, parameters);
    }

    @Test
    public void linksAreFoundByTheFileNameBuiltFromTheCanonicalName() throws Exception {
        // "pf12/0003/2004" becomes "2004-0003-12": the third part, then the second, then the
        // number after the two-letter prefix, even in lower case. A name with only two parts gives
        // null.
        assertEquals("2004-0003-12", call("buildCanonicalName", "pf12/0003/2004"));
        assertNull(call("buildCanonicalName", "PF12/0003"));

        Document page = Jsoup.parse("<a href='download.php?namefile=E648-0010-02'>2</a>"
                + "<a href='download.php?namefile=E648-0010-01'>1</a>");
        // Only the anchor for E648-0010-01 matches, and its relative href comes back as the
        // absolute LINK. Text that holds the name in a link to another page counts for nothing,
        // only the href.
        assertEquals(LINK, call("findPdfLink", page, "PF01/0010/E648"));
        assertNull(call("findPdfLink", page, "PF03/0010/E648"));
        assertNull(call("findPdfLink", Jsoup.parse("<a href='index.php'>E648-0010-01</a>"), "PF01/0010/E648"));
    }

    @Test
    public void savedFilesStayInsideTheirFolder() throws Exception {
        File folder = saved("");
        // A "../" path that leaves the folder is rejected. So is a sibling folder whose path
        // merely starts with the same characters ("smarttaf2"), so the check compares directories
        // rather than string prefixes.
        assertTrue((Boolean) call("isInsideDirectory", new File(folder, "E648-0010-01.pdf"), folder));
        assertFalse((Boolean) call("isInsideDirectory", new File(folder, "../x.pdf"), folder));
        assertFalse((Boolean) call("isInsideDirectory", new File(folder.getPath() + "2", "x.pdf"), folder));
    }
}
