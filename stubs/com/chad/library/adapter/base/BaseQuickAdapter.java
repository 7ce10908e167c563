// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.BaseQuickAdapter (not served):
// a RecyclerView.Adapter that inflates one item layout per row and calls convert(holder, item), with
// header / footer / empty views as extra view types, item and child click listeners, and a load-more row
// (adapters implementing LoadMoreModule).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    @NonNull
    private List<T> data;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean headerWithEmptyEnable = false;
    private boolean footerWithEmptyEnable = false;
    private boolean isUseEmpty = true;

    @Nullable
    private OnItemClickListener onItemClickListener;
    @Nullable
    private OnItemChildClickListener onItemChildClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    @Nullable
    private BaseLoadMoreModule loadMoreModule;

    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private Context lastContext;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        if (this instanceof LoadMoreModule) {
            loadMoreModule = ((LoadMoreModule) this).addLoadMoreModule(this);
        }
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item into its row. */
    protected abstract void convert(@NonNull VH holder, T item);

    /** Partial rebind (notifyItemChanged with a payload); nothing by default. */
    protected void convert(@NonNull VH holder, T item, @NonNull List<Object> payloads) {
    }

    // ----- RecyclerView.Adapter -----

    @Override
    public int getItemCount() {
        if (hasEmptyView()) {
            int count = 1;
            if (headerWithEmptyEnable && hasHeaderLayout()) count++;
            if (footerWithEmptyEnable && hasFooterLayout()) count++;
            return count;
        }
        int loadMore = loadMoreModule != null && loadMoreModule.hasLoadMoreView() ? 1 : 0;
        return getHeaderLayoutCount() + getDefItemCount() + getFooterLayoutCount() + loadMore;
    }

    protected int getDefItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            boolean header = headerWithEmptyEnable && hasHeaderLayout();
            switch (position) {
                case 0:
                    return header ? HEADER_VIEW : EMPTY_VIEW;
                case 1:
                    return header ? EMPTY_VIEW : FOOTER_VIEW;
                case 2:
                    return FOOTER_VIEW;
                default:
                    return EMPTY_VIEW;
            }
        }
        boolean hasHeader = hasHeaderLayout();
        if (hasHeader && position == 0) return HEADER_VIEW;
        int adjPosition = hasHeader ? position - 1 : position;
        int dataSize = data.size();
        if (adjPosition < dataSize) return getDefItemViewType(adjPosition);
        adjPosition -= dataSize;
        if (adjPosition < getFooterLayoutCount()) return FOOTER_VIEW;
        return LOAD_MORE_VIEW;
    }

    /** View type of a data row (position in data); 0 unless overridden. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case LOAD_MORE_VIEW: {
                BaseLoadMoreModule module = getLoadMoreModule();
                VH holder = createBaseViewHolder(module.getLoadMoreView().getRootView(parent));
                module.setupViewHolder(holder);
                return holder;
            }
            case HEADER_VIEW:
                detach(headerLayout);
                return createBaseViewHolder(headerLayout);
            case EMPTY_VIEW:
                detach(emptyLayout);
                return createBaseViewHolder(emptyLayout);
            case FOOTER_VIEW:
                detach(footerLayout);
                return createBaseViewHolder(footerLayout);
            default: {
                VH holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder, viewType);
                onItemViewHolderCreated(holder, viewType);
                return holder;
            }
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    @NonNull
    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    /** Called once for each data row holder created. */
    protected void onItemViewHolderCreated(@NonNull VH viewHolder, int viewType) {
    }

    @NonNull
    protected VH createBaseViewHolder(@NonNull ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** A holder of the adapter's VH class (found from its type arguments), BaseViewHolder otherwise. */
    @SuppressWarnings("unchecked")
    @NonNull
    protected VH createBaseViewHolder(@NonNull View view) {
        Class<?> holderClass = findHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                // Only a constructor that takes a View is tried, so a holder declared as a
                // non-static inner class falls back to BaseViewHolder in this stub; the library
                // also builds such inner holders by passing the adapter as the outer instance.
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(view);
            } catch (ReflectiveOperationException ignored) {
                // falls back to BaseViewHolder
            }
        }
        return (VH) new BaseViewHolder(view);
    }

    @Nullable
    private static Class<?> findHolderClass(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    protected void bindViewClickListener(@NonNull final VH viewHolder, int viewType) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                setOnItemClick(v, position - getHeaderLayoutCount());
            });
        }
        if (onItemChildClickListener != null) {
            for (Integer id : childClickViewIds) {
                View childView = viewHolder.itemView.findViewById(id);
                if (childView == null) continue;
                if (!childView.isClickable()) childView.setClickable(true);
                childView.setOnClickListener(v -> {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    setOnItemChildClick(v, position - getHeaderLayoutCount());
                });
            }
        }
    }

    protected void setOnItemClick(@NonNull View v, int position) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, v, position);
    }

    protected void setOnItemChildClick(@NonNull View v, int position) {
        if (onItemChildClickListener != null) onItemChildClickListener.onItemChildClick(this, v, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (loadMoreModule != null) loadMoreModule.autoLoadMore(position);
        int type = holder.getItemViewType();
        switch (type) {
            case LOAD_MORE_VIEW:
                if (loadMoreModule != null) {
                    loadMoreModule.getLoadMoreView().convert(holder, position, loadMoreModule.getLoadMoreStatus());
                }
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        if (loadMoreModule != null) loadMoreModule.autoLoadMore(position);
        int type = holder.getItemViewType();
        switch (type) {
            case LOAD_MORE_VIEW:
                if (loadMoreModule != null) {
                    loadMoreModule.getLoadMoreView().convert(holder, position, loadMoreModule.getLoadMoreStatus());
                }
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.lastContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup defLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == FOOTER_VIEW && footerViewAsFlow) return 1;
                    if (isFixedViewType(type)) return grid.getSpanCount();
                    return defLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    // ----- context / recycler view -----

    @NonNull
    public Context getContext() {
        if (recyclerView != null) return recyclerView.getContext();
        // After the RecyclerView detaches, this stub returns the context of the last RecyclerView
        // it was attached to; the library throws the same IllegalStateException once the
        // RecyclerView is gone.
        if (lastContext != null) return lastContext;
        throw new IllegalStateException("Please get it after onAttachedToRecyclerView()");
    }

    @NonNull
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) throw new IllegalStateException("Please get it after onAttachedToRecyclerView()");
        return recyclerView;
    }

    @Nullable
    public RecyclerView getRecyclerViewOrNull() {
        return recyclerView;
    }

    /** A view inside the row at this adapter (layout) position, or null if the row is not laid out. */
    @Nullable
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) return null;
        return ((BaseViewHolder) holder).getViewOrNull(viewId);
    }

    // ----- modules and listeners -----

    @NonNull
    public BaseLoadMoreModule getLoadMoreModule() {
        if (loadMoreModule == null) {
            throw new IllegalStateException("Please first implements LoadMoreModule");
        }
        return loadMoreModule;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /** Child views (by id) whose clicks go to the OnItemChildClickListener. */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) childClickViewIds.add(id);
    }

    @NonNull
    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    // ----- data -----

    @NonNull
    public List<T> getData() {
        return data;
    }

    @NonNull
    public T getItem(int position) {
        return data.get(position);
    }

    @Nullable
    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getItemPosition(@Nullable T item) {
        return item != null && !data.isEmpty() ? data.indexOf(item) : -1;
    }

    /** Replaces the contents of the data list with a copy of the given items. */
    public void setList(@Nullable Collection<? extends T> list) {
        if (list != this.data) {
            this.data.clear();
            if (list != null && !list.isEmpty()) this.data.addAll(list);
        } else {
            List<T> copy = new ArrayList<>(list);
            this.data.clear();
            this.data.addAll(copy);
        }
        if (loadMoreModule != null) loadMoreModule.reset();
        notifyDataSetChanged();
        if (loadMoreModule != null) loadMoreModule.checkDisableLoadMoreIfNotFullPage();
    }

    /** Uses the given list itself as the data list (a new empty list for null). */
    public void setNewInstance(@Nullable List<T> list) {
        if (list == this.data) return;
        this.data = list == null ? new ArrayList<>() : list;
        if (loadMoreModule != null) loadMoreModule.reset();
        notifyDataSetChanged();
        if (loadMoreModule != null) loadMoreModule.checkDisableLoadMoreIfNotFullPage();
    }

    /** Replaces the item at index (ignored past the end). */
    public void setData(int index, T item) {
        if (index >= data.size()) return;
        data.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void addData(@NonNull T item) {
        data.add(item);
        notifyItemInserted(data.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, @NonNull T item) {
        data.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        data.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void removeAt(int position) {
        if (position >= data.size()) return;
        data.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internalPosition, data.size() - internalPosition);
    }

    public void remove(T item) {
        int index = data.indexOf(item);
        if (index == -1) return;
        removeAt(index);
    }

    /** After an insert of size items into an empty list (or a removal to empty): full refresh. */
    protected void compatibilityDataSizeChanged(int size) {
        if (data.size() == size) notifyDataSetChanged();
    }

    // ----- header / footer -----

    public boolean hasHeaderLayout() {
        return headerLayout != null && headerLayout.getChildCount() > 0;
    }

    public boolean hasFooterLayout() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    /** 1 while any header view is set (all headers share one row), else 0. */
    public int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return hasFooterLayout() ? 1 : 0;
    }

    @Nullable
    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    @Nullable
    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    private int headerViewPosition() {
        if (hasEmptyView()) return headerWithEmptyEnable ? 0 : -1;
        return 0;
    }

    private int footerViewPosition() {
        if (hasEmptyView()) {
            int position = 1;
            if (headerWithEmptyEnable && hasHeaderLayout()) position++;
            return footerWithEmptyEnable ? position : -1;
        }
        return getHeaderLayoutCount() + data.size();
    }

    private static LinearLayout newContainer(View child, int orientation) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(orientation);
        layout.setLayoutParams(orientation == LinearLayout.VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public int addHeaderView(@NonNull View view) {
        return addHeaderView(view, -1, LinearLayout.VERTICAL);
    }

    public int addHeaderView(@NonNull View view, int index) {
        return addHeaderView(view, index, LinearLayout.VERTICAL);
    }

    /** Adds a view to the header row (index -1 = last); returns its index in the header row. */
    public int addHeaderView(@NonNull View view, int index, int orientation) {
        if (headerLayout == null) headerLayout = newContainer(view, orientation);
        int childCount = headerLayout.getChildCount();
        if (index < 0 || index > childCount) index = childCount;
        // This stub first removes the view from any old parent, here and in setHeaderView,
        // addFooterView and setEmptyView. The library adds the view as it is, and Android's
        // addView throws when the child already has a parent.
        detach(view);
        headerLayout.addView(view, index);
        if (headerLayout.getChildCount() == 1) {
            int position = headerViewPosition();
            if (position != -1) notifyItemInserted(position);
        }
        return index;
    }

    public int setHeaderView(@NonNull View view) {
        return setHeaderView(view, 0, LinearLayout.VERTICAL);
    }

    public int setHeaderView(@NonNull View view, int index) {
        return setHeaderView(view, index, LinearLayout.VERTICAL);
    }

    /** Replaces the header view at index (adds it when there is none there). */
    public int setHeaderView(@NonNull View view, int index, int orientation) {
        if (headerLayout == null || headerLayout.getChildCount() <= index) {
            return addHeaderView(view, index, orientation);
        }
        headerLayout.removeViewAt(index);
        detach(view);
        headerLayout.addView(view, index);
        return index;
    }

    public void removeHeaderView(@NonNull View header) {
        if (!hasHeaderLayout()) return;
        headerLayout.removeView(header);
        if (headerLayout.getChildCount() == 0) {
            int position = headerViewPosition();
            if (position != -1) notifyItemRemoved(position);
        }
    }

    public void removeAllHeaderView() {
        if (!hasHeaderLayout()) return;
        headerLayout.removeAllViews();
        int position = headerViewPosition();
        if (position != -1) notifyItemRemoved(position);
    }

    public int addFooterView(@NonNull View view) {
        return addFooterView(view, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(@NonNull View view, int index) {
        return addFooterView(view, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(@NonNull View view, int index, int orientation) {
        if (footerLayout == null) footerLayout = newContainer(view, orientation);
        int childCount = footerLayout.getChildCount();
        if (index < 0 || index > childCount) index = childCount;
        detach(view);
        footerLayout.addView(view, index);
        if (footerLayout.getChildCount() == 1) {
            int position = footerViewPosition();
            if (position != -1) notifyItemInserted(position);
        }
        return index;
    }

    /** True: in a grid the footer takes one cell after the last item, like an item, not a whole row. */
    private boolean footerViewAsFlow = false;

    public boolean getFooterViewAsFlow() {
        return footerViewAsFlow;
    }

    public void setFooterViewAsFlow(boolean asFlow) {
        footerViewAsFlow = asFlow;
    }

    public void removeAllFooterView() {
        if (!hasFooterLayout()) return;
        footerLayout.removeAllViews();
        int position = footerViewPosition();
        if (position != -1) notifyItemRemoved(position);
    }

    // ----- empty view -----

    /** True when an empty view is set, in use, and the data list is empty. */
    public boolean hasEmptyView() {
        if (emptyLayout == null || emptyLayout.getChildCount() == 0) return false;
        if (!isUseEmpty) return false;
        return data.isEmpty();
    }

    /** The view shown in place of the rows while the data list is empty. */
    public void setEmptyView(@NonNull View emptyView) {
        int oldItemCount = getItemCount();
        boolean insert = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(lp != null
                    ? new RecyclerView.LayoutParams(lp.width, lp.height)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        } else {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                ViewGroup.LayoutParams own = emptyLayout.getLayoutParams();
                own.width = lp.width;
                own.height = lp.height;
                emptyLayout.setLayoutParams(own);
            }
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        isUseEmpty = true;
        if (insert && hasEmptyView()) {
            int position = headerWithEmptyEnable && hasHeaderLayout() ? 1 : 0;
            if (getItemCount() > oldItemCount) {
                notifyItemInserted(position);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /** Inflates the layout in the attached RecyclerView's context (nothing before attach). */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) return;
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    public void removeEmptyView() {
        if (emptyLayout != null) emptyLayout.removeAllViews();
    }

    public boolean isUseEmpty() {
        return isUseEmpty;
    }

    public void setUseEmpty(boolean useEmpty) {
        if (this.isUseEmpty == useEmpty) return;
        this.isUseEmpty = useEmpty;
        notifyDataSetChanged();
    }

    public void setHeaderWithEmptyEnable(boolean value) {
        headerWithEmptyEnable = value;
    }

    public void setFooterWithEmptyEnable(boolean value) {
        footerWithEmptyEnable = value;
    }
}
