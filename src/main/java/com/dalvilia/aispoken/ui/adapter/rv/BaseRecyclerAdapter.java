/*
 * Base adapter that routes item and child-view clicks and long clicks to registered listeners,
 * passing each one the RecyclerView, the clicked view and a position. Listeners are registered on
 * the adapter before it is attached. Each view holder then wires itself to them when it is
 * constructed. On a click, the holder works out its position from its layout position plus an
 * offset recorded at the latest bind. Attaching also installs a default layout manager when the
 * RecyclerView has none. Subclasses supply holders extending BaseViewHolder2 and implement bind.
 */
package com.dalvilia.aispoken.ui.adapter.rv;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.common.ContextProvider;

public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter<?>.BaseViewHolder2> extends RecyclerView.Adapter<VH> implements ContextProvider {
    private final Context context;
    /**
     * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView; while it is
     * non-null, the listener setters throw.
     */
    private RecyclerView recyclerView;
    @Nullable
    private ClickListener clickListener;
    @Nullable
    private LongClickListener longClickListener;
    /**
     * Keyed by child view id and created lazily by its setter, so it stays null if no child
     * listener is ever registered.
     */
    @Nullable
    private SparseArray<ChildClickListener> childClickListeners;
    @Nullable
    private SparseArray<ChildLongClickListener> childLongClickListeners;
    // difference between the bound position and the holder's adapter position
    private int positionOffset = 0;

    /**
     * Every listener setter calls this first because holders hook up listeners only in their
     * constructor. A listener registered after attach could miss holders that already exist, so
     * registering then is refused with an exception.
     */
    private void checkNotAttached() {
        if (this.recyclerView != null) {
            throw new IllegalStateException("are you ok?");
        }
    }

    public void setOnItemLongClickListener(@Nullable BaseRecyclerAdapter.LongClickListener listener) {
        this.checkNotAttached();
        this.longClickListener = listener;
    }

    /**
     * A second listener for the same id replaces the first. A null listener is stored as given, so
     * get returns null for that id and clicks on that child do nothing.
     */
    public void setOnChildClickListener(@IdRes int id, @Nullable BaseRecyclerAdapter.ChildClickListener listener) {
        this.checkNotAttached();
        if (this.childClickListeners == null) {
            this.childClickListeners = new SparseArray();
        }

        this.childClickListeners.put(id, listener);
    }

    public Context getContext() {
        return this.context;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * A layout manager the RecyclerView already has is kept. Otherwise createLayoutManager
     * supplies one, and a subclass override that returns null skips installing any.
     */
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = this.createLayoutManager(this.context);
            if (layoutManager != null) {
                this.recyclerView.setLayoutManager(layoutManager);
            }
        }

    }

    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    /**
     * The field is assigned before the null check, but the exception still stops construction, so
     * a constructed adapter always has a context.
     */
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        if (context == null) {
            throw new IllegalArgumentException("are you ok?");
        }
    }

    public void setOnItemClickListener(@Nullable BaseRecyclerAdapter.ClickListener listener) {
        this.checkNotAttached();
        this.clickListener = listener;
    }

    public void setOnChildLongClickListener(@IdRes int id, @Nullable BaseRecyclerAdapter.ChildLongClickListener listener) {
        this.checkNotAttached();
        if (this.childLongClickListeners == null) {
            this.childLongClickListeners = new SparseArray();
        }

        this.childLongClickListeners.put(id, listener);
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * Final so the offset is always recorded before the subclass bind runs. Example: a bind at
     * position 4 while the holder's adapter position is 3 gives offset 1. The offset is a single
     * adapter field, so the latest bind of any holder sets it for all holders.
     */
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        this.positionOffset = position - holder.getAdapterPosition();
        holder.bind(position);
    }

    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public abstract void bind(int position);

        public BaseViewHolder2(@LayoutRes int layoutRes) {
            // Inflates with the attached RecyclerView as parent so the layout params are resolved,
            // but passes false so the view is not added to it.
            this(LayoutInflater.from(BaseRecyclerAdapter.this.getContext()).inflate(layoutRes, BaseRecyclerAdapter.this.recyclerView, false));
        }

        public final View getItemView() {
            return this.itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return this.getItemView().findViewById(id);
        }

        /**
         * Positions outside 0 to getItemCount()-1 are dropped. A click on the item view goes to
         * the item listener; any other view is looked up by its id among the child listeners.
         */
        public void onClick(View view) {
            int position = this.getAdjustedPosition();
            if (position >= 0 && position < BaseRecyclerAdapter.this.getItemCount()) {
                if (view == this.getItemView()) {
                    if (BaseRecyclerAdapter.this.clickListener != null) {
                        BaseRecyclerAdapter.this.clickListener.onClick2(BaseRecyclerAdapter.this.recyclerView, view, position);
                    }
                } else if (BaseRecyclerAdapter.this.childClickListeners != null) {
                    BaseRecyclerAdapter.ChildClickListener clickListener = (BaseRecyclerAdapter.ChildClickListener)BaseRecyclerAdapter.this.childClickListeners.get(view.getId());
                    if (clickListener != null) {
                        clickListener.onChildClick(BaseRecyclerAdapter.this.recyclerView, view, position);
                    }
                }

            }
        }

        /**
         * Returns the listener's result, so the listener decides whether the long click is
         * consumed. Every other path returns false, leaving the long click unhandled.
         */
        public boolean onLongClick(View v) {
            int position = this.getAdjustedPosition();
            if (position >= 0 && position < BaseRecyclerAdapter.this.getItemCount()) {
                if (v == this.getItemView()) {
                    if (BaseRecyclerAdapter.this.longClickListener != null) {
                        return BaseRecyclerAdapter.this.longClickListener.onLongClick2(BaseRecyclerAdapter.this.recyclerView, v, position);
                    }
                } else if (BaseRecyclerAdapter.this.childLongClickListeners != null) {
                    BaseRecyclerAdapter.ChildLongClickListener childLongClickListener = (BaseRecyclerAdapter.ChildLongClickListener)BaseRecyclerAdapter.this.childLongClickListeners.get(v.getId());
                    if (childLongClickListener != null) {
                        return childLongClickListener.onChildLongClick(BaseRecyclerAdapter.this.recyclerView, v, position);
                    }
                }
            }

            return false;
        }

        /**
         * Layout position plus the offset from the latest bind. With offset 1, a holder at layout
         * position 2 reports 3.
         */
        protected final int getAdjustedPosition() {
            return this.getLayoutPosition() + BaseRecyclerAdapter.this.positionOffset;
        }

        /**
         * A listener is attached only if it is registered at this moment. Child ids are looked up
         * inside the item view, and ids not present in this layout are skipped.
         */
        public BaseViewHolder2(View view) {
            super(view);
            if (BaseRecyclerAdapter.this.clickListener != null) {
                view.setOnClickListener(this);
            }

            if (BaseRecyclerAdapter.this.longClickListener != null) {
                view.setOnLongClickListener(this);
            }

            int i;
            View child;
            if (BaseRecyclerAdapter.this.childClickListeners != null) {
                for(i = 0; i < BaseRecyclerAdapter.this.childClickListeners.size(); ++i) {
                    child = this.findViewById(BaseRecyclerAdapter.this.childClickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnClickListener(this);
                    }
                }
            }

            if (BaseRecyclerAdapter.this.childLongClickListeners != null) {
                for(i = 0; i < BaseRecyclerAdapter.this.childLongClickListeners.size(); ++i) {
                    child = this.findViewById(BaseRecyclerAdapter.this.childLongClickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnLongClickListener(this);
                    }
                }
            }

        }
    }

    /**
     * The returned value decides whether the long click is consumed.
     */
    public interface LongClickListener {
        boolean onLongClick2(RecyclerView recyclerView, View view, int position);
    }

    public interface ChildLongClickListener {
        boolean onChildLongClick(RecyclerView recyclerView, View view, int position);
    }

    public interface ClickListener {
        void onClick2(RecyclerView recyclerView, View view, int position);
    }

    public interface ChildClickListener {
        void onChildClick(RecyclerView recyclerView, View view, int position);
    }
}
