/*
 * MVP test screen: it creates a TestMvpPresenter with itself as both the host activity and the
 * view, forwards its login button click to the presenter, and shows text passed to test in the
 * optional tvData view.
 */
package cn.galnorex.finance.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;

public class TestMvpActivity extends AnueActivity implements TestMvpContract.TestMvpView {

    @Nullable @BindView(R.id.tvData) public TextView tvData;
    public TestMvpPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mvp);
        presenter = new TestMvpPresenter(this, this);
    }

    public void test(String data) {
        // tvData is bound optionally, so this needs a layout that contains it.
        tvData.setText(data);
    }

    @Nullable @OnClick(R.id.btnLogin)
    public void testLogin() {
        presenter.getModelClass();
    }
}
