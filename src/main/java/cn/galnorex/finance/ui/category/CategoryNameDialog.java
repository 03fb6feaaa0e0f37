package cn.galnorex.finance.ui.category;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.model.api.Category;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.EditStockCategory;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.eventbean.RefreshCategoryEvent;
import cn.galnorex.finance.model.request.stock.CategoryEditRequest;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.weight.dialog.CommonDialog;
import cn.galnorex.finance.weight.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds one reusable dialog for naming a new stock category or renaming an existing one. Its
 * TextWatcher callbacks check the text on each change, and saveCategory sends the result to the
 * server.
 */
public class CategoryNameDialog implements TextWatcher{
   private CommonDialog dialog;
    private Context context;
    private TextView supportView, lengthView, titleView;
    private EditText nameEdit;
    private View clearView;
    /**
     * Set by onTextChanged and read by the button click handler. It is true only for non-empty
     * text that passes isValidName and does not clash with another category's name. The
     * six-character limit does not change this flag; it only gates the button.
     */
    private boolean nameValid = false;
    private InputMethodManager inputMethodManager;
    /**
     * 当前操作的自选分组
     */
    private StockCategoryItem category;

    /**
     * Only stores the context and looks up the input method service; the views and the
     * CommonDialog are created on the first showDialog call.
     */
    public CategoryNameDialog(Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 检测名称的有效性
     */
    private boolean isValidName(String name) {
        return name.matches( "^[a-z0-9A-Z\\u4e00-\\u9fa5]+$" );
    }

    /**
     * 显示创建自选分组的对话框
     */
    public void showDialog(StockCategoryItem category) {
        // Stored before the setText calls below, because those calls fire onTextChanged, which
        // compares against this category. Null means create mode.
        this.category = category;
        // The layout, the listeners and the CommonDialog are built once and reused by later calls.
        // Each call resets only the title, the text and the show/dismiss listeners.
        if (dialog == null) {
            View root = View.inflate(context, R.layout.dialog_create_category_layout, null);
            titleView = ((TextView) root.findViewById(R.id.tvTitle));
            supportView = ((TextView) root.findViewById(R.id.tvSupport));
            lengthView = ((TextView) root.findViewById(R.id.tvLength));
            nameEdit = ((EditText) root.findViewById(R.id.etName));
            clearView = root.findViewById(R.id.ivClear);
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with an empty string, which disables
                    // the save button and resets the colors.
                    nameEdit.setText("");
                    clearView.setVisibility(View.INVISIBLE);
                }
            });
            // Registers this object so that each edit reruns validation in onTextChanged.
            nameEdit.addTextChangedListener(this);

            //对话框
            dialog = CommonDialog.builder(context)
                    .setView(root)
                    .setNegativeButton(R.string.cancel)
                    .setPositiveButton(R.string.confirm)
                    .setCancelable(true)
                    .setClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(int index, int which, Dialog dialog) {
                            // The save path is wired to the BUTTON_NEGATIVE slot, the same button
                            // that onShow and onTextChanged enable and disable. Clicking the other
                            // button only dismisses.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                String name = nameEdit.getText().toString();
                                if (nameValid) {
                                    // A request is sent when creating, or when renaming to a
                                    // different name. Confirming an unchanged name just closes the
                                    // dialog without a server call. While a request runs the
                                    // dialog stays open; the success handler closes it.
                                    if (CategoryNameDialog.this.category == null ||  !name.equals(CategoryNameDialog.this.category.name)) {
                                        saveCategory(name, CategoryNameDialog.this.category);
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .build();
            dialog.setOnControlListener(new CommonDialog.OnDialogControlListener() {
                @Override
                public void onShow(int index, Dialog dialog) {
                    // Runs on each show and starts the BUTTON_NEGATIVE button disabled with a
                    // state-dependent color list. Because this comes after the prefill's
                    // onTextChanged, a rename still needs an edit before the button enables.
                    CategoryNameDialog.this.dialog.setButtonTextColor(DialogInterface.BUTTON_POSITIVE, ContextCompat.getColor(context, R.color.dark_gray));
                    CategoryNameDialog.this.dialog.setButtonTextColorStates(DialogInterface.BUTTON_NEGATIVE, ContextCompat.getColorStateList(context, R.color.dialog_button_text_colors));
                    CategoryNameDialog.this.dialog.setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false);
                }

                @Override
                public void onDismiss(int index, Dialog dialog) {

                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the stored context when the dialog is dismissed.
                    context = null;
                }
            });
        }

        // In create mode the field starts empty. In rename mode it is prefilled with the current
        // name, which the duplicate check later lets through.
        if (category == null) {
            nameEdit.setText("");
            titleView.setText(R.string.category_setting);
        } else {
            nameEdit.setText(category.name);
            // Places the cursor after the prefilled name.
            nameEdit.setSelection(category.name.length());
            titleView.setText(R.string.category_modified_name);
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request waits 100 ms after showing, so the dialog window can attach
                // and the field can take focus before showSoftInput is called.
                nameEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputMethodManager.showSoftInput(nameEdit, 0);
                    }
                }, 100);
            }
        });

        // Hides the keyboard when the dialog closes, using the field's window token.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        });

        dialog.show();
    }

    /**
     * Sends a create or rename request on the io scheduler and turns a success into a locally
     * stored StockCategoryItem. On the main thread it then shows a toast, posts a
     * RefreshCategoryEvent and closes the dialog. Every other outcome goes to the ErrorConsumer.
     */
    public void saveCategory(final String name, final StockCategoryItem category) {
        // An id of 0 marks a new category; otherwise the existing category id is sent along with
        // the new name.
        ServiceFactory.getService(Category.class).editStockCategory(new CategoryEditRequest(category == null ? 0L : category.id.longValue(), name))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<AnueResponse<EditStockCategory>, ObservableSource<StockCategoryItem>>() {
                    @Override
                    public ObservableSource<StockCategoryItem> apply(@NonNull AnueResponse<EditStockCategory> response) throws Exception {
                        boolean success = ResponseHelper.getInstance().isSuccessCode(response);
                        if (success) {
                            // Codes 204 and 203 update the UI through the main-thread scheduler,
                            // because this function runs on the io thread. Both cases then fall
                            // through to the ErrorObservable at the end, so the success consumer
                            // is skipped and the dialog stays open.
                            if (response.code == 204) {
                                final String msg = response.msg;
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(context, msg);
                                    }
                                });
                            } else if (response.code == 203) {
                                //分组已存在
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        supportView.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
                                        supportView.setText(R.string.category_exist);
                                    }
                                });
                            } else {
                                // Any other success code updates local storage. Create mode builds
                                // a new item from the server-returned id; rename mode renames the
                                // existing item in place and saves it.
                                if (category == null) {
                                    return Observable.just(StockCategoryItemManager.createItem(response.data.id, name));
                                } else {
                                    category.name = name;
                                    return Observable.just(StockCategoryItemManager.saveItem(category));
                                }
                            }
                        }
                        // Failed responses, and the 203 and 204 cases above, are emitted as an
                        // error carrying the response so that the ErrorConsumer can handle them.
                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StockCategoryItem>() {
                    @Override
                    public void accept(@NonNull StockCategoryItem item) throws Exception {
                        //弹出提示，并关闭编辑框
                        ToastUtil.show(context, category == null ? context.getString(R.string.category_create_suc, name) : context.getString(R.string.category_modified_suc, name));
                        //刷新自选分组列表
                        EventBus.getDefault().post(new RefreshCategoryEvent(category == null ? RefreshCategoryEvent.TYPE_CREATE : RefreshCategoryEvent.TYPE_EDIT, item));
                        // The dialog is dismissed only here, so a failed request leaves the typed
                        // text in place for another try.
                        dialog.dismiss();
                    }
                }, new ErrorConsumer((BaseView) context) {
                    // Left empty, so this callback adds nothing to the base error handling.
                    @Override
                    public void accept() {
                    }

                    @Override
                    public void accept(BaseResponse response) {
                        super.accept(response);
                        // Besides the base handling, an invalid-token response also closes the
                        // dialog; other errors leave it open.
                        if (response.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {
                            dialog.dismiss();
                        }
                    }
                });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change first resets the hint text and color and assumes the name is valid, then
        // narrows that down. The hint text is replaced only in the duplicate-name case.
        String name = s.toString();
        supportView.setText(R.string.category_support_character);
        supportView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
        nameValid = true;
        if (!TextUtils.isEmpty(name)) {
            // Names with disallowed characters are marked invalid and the hint turns to the C2_day
            // color. A name that StockCategoryItemManager already has is invalid too, unless it
            // equals the name of the category being renamed.
            if (!isValidName(name)) {
                nameValid = false;
                supportView.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
            } else if (StockCategoryItemManager.existsByName(name) && (category == null || !category.name.equals(name))) {
                //自选分组已存在
                nameValid = false;
                supportView.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
                supportView.setText(R.string.category_exist);
            }

            // The clear icon is shown only while the field is non-empty; it is hidden again by its
            // own click handler.
            clearView.setVisibility(View.VISIBLE);
            // Limit of six characters: a six-character name keeps the counter gray and can enable
            // the button. A seventh character turns the counter to C2_day and disables the button,
            // even though nameValid stays true.
            lengthView.setTextColor(ContextCompat.getColor(context, name.length() <= 6 ? R.color.dark_gray : R.color.C2_day));
            if (name.length() <= 6 && nameValid) {
                dialog.setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, true);
            } else {
                dialog.setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false);
            }
        } else {
            // Empty text can never be saved: the flag is cleared and the button disabled.
            nameValid = false;
            supportView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            lengthView.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            dialog.setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false);
        }
        // The counter is refreshed on every change, including empty text, where it shows 0.
        lengthView.setText(context.getString(R.string.category_support_character_length, name.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
