/*
 * Possible outcomes of a province download: one success value and two error values.
 */
package it.lorvebex.smarttaf.context.download_taf;

enum DownloadResult {
	
	OK,
	CONNECTION_ERROR,
	BAD_FILE_ERROR;

}
