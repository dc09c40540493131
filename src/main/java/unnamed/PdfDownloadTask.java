/*
 * An AsyncTask that shows the monograph PDF for a fiducial point. doInBackground first checks for
 * a PDF viewer app, a download directory and network access. Offline, it opens a previously saved
 * copy if all checks pass. Online, it shows the progress dialog through publishProgress, fetches
 * the result page for the comune and foglio with Jsoup, and picks the link whose href contains the
 * reordered canonical name. It then saves the PDF under the public Downloads folder and opens the
 * link in WebViewActivity. onPostExecute dismisses the dialog and maps the returned DownloadStatus
 * to a toast or an activity dialog, unless the task was cancelled.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.StyleRes;
import it.lorvebex.smarttaf.context.FiducialeInfoActivity;
import it.lorvebex.smarttaf.context.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PdfDownloadTask extends AsyncTask<Void, Void, DownloadStatus> {
	
	FiducialeInfoActivity activity;
	
	private ProgressDialog progressDialog;
	
	String canonicalName;
	
	String comuneCode;
	
	String foglio;
	
	String fileName;
	
	/**
	 * Connect and read timeout passed to Jsoup for the page fetch; the PDF download itself sets no
	 * timeout.
	 */
	final int timeoutMs = 15000;
	
	public PdfDownloadTask(FiducialeInfoActivity activity, String canonicalName, String comuneCode, String foglio) {
		this.activity = activity;
		
		this.comuneCode = comuneCode;
		this.foglio = foglio;
		this.canonicalName = canonicalName;
		
		// The dialog is only built here; onProgressUpdate shows it, so the offline paths, which
		// never call publishProgress, never display it.
		this.progressDialog = new ProgressDialog(activity, StyleRes.ProgressDialog);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setTitle(canonicalName);
		this.progressDialog.setIcon(android.R.drawable.stat_sys_download);
		this.progressDialog.setMessage(activity.getString(StringRes.monografia_download_initial_message));
		// Both the button and a cancel (back key) go through cancel(true), which makes
		// isCancelled() true for the checks in doInBackground and onPostExecute.
		this.progressDialog.setButton("Cancella", new CancelButtonListener(this));
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(new CancelDismissListener(this));
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		// onProgressUpdate runs on the UI thread, which is why showing the dialog is routed
		// through publishProgress.
		progressDialog.show();
	}
	
	@Override
	protected DownloadStatus doInBackground(Void... params) {
		
		// Starts as OK, and each branch below overwrites it.
		DownloadStatus downloadResult = DownloadStatus.OK;
		
		boolean pdfSupported = false;
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("application/pdf");
		// Any activity that handles ACTION_VIEW for application/pdf counts as a viewer; this only
		// matters on the offline path.
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
		if (list != null && list.size() > 0) {
			pdfSupported = true;
		}
		else {
			DebugUtils.logInfo("no external viewer for pdf found");
		}
		
		File downloadDir = getDownloadDirectory();
		File pdfFile;
		
		// A mkdirs failure inside getDownloadDirectory still returns the directory, so existence
		// is checked here.
		boolean isStorageReady = downloadDir != null && downloadDir.exists();
		
		if (!isNetworkAvailable()) {
			// The offline checks run in a fixed order. For example, a paid build with a viewer and
			// storage but no saved file gets NO_NETWORK_ACCESS, while a free build gets
			// NO_PAID_VERSION whatever else holds.
			if (STApplication.isFreeBuild(activity)) {
				downloadResult = DownloadStatus.NO_PAID_VERSION;
			}
			else if (!pdfSupported) { 
				downloadResult = DownloadStatus.NO_READER_APP;
			}
			else if (!isStorageReady) {
				downloadResult = DownloadStatus.NO_SDCARD;
			}
			else {
				// do not try to download, search the local directory for monografia offline
				pdfFile = new File(downloadDir, buildCanonicalName(canonicalName) + ".pdf");
				if (!pdfFile.exists()) {
					downloadResult = DownloadStatus.NO_NETWORK_ACCESS;
				}
				else {
					openFile(pdfFile.getAbsolutePath());
					downloadResult = DownloadStatus.OK;
				}
			}
			
		}
		else {
		
			// build the links to the AdT web page
			publishProgress((Void) null);
			
			
			String adtPageUrl = String.format(
				"http://www1.agenziaentrate.gov.it/servizi/Monografie/risultato.php?co=%s&foglio=%s", 
				comuneCode, foglio);
			
			//connect to the AdT site
			Document document = null;
			Connection connection;
			
			try {
				DebugUtils.logInfo("Trying connection to: " + adtPageUrl);	
				
				// Failures while building the connection are reported as NO_CONNECTION_ERROR
				// without any network traffic.
				connection = Jsoup.connect(adtPageUrl);
				connection.timeout(timeoutMs);
			}
			catch (Exception ex) {
				DebugUtils.logInfo("site unreachable");					
				return DownloadStatus.NO_CONNECTION_ERROR;
			}
			
			// a fetch that finds no site is a connection error; any other failed fetch leaves the
			// document null
			try {
				// Jsoup's HttpStatusException extends IOException, so it must be caught first. A
				// status error such as 404 becomes NO_DOCUMENT_ERROR, while timeouts and
				// unreachable hosts return NO_CONNECTION_ERROR.
				document = connection.get();
			}
			catch (HttpStatusException ex) {}
			catch (IOException ex) {
				DebugUtils.logInfo("site unreachable");
				return DownloadStatus.NO_CONNECTION_ERROR;
			}
			catch (Exception ex) {}
			
			//look for the pdf link
			if (document == null) {					
				DebugUtils.logInfo("no document");
				downloadResult = DownloadStatus.NO_DOCUMENT_ERROR;
			}
			else {
				// try by canonical file name
				if (isCancelled()) {
					DebugUtils.logInfo("cancelled");
					downloadResult = DownloadStatus.OK;
				}
				else {
					// Returns null when the page has no download links or none matching this
					// point; both cases map to NO_DOCUMENT_ERROR.
					String pdfLink = findPdfLink(document, canonicalName);
		
					if (pdfLink == null) {
						DebugUtils.logInfo("no pdf on page");
						downloadResult = DownloadStatus.NO_DOCUMENT_ERROR;
					}
					else {
						// get the file from the link
						DebugUtils.logInfo("pdf link: " + pdfLink);
						
						if (isCancelled()) {
							DebugUtils.logInfo("cancelled");
							downloadResult = DownloadStatus.OK;
						}
						else {	
							try {
								// Without storage nothing is saved, and the viewer still opens.
								if (isStorageReady) {
									// A failed or rejected download returns NO_DOCUMENT_ERROR
									// before the viewer is opened.
									pdfFile = downloadFile(new URL(pdfLink), downloadDir);
								}
							} catch (IOException e) {
								return DownloadStatus.NO_DOCUMENT_ERROR;
							}
							// The online viewer is opened with the remote link, not the saved
							// file; the saved copy only serves later offline runs.
							openInViewer(pdfLink);
							
							downloadResult = DownloadStatus.OK;
						}
					}
				}
			}
		}
		return downloadResult;
	}
	
	@Override
	protected void onPostExecute(DownloadStatus downloadResult) {
		super.onPostExecute(downloadResult);
		
		// Any exception from dismissing the dialog is swallowed, so a failing dismiss cannot stop
		// the status handling below.
		try {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		catch (Exception ex) {}
		
		// OK has no case, so a successful run produces no toast.
		if (!isCancelled()) {
			String message = null;
			
			// make message
			switch (downloadResult) {
			case NO_CONNECTION_ERROR:
				message = "In questo momento il sito dell'Agenzia del Territorio non " +
				"è raggiungibile.";
				break;
				
			case NO_DOCUMENT_ERROR:
				message = "Monografia non presente sul sito " + 
				"dell'Agenzia del Territorio";
				break;
				
			case NO_NETWORK_ACCESS:
				message = "In questo momento la connessione dati " + 
				"non è disponibile e la monografia non è salvata da una " +
				"precedente visualizzazione.";
				break;
				
			case NO_READER_APP:
				message = "Puoi vedere offline le monografie se installi " + 
				"una app per visualizzare i documenti pdf";
				break;
				
			case NO_SDCARD:
				message = "Per vedere offline le monografie è necessario " + 
				"disporre di una scheda di memoria (sdcard)";
				break;
				
			// The free build gets the activity's buy dialog instead of a toast.
			case NO_PAID_VERSION:
				activity.showDialog(FiducialeInfoActivity.DIALOG_SECOND);
				break;
			}
			
			// show message
			if (message != null) {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Runs two Jsoup selectors. The first confirms that the page has any download.php links; the
	 * second keeps links whose href contains the reordered canonical name. The first match's
	 * relative href is turned into an absolute URL by prefixing the monograph service's base path.
	 * Returns null when either selector matches nothing or the name cannot be reordered.
	 */
	private static String findPdfLink(Document document, String canonicalName) {
		
		// look for the links with pdf
		String pdfLinkPattern = "a[href*=download.php]";
		Elements tags = document.select(pdfLinkPattern);
				 
		if (tags.size() == 0) {
			DebugUtils.logInfo("no links");
			
			return null;
		}
		else {
			// look for the pdf link by canonical name
			String cName = buildCanonicalName(canonicalName);
			
			if (cName == null) {
				DebugUtils.logInfo("invalid canonical name");
				
				return null;
			}
			else {
				String matchByCanonicalNameLinkPattern = 
					String.format("a[href*=%s]", cName);
				
				Elements matchingTags = document.select(matchByCanonicalNameLinkPattern);
				
				if (matchingTags.size() == 0) {
					DebugUtils.logInfo("empty links");
					
					return null;
				}
				else {
					for (Element e : matchingTags) {
						DebugUtils.logInfo("" + e);
					}
									
					Element tag = matchingTags.first();
					if (tag == null) {
						DebugUtils.logInfo("no link error");
						
						return null;
					}
					else {
						String relPdfPath = tag.attr("href");
						if (relPdfPath == null) {
							DebugUtils.logInfo("monografia non presente");
							
							return null;
						}
						else {
							//absolute path for pdf file
							String pdfPath = 
								"http://www1.agenziaentrate.gov.it/servizi/Monografie/" + 
								relPdfPath;
							
							return pdfPath;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reorders a slash-separated name and strips "pf" or "PF" from its first part. For example,
	 * "PF12/0034/A123" splits into three parts, the first becomes "12", and the result is
	 * "A123-0034-12". Names with fewer than three parts give null.
	 */
	private static String buildCanonicalName(String canonicalName) {
		String cName = null;
		
		String[] parts = canonicalName.split("/");
		
		if (parts != null && parts.length >= 3) {
			String strippedPart = parts[0]
			    .replace("pf", "")
			    .replace("PF", "");
			cName = parts[2] + "-" + parts[1] + "-" + strippedPart;
		}
		
		return cName;
	}
	
	private void openInViewer(String pdfUrl) {
		// The PDF URL is passed as the url query parameter of a hosted document viewer, and the
		// result loads inside WebViewActivity as text/html.
		Uri.Builder builder = Uri.parse("http://docs.google.com/viewer").buildUpon();
        builder.appendQueryParameter("url", pdfUrl);
        Uri pdfUri = builder.build();
        
        Intent intent = new Intent(activity, WebViewActivity.class);  
        intent.setDataAndType(pdfUri, "text/html");
        activity.startActivity(intent);
	}
	
	private void openFile(String pdfPath) {
		// Hands the local file to any app that handles ACTION_VIEW; if none exists, the failure is
		// only logged.
		Uri path = Uri.fromFile(new File(pdfPath));
		Intent pdfIntent = new Intent(Intent.ACTION_VIEW, path);
		
		try {
			activity.startActivity(pdfIntent);
		}
		catch (ActivityNotFoundException anf) {
			DebugUtils.logInfo("no external app found");
		}
	}
	
	private static boolean isStorageMounted() {
		// External storage counts as usable only in the MEDIA_MOUNTED state; read-only mounts do
		// not qualify.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Returns a "smarttaf" folder inside the public Downloads directory, or null when storage is
	 * not mounted or an exception occurs. The mkdirs result is ignored, so callers must check
	 * exists().
	 */
	private File getDownloadDirectory() {
		File dir = null;
		
		if (isStorageMounted()) {
			try {
				File storageDir = 
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File appDir = new File(storageDir, "smarttaf");
				appDir.mkdirs();
				dir = appDir;
			}
			catch (Exception ex) {}
		}
		
		return dir;
	}
	
	/**
	 * The local name comes from the link's namefile query parameter plus ".pdf". The name is
	 * checked to stay inside the target directory, any old file with that name is deleted, and the
	 * body is copied in 1024-byte chunks. The finally block closes the output, the input and the
	 * connection even when a read fails.
	 */
	private static File downloadFile(URL pdfUrl, File targetDir) throws IOException {
		File file = null;
		
		// download file from web to local
		HttpURLConnection urlConnection = (HttpURLConnection) pdfUrl.openConnection();
		urlConnection.setRequestMethod("GET");
		urlConnection.setDoInput(true);
		urlConnection.connect();
		
		Uri pdfUri = Uri.parse(pdfUrl.toString());
		
		String fileName = pdfUri.getQueryParameter("namefile") + ".pdf";
		
		file = new File(targetDir, fileName);
		// The connection is already open, so it is disconnected before the exception. A namefile
		// such as "../x" resolves outside targetDir and is rejected.
		if (!isInsideDirectory(file, targetDir)) {
			urlConnection.disconnect();
			throw new IOException("invalid file name: " + fileName);
		}
		if (file.exists()) {
			boolean deleteSuccess = file.delete();
			DebugUtils.logInfo("file deleted: " + deleteSuccess);
		}
		
		FileOutputStream fileOutput = new FileOutputStream(file);
				
		InputStream inputStream = urlConnection.getInputStream();
 		
		byte[] buffer = new byte[1024];
		int bufferLength = 0;
		
		try {
			while ( (bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
			}
		} finally {
			fileOutput.close();
			inputStream.close();
			urlConnection.disconnect();
		}
		
		return file;
	}
	
	/**
	 * Compares canonical paths after adding a trailing separator to the base. Without the
	 * separator, a file in "/sd/smarttaf2" would pass for base "/sd/smarttaf". A null dir falls
	 * back to the current working directory.
	 */
	private static boolean isInsideDirectory(File file, File dir) throws IOException {
		File base = dir != null ? dir : new File("");
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) 
			activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivityManager == null) {
			return false;
		}
		
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// The active network must be both connected and available; a missing ConnectivityManager
		// counts as offline.
		return activeNetworkInfo != null &&
			activeNetworkInfo.isConnected() &&
			activeNetworkInfo.isAvailable();
	}
	
}
