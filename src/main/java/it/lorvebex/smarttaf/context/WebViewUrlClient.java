/*
 * Keeps link navigation in the WebView: each URL is loaded into the same view, and returning true
 * tells the system not to handle it.
 */
package it.lorvebex.smarttaf.context;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
  final WebViewActivity activity;
  
  WebViewUrlClient(WebViewActivity activity) {
    super();
    this.activity = activity;
  }
  
public boolean shouldOverrideUrlLoading(WebView view, String url) {
  view.loadUrl(url);
  return true;
}
}
