/*
 * Shows a centered popup saying a phone number is already registered, lets the user go to login
 * with that number, and closes itself after two seconds. The window is built on the first show and
 * reused after that. The phone field is refreshed on every show, so the login button posts the
 * latest number. Any dismissal, whether by button, timer or otherwise, clears the context and
 * cancels a pending timer. release does the same cleanup without dismissing.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.galnorex.finance.R;
import cn.galnorex.finance.model.eventbean.ToLoginEvent;
import cn.galnorex.finance.weight.popup.CustomPopupWindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RegisteredHintPopup {
    private CustomPopupWindow popupWindow;
    private Context context;
    private Disposable timerDisposable;
    public String phone;

    public RegisteredHintPopup(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }

    }

    public void show(View view, String phone) {
        this.phone = phone;
        // The window is built only once. Its click listener reads this.phone when clicked, so it
        // sees the value passed to the most recent show.
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(context, R.layout.pop_registered_hint,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.getContentView().findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    EventBus.getDefault().post(new ToLoginEvent(RegisteredHintPopup.this.phone));
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    context = null;
                    if (timerDisposable != null && !timerDisposable.isDisposed()) {
                        timerDisposable.dispose();
                    }
                }
            });
        }
        // The timer disposable below is stored so that an earlier dismissal or a release can
        // cancel the pending auto-dismiss. observeOn moves the dismiss call onto the main thread.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // dismiss the hint automatically after two seconds
        timerDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        popupWindow.dismiss();
                    }
                });
    }
}
