/*
 * Shows a section heading in the search list and, through its delete control, offers to clear the
 * whole search history. A tap opens a confirmation dialog. The chosen button deletes all stored
 * SearchBean rows, then posts SearchActivity.ClearHistoryEvent so the screen can refresh.
 */
package cn.galnorex.finance.ui.search.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.SearchBean;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.weight.dialog.CommonDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TitleHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.llDelete)
    public View llDelete;

    public TitleHolder(View view, Context context) {
        super(view, context);
        // Binds the annotated fields from view, so title and llDelete are set before llDelete gets
        // its listener.
        ButterKnife.bind(this, view);
        llDelete.setOnClickListener(this);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * Inflates a custom message body into a CommonDialog with cancel and delete buttons. The
     * dialog is dismissed on any button and can be cancelled.
     */
    private void showClearHistoryDialog() {
        View customView = View.inflate(context, R.layout.dialog_del_category_layout, null);
        TextView tvMessage = (TextView) customView.findViewById(R.id.tvMessage);
        tvMessage.setText(R.string.search_delete_history_hint);

        CommonDialog
                .builder(context)
                .setCustomView(customView)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.delete)
                .setDismissOnClick(true)
                .setCancelable(true)
                .setShowDividers(true)
                .setOnButtonClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onButtonClick(int sequence, int which, Dialog dialog) {
                        // Only a click reported with which equal to -2 deletes. deleteAll removes
                        // every stored SearchBean row without a uid filter, and the event is
                        // posted only after the delete emits.
                        if (which == -2) {
                            GreenDaoManager.getInstance().getDeleteRX(SearchBean.class).deleteAll()
                                    .subscribe(new Consumer<List<SearchBean>>() {
                                        @Override
                                        public void accept(@NonNull List<SearchBean> list) throws Exception {
                                            EventBus.getDefault().post(new SearchActivity.ClearHistoryEvent());
                                        }
                                    });
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * The heading text comes from the bean's name; pos is not used.
     */
    protected void bindTitle(SearchBean searchBean, int pos) {
        title.setText(searchBean.name);
    }

    @Override
    public void recycle() {
    }

    @Override
    public void bind(Object data, int pos) {
        bindTitle((SearchBean) data, pos);
    }

    /**
     * Only llDelete is registered, so any click here opens the dialog.
     */
    @Override
    public void onClick(View v) {
        showClearHistoryDialog();
    }

}
