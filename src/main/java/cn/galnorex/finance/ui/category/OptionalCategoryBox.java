/*
 * Shows a popup of stock categories below an anchor view and reports the user's choice through
 * SelectionListener. Each show call builds a new popup but reuses one adapter, then highlights the
 * current category and scrolls to it. Picking a row or the create row notifies the listener and
 * dismisses the popup, and every dismissal calls onDismissed and drops the popup's view
 * references.
 */
package cn.galnorex.finance.ui.category;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.weight.popup.CustomPopupWindow;

import java.util.List;

public class OptionalCategoryBox {
	public interface SelectionListener {
		void onCategorySelected(StockCategoryItem item);
		void onCreateClicked();

		void onDismissed();
	}

	private SelectionListener listener;
	private CustomPopupWindow popup;
	private RecyclerView categoryList;
	private View createButton;
	private StockCategoryItem selected;
	private CategoryAdapter adapter;
	private LinearLayoutManager layoutManager;

	public OptionalCategoryBox(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Drops only the views of the last popup; the adapter, layout manager and selected item stay.
	 */
	private void reset() {
		popup = null;
		categoryList = null;
		createButton = null;
	}

	public void show(View anchor, List<StockCategoryItem> categories, StockCategoryItem current) {
		this.selected = current;
		// Height is 45dp per row, up to three rows: two categories give 90dp, and five give 135dp
		// with the rest scrolling.
		float listHeight = categories.size() < 4 ? (categories.size() * ScreenAdapter.dpToPx(anchor.getContext(), 45))
				: (3 * ScreenAdapter.dpToPx(anchor.getContext(), 45));
		if(adapter == null) {
			adapter = new CategoryAdapter(anchor.getContext());
		}

		popup = new CustomPopupWindow(anchor.getContext(), R.layout.pop_optional_category_box,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		categoryList = popup.getContentView().findViewById(R.id.rvCategory);
		categoryList.getLayoutParams().height = (int) listHeight;

		createButton = popup.getContentView().findViewById(R.id.llCreate);
		layoutManager = new LinearLayoutManager(anchor.getContext());
		categoryList.setLayoutManager(layoutManager);
		categoryList.setAdapter(adapter);

		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onCreateClicked();
				popup.dismiss();
				reset();
			}
		});
		// Runs on every dismissal, also after a row or create click, so onDismissed follows those
		// callbacks.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
					listener.onDismissed();
					reset();
			}
		});

		adapter.setData(categories);
		// A current category that is not in the list falls back to row 0, and the content view is
		// marked selected only when some other row is current.
		int index = categories.indexOf(current);
		index = index == -1?0:index;
		popup.getContentView().setSelected(index != 0);
		layoutManager.scrollToPosition(index);
		// Centres a 180dp-wide box under the anchor: with a 300px anchor and 180dp equal to 270px,
		// xOff is 15px.
		int xOff = (int) (0.5f * (anchor.getWidth()- (int) ScreenAdapter.dpToPx(anchor.getContext(), 180)));
		int yOff = (int) ScreenAdapter.dpToPx(anchor.getContext(), 15);
		popup.showAsDropDown(anchor, xOff, yOff);
	}

	public class CategoryAdapter extends BaseRecyclerAdapter<StockCategoryItem> {
		public CategoryAdapter(Context context) {
			super(context);
		}

		public BaseViewHolder<StockCategoryItem> createHolder(ViewGroup parent, int viewType) {
			return new CategoryHolder(View.inflate(context, R.layout.pop_optional_category_box_item, null), context);
		}

		public void bindHolder(BaseViewHolder<StockCategoryItem> holder, int position) {
			holder.bind(getItem(position), position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindHolder((BaseViewHolder<StockCategoryItem>) viewHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}
	}

	public class CategoryHolder extends BaseViewHolder<StockCategoryItem> implements View.OnClickListener {
		@BindView(R.id.tvcategoryname)
		public TextView tvcategoryname;

		@BindView(R.id.line)
		public View line;

		public CategoryHolder(View itemView, Context context) {
			super(itemView, context);
			itemView.setOnClickListener(this);
		}

		@Override
		protected void bindItem(StockCategoryItem data, int position) {
			tvcategoryname.setText(data.name);
			tvcategoryname.setSelected(selected.equals(this.data));
			// The first row gets a transparent background and no divider. Other rows show the
			// divider, with a highlight colour when they hold the selected category.
			if(position == 0) {
				getView().setBackgroundResource(R.color.transparent);
				line.setVisibility(View.GONE);
			} else {
				getView().setBackgroundResource(selected.equals(this.data) ?
						R.color.B1_day : R.color.white);
				line.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View view) {
			// Reports the bound item and then closes the popup, and closing it triggers
			// onDismissed.
			listener.onCategorySelected(data);
			popup.dismiss();
			release();
		}
	}
}
