/*
 * Generic in-app browser screen: it loads the address from EXTRA_URL after passing it through
 * UrlUtil.resolveApiUrl, shows EXTRA_TITLE as the title, and can be closed by the back view or by
 * the page's own JavaScript. The web chrome client connects the page's file inputs to the system
 * chooser: newer platforms go through onShowFileChooser and the uploadMessage callback, older ones
 * through the openFileChooser overloads and mUploadMessage, and onActivityResult answers whichever
 * callback is pending. Lifecycle callbacks pause, resume and finally destroy the web view.
 */
package cn.galnorex.finance.ui.browser;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.weight.webview.BaseWebView;

public class CommonBrowserActicity extends AnueActivity {
    /**
     * Request code for the Lollipop-and-later chooser path; onActivityResult uses it to decide
     * which pending callback to answer.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code for the older chooser path; it has to stay distinct from REQUEST_SELECT_FILE.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    @BindView(R.id.llBack)                                  public View llBack;
    @BindView(R.id.tvTitle)                                 public TextView tvTitle;
    @BindView(R.id.awvContent)                              public BaseWebView awvContent;
    public static final  String EXTRA_URL                        = "EXTRA_URL";
    public static final  String EXTRA_TITLE                      = "EXTRA_TITLE";
    /**
     * Pending single-file callback from the older path, set when a chooser opens and cleared once
     * it has been answered.
     */
    private              ValueCallback<Uri>  mUploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser, null while no chooser is open.
     */
    public               ValueCallback<Uri[]> uploadMessage;

    private void loadUrl(String url) {
        awvContent.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                // With no pending callback there is nothing to answer, so the result is dropped.
                if (uploadMessage == null) return;
                // parseResult yields null for a cancelled or empty result, which tells the page
                // that no file was chosen, so the callback gets a value either way.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                // Cleared so a late or repeated result cannot reach the same callback twice.
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // Example: a cancelled chooser returns RESULT_CANCELED and gives null, while an OK
            // result with data gives the chosen content Uri.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_brower);
        loadUrl(UrlUtil.resolveApiUrl(getIntent().getStringExtra(EXTRA_URL)));
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Exposes JsInterface to page scripts under the name inJavaScriptLocalObj; onDestroy
        // removes it by the same name, so the two strings must match.
        awvContent.addJavascriptInterface(new JsInterface(), "inJavaScriptLocalObj");
        awvContent.getSettings().setBlockNetworkImage(false);
        awvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load the web view takes focus and accepts focus from touch, so
                // the page's inputs can receive typing.
                awvContent.requestFocus();
                awvContent.setFocusable(true);
                awvContent.setFocusableInTouchMode(true);
            }
        });
        awvContent.setWebChromeClient(new WebChromeClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A chooser that is still pending is answered with null first, so its callback is
                // not left without a value when a new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                // The platform builds this intent from the accept types and selection mode that
                // the page's file input requested.
                Intent intent = fileChooserParams.createIntent();
                try {
                    CommonBrowserActicity.this.startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // Returning false after clearing uploadMessage hands the request back to the
                    // web view's default handling.
                    return false;
                }
                // Returning true tells the web view that uploadMessage will be answered later, in
                // onActivityResult.
                return true;
            }

            // These overloads override no public method: older web views find them by name, so
            // their signatures must stay exactly as written.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // All three overloads request images only, whatever accept type the page asked
                // for.
                i.setType("image/*");
                CommonBrowserActicity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                CommonBrowserActicity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The bridge is removed before destroy, so the page can no longer call into the activity
        // during teardown.
        awvContent.removeJavascriptInterface("inJavaScriptLocalObj");
        awvContent.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the web view pause its own work while the activity is not in front; onResume
        // reverses this.
        awvContent.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        awvContent.onResume();
    }

    class JsInterface {
        @JavascriptInterface
        public void finishActivity() {
            // Lets the page close the browser screen itself.
            finish();
        }
    }
}
