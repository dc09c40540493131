/*
 * The outcomes doInBackground can return; onPostExecute turns each one into user feedback.
 */
package unnamed;

enum DownloadStatus {
	OK,
	NO_NETWORK_ACCESS,
	NO_CONNECTION_ERROR,
	NO_DOCUMENT_ERROR,	
	NO_READER_APP,
	NO_PAID_VERSION,
	NO_SDCARD
}
