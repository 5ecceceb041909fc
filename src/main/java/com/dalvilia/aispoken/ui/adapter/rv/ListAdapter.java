/*
 * Generic list-backed base for RecyclerView adapters that keeps its items in a list created on
 * first insert. Each change fires the matching fine-grained notify call. Subclasses supply views
 * through BaseRecyclerAdapter, and this class adds insert, append, replace, remove and lookup
 * helpers. It also stores a span count, an empty-view flag and an arbitrary tag. getItemCount
 * reports size(), which treats a null list as empty.
 */
package com.dalvilia.aispoken.ui.adapter.rv;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder2> {

    private boolean emptyViewEnabled;

    private int spanCount = 1;

    private List<T> items;

    public ListAdapter(@NonNull Context context) {
        super(context);
    }

    public void clear() {
        // A null or already empty list skips the clear and the full refresh.
        if (items == null || items.size() == 0) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public boolean containsItemAt(@IntRange(from = 0) int position) {
        return contains(getItem(position));
    }

    public void addItemAt(@IntRange(from = 0) int position, @NonNull T item) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Any position at or past the end appends, and position is rewritten so the insert notice
        // names the real index. Example: adding at 10 to a 3-item list inserts at 3.
        if (position < items.size()) {
            items.add(position, item);
        } else {
            items.add(item);
            position = items.size() - 1;
        }
        notifyItemInserted(position);
    }

    private Object tag;

    public void setTag(@NonNull Object tag) {
        this.tag = tag;
    }

    public void addAll(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // When the current list is null or empty, the incoming list object itself becomes the
        // backing list through setItems. Otherwise its elements are copied onto the end.
        if (this.items == null || this.items.size() == 0) {
            setItems(items);
        } else {
            this.items.addAll(items);
            // The range starts at the new size minus the added count. Example: 5 existing plus 3
            // added notifies 3 items starting at index 5.
            notifyItemRangeInserted(getItems().size() - items.size(), items.size());
        }
    }

    public void addItem(@NonNull T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        addItemAt(items.size(), item);
    }

    public @Nullable
    List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return size();
    }

    public void setSpanCount(@IntRange(from = 0) int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void removeItemAt(@IntRange(from = 0) int position) {
        // There is no bounds or null check, so a list must be set and the position must be within
        // it.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
    }

    public boolean contains(T item) {
        if (items == null || item == null) {
            return false;
        }
        return items.contains(item);
    }

    public void setItems(@Nullable List<T> items) {
        // The caller's list object is kept as is, so later add and remove calls change that list,
        // and it must be mutable.
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateItem(@IntRange(from = 0) int position, @NonNull T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // set never grows the list, so the position must already be below size even after the lazy
        // creation above.
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void removeItem(@NonNull T item) {
        // Only the first element equal to the given item is removed; an absent item is ignored.
        int position = items.indexOf(item);
        if (position != -1) {
            removeItemAt(position);
        }
    }

    public boolean isEmptyViewEnabled() {
        return emptyViewEnabled;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public @Nullable
    Object getTag() {
        return tag;
    }

    public T getItem(@IntRange(from = 0) int position) {
        // Returns null only when no list is set; an invalid index on a set list throws.
        return items == null ? null : items.get(position);
    }

    public final class ListViewHolder extends BaseViewHolder2 {

        public ListViewHolder(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {

        }
    }

}
