/*
 * Shows a web page inside a BaseWebView and records usage reports for it. onCreate sets the layout
 * and gives the WebView the EXTRA_URL intent extra after it passes through UrlUtil.resolveApiUrl.
 * It then saves an in-view report keyed by class name, module code and view code. The share and
 * transaction buttons each save their own report and show the friendly_hint2 toast, and close
 * finishes the activity. The lifecycle overrides pause, resume and destroy the WebView together
 * with the activity.
 */
package cn.galnorex.finance.ui.stock;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.framework.weight.webview.BaseWebView;
import cn.galnorex.finance.report.ReportActivity;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.weight.toast.ToastUtil;

public class SignalEncyclopediaActicity extends ReportActivity {

    @BindView(R.id.awvContent)
    public BaseWebView awvContent;

    public static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Handles all three bound buttons. The share and transaction branches differ only in the
     * action string placed in the report key, and neither does anything beyond the report and the
     * toast.
     */
    @OnClick({R.id.btnShare, R.id.btnTransaction, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(SignalEncyclopediaActicity.this.getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_share)));
                ToastUtil.showToastRes(SignalEncyclopediaActicity.this, R.string.friendly_hint2);
                break;
            case R.id.btnTransaction:
                ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(SignalEncyclopediaActicity.this.getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_transaction)));
                ToastUtil.showToastRes(SignalEncyclopediaActicity.this, R.string.friendly_hint2);
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_encyclopedia);
        // Lets the WebView fetch images from the network, so the loaded page can show them.
        awvContent.getSettings().setBlockNetworkImage(false);
        loadUrl(UrlUtil.resolveApiUrl(getIntent().getStringExtra(EXTRA_URL)));
        ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(this.getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_in_view)));
    }

    private void loadUrl(String url) {
        awvContent.loadUrl(url);
    }

    @Override
    public String getViewCode() {
        // This view code goes into every report key built in this activity, including the in-view
        // report saved in onCreate.
        return getString(R.string.view_signal_explain);
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        awvContent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        awvContent.onPause();
    }

    @Override
    protected void onDestroy() {
        // destroy() releases the WebView's resources, so awvContent must not be used after this
        // point.
        awvContent.destroy();
        super.onDestroy();
    }
}
