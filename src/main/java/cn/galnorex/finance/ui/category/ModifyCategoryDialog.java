/*
 * Lets the user choose which stock categories one stock belongs to, and serves both as the
 * RecyclerView adapter and as the owner of the dialog around it. showForStock stores the stock and
 * position, and loadCategories reads the user's categories from the local database and marks which
 * ones already hold the stock. The first load builds and shows the dialog, and later loads only
 * replace the list. One dialog button runs saveChanges, which compares each row with its loaded
 * state, sends the additions and removals to the server, applies them to local storage, then
 * notifies others and closes. Refresh events arrive over EventBus between show and dismiss.
 */
package cn.galnorex.finance.ui.category;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.greendao.dao.StockCategoryItemDao;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.RefreshCategoryEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetSuccessEvent;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.stock.AddOptionalRequest;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.weight.dialog.CommonDialog;
import cn.galnorex.finance.weight.dialog.CommonDialog.DialogClickListener;
import cn.galnorex.finance.weight.dialog.CommonDialog.OnDialogControlListener;
import cn.galnorex.finance.weight.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyCategoryDialog extends BaseRecyclerAdapter<ModifyCategoryDialog.SelectableCategory> {

	/**
	 * Built on the first showDialog call and reused afterwards, so its view, listeners and layout
	 * manager are created only once.
	 */
	private CommonDialog dialog;
	private CategoryNameDialog creator;
	private SelectionCallback callback;
	private RecyclerView recyclerView;
	/**
	 * Set by showForStock and read both by the membership check in loadCategories and by the
	 * request in saveChanges.
	 */
	private StockBean stock;
	private LinearLayoutManager layoutManager;

	/**
	 * Sent in the modify request, and reused when refresh events reload the list.
	 */
	private int position;

	public ModifyCategoryDialog(Context context, SelectionCallback callback) {
		super(context);
		this.callback = callback;
		creator = new CategoryNameDialog(this.context);
	}

	/**
	 * Registers with EventBus on each call, and the dismiss listener unregisters it, so refresh
	 * events are handled only while the dialog is up. The first call inflates the layout and wires
	 * the list, the create row and the buttons. Later calls only swap in new data and show the
	 * dialog again.
	 */
	private void showDialog(final List<SelectableCategory> data, int position) {
		EventBus.getDefault().register(this);
		if(dialog == null) {
			View dialogView = View.inflate(context, R.layout.dialog_modified_category, null);
			layoutManager = new LinearLayoutManager(context);
			recyclerView = dialogView.findViewById(R.id.rvCategory);
			dialogView.findViewById(R.id.llcreate).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					creator.showDialog(null);
				}
			});
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(ModifyCategoryDialog.this);
			dialog = CommonDialog.builder(context).setView(dialogView).setCancelText(R.string.cancel).setConfirmText(R.string.confirm).setCancelable(true).setCanceledOnTouchOutside(true)
					.setDialogClickListener(new DialogClickListener() {
						@Override
						public void onClick(int whichButton, int isCheck, Dialog dialog) {
							// The button reported as BUTTON_NEGATIVE saves, using the stored
							// position. Any other button only dismisses.
							if (isCheck == DialogInterface.BUTTON_NEGATIVE) {
								saveChanges(ModifyCategoryDialog.this.position);
							} else {
								dialog.dismiss();
							}
						}
					})
					.build();
			dialog.setOnDialogControlListener(new OnDialogControlListener() {
				@Override
				public void onShow(int id, Dialog dg) {
					dialog.setButtonTextColor(DialogInterface.BUTTON_POSITIVE, ContextCompat.getColor(context, R.color.dark_gray));
					dialog.setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, ContextCompat.getColorStateList(context, R.color.dialog_button_text_colors));
				}

				@Override
				public void onDismiss(int state, Dialog dialog) {
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// Pairs with the register call in showDialog. Every dismissal, including the
					// one after a save, stops event delivery.
					EventBus.getDefault().unregister(ModifyCategoryDialog.this);
				}
			});
		}
		setData(data);
		dialog.show();
	}

	public BaseViewHolder<SelectableCategory> createHolder(ViewGroup parent, int viewType) {
		return new CategoryHolder(View.inflate(context, R.layout.dialog_modified_category_item, null), context);
	}

	public void bindHolder(BaseViewHolder<SelectableCategory> holder, int position) {
		holder.bind(getItem(position), position);
	}

	/**
	 * Reads the current user's categories in ascending Sort order and wraps each one with its
	 * membership as both checked and originalChecked. A category whose isAll is 1 always counts as
	 * holding the stock.
	 */
	public void loadCategories(final StockCategoryItem selected, final int position) {
		GreenDaoManager.getInstance().getQueryRX(StockCategoryItem.class)
				.where(StockCategoryItemDao.Properties.Uid.eq(UserManager.getUser().uid))
				.orderAsc(StockCategoryItemDao.Properties.Sort)
				.list()
				.flatMap(new Function<List<StockCategoryItem>, ObservableSource<List<SelectableCategory>>>() {
					@Override
					public ObservableSource<List<SelectableCategory>> apply(@NonNull List<StockCategoryItem>stockCategoryItems) throws Exception {
						List<SelectableCategory> data = new ArrayList<>();
						for(StockCategoryItem item : stockCategoryItems) {
							boolean inCategory = item.isAll == 1?true:StockCategoryManager.isStockInCategory(stock, item);
							SelectableCategory child = new SelectableCategory(item, inCategory);
							// A category that does not yet hold the stock but matches selected by
							// id starts checked while originalChecked stays false, so saveChanges
							// treats it as an addition. With selected id 7, row 7 is pre-ticked
							// and goes into addIds unless the user unticks it.
							if(!inCategory && selected != null) {
								child.checked = item.id.equals(selected.id);
							}
							data.add(child);
						}
						return Observable.just(data);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<SelectableCategory>>() {
					@Override
					public void accept(@NonNull List<SelectableCategory> categories) throws Exception {
						LogUtil.e(categories.toString());
						if(dialog != null && dialog.isShowing()) {
							setData(categories);
							// A refresh while the dialog is showing replaces the rows and scrolls
							// to the last one; with 5 categories that is position 4.
							layoutManager.scrollToPosition(categories.size() -1);
						} else{
							showDialog(categories, position);
						}
					}
				});
	}

	/**
	 * Entry point. The stock and position must be stored before loading, because the membership
	 * check and the save both read these fields.
	 */
	public void showForStock(final StockBean stock, int position) {
		this.stock = stock;
		this.position = position;
		loadCategories(null, position);
	}

	/**
	 * A row that went from unchecked to checked goes into addIds, the reverse goes into removeIds,
	 * and an unchanged row goes into neither. checkedItems collects every row that is checked now,
	 * unchanged ones and any isAll row included, for the callback.
	 */
	public void saveChanges(final int position) {
		final List<Long> addIds = new ArrayList<>();
		final List<Long> removeIds = new ArrayList<>();
		final List<StockCategoryItem> checkedItems = new ArrayList<>();
		for(SelectableCategory child : items) {
			if(child.checked != child.originalChecked) {
				if(child.checked) {
					addIds.add(child.item.id);
				} else {
					removeIds.add(child.item.id);
				}
			}
			if(child.checked) {
				checkedItems.add(child.item);
			}
		}
		// Nothing changed, so the dialog closes without a request or any notification.
		if(removeIds.isEmpty() && addIds.isEmpty()) {
			dialog.dismiss();
			return;
		}
		AddOptionalRequest request = AddOptionalRequest.createModifyRequest(stock.id, position, addIds, removeIds);
		ServiceFactory.getService(Stock.class)
				.addStockOptional(request)
				.subscribeOn(Schedulers.io())
				.flatMap(new Function<BaseResponse, ObservableSource<StockBean>>() {
					@Override
					public ObservableSource<StockBean> apply(@NonNull BaseResponse resp) throws Exception {
						ObservableSource<StockBean> source;
						// Local category storage is updated only after the server reports success.
						// Otherwise the response is wrapped in an ErrorObservable and local data
						// stays as it was.
						if(ResponseHelper.getInstance().isSuccessCode(resp)) {
							StockCategoryManager.addStockToCategories(stock.id, addIds);
							StockCategoryManager.removeStockFromCategoriesByIds(stock, removeIds.toArray(new Long[0]));
							source = Observable.just(stock);
						} else{
							source = new ErrorObservable(resp);
						}
						return source;
					}
				})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<StockBean>() {
					@Override
					public void accept(@NonNull StockBean stock) throws Exception {
						String prompt;
						// Only one toast is shown, and additions take precedence over removals. It
						// names the first changed category and uses the plural string when more
						// than one changed; adding to 3 categories gives added_to_optional2 with
						// the first name and 3.
						if(!addIds.isEmpty()) {
							StockCategoryItem item = StockCategoryItemManager.findItem(addIds.get(0));
							prompt = addIds.size() > 1 ? context.getString(R.string.added_to_optional2, item.name, addIds.size()) :
									context.getString(R.string.added_to_optional, item.name);
							ToastUtil.show(context, prompt);
						} else if(!removeIds.isEmpty()) {
							StockCategoryItem item = StockCategoryItemManager.findItem(removeIds.get(0));
							prompt = removeIds.size() > 1 ? context.getString(R.string.remove_to_optional2, item.name, removeIds.size()) :
									context.getString(R.string.remove_to_optional, item.name);
							ToastUtil.show(context, prompt);
						}
						// Subscribers get both id lists through the event, and the callback
						// receives every category that is checked now.
						EventBus.getDefault().post(new RefreshOptionanlEvent(addIds, removeIds, false));
						if(callback != null) {
							callback.onChanged(checkedItems);
						}

						dialog.dismiss();
					}
				}, new ErrorConsumer((BaseView)context) {
					@Override
					public void accept(BaseResponse resp) {
						super.accept(resp);
						// Only an invalid-token response closes the dialog. Other failures leave
						// it open with the user's ticks as they are.
						if(resp.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {
							dialog.dismiss();
						}
					}
				});
	}

	public interface SelectionCallback {
		void onChanged(List<StockCategoryItem> selected);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindHolder((BaseViewHolder<SelectableCategory>) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Row model for one category. originalChecked keeps the state from loading so saveChanges can
	 * tell what the user changed, while checked follows the checkbox.
	 */
	public class SelectableCategory {
		public boolean originalChecked = false;
		public boolean checked = false;
		public StockCategoryItem item;

		public SelectableCategory(StockCategoryItem item, boolean checked) {
			this.item = item;
			this.checked = checked;
			this.originalChecked = checked;
		}
	}

	public class CategoryHolder extends BaseViewHolder<SelectableCategory> {
		@BindView(R.id.cbCategory)
		public CheckBox cbCategory;

		public CategoryHolder(View itemView, Context context) {
			super(itemView, context);
			// Each tick writes into the row model the holder is currently bound to, which is what
			// saveChanges reads later.
			cbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					data.checked = isChecked;
				}
			});
		}

		@Override
		protected void bindItem(SelectableCategory data, int position) {
			cbCategory.setText(data.item.name);
			// The isAll category is shown disabled, so the user cannot change its loaded checked
			// state.
			if(data.item.isAll == 1) {
				cbCategory.setEnabled(false);
			} else {
				cbCategory.setEnabled(true);
			}
			cbCategory.setChecked(data.checked);
		}
	}

	/**
	 * Reloads with the event's category pre-ticked, keeping the stored position.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshCategory(RefreshCategoryEvent event) {
		loadCategories(event.item, position);
	}

	/**
	 * Reloads with no category pre-ticked.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshCategory(RefreshCategoryForNetSuccessEvent event) {
		loadCategories(null, position);
	}
}
