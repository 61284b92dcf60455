package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for androidx RecyclerView (Google's repository only): a vertical list that really
 * creates one item view per adapter position through the adapter, binds it, lays it out with the
 * item decorations' offsets and lets the decorations draw. It keeps no view pool and does not
 * scroll by itself; a change notice rebinds the rows.
 */
public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setLayoutManager(LayoutManager layout) {
        setOrientation(layout.orientation);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.owners.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owners.add(this);
        }
        rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        applyOffsets();
        invalidate();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public int getChildAdapterPosition(View child) {
        Object holder = child.getTag(R.id_holder);
        return holder instanceof ViewHolder ? ((ViewHolder) holder).position : NO_POSITION;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        for (int i = 0; i < getChildCount(); i++) {
            Object old = getChildAt(i).getTag(R.id_holder);
            if (old instanceof ViewHolder) {
                ((ViewHolder) old).position = NO_POSITION;
            }
        }
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            holder.itemView.setTag(R.id_holder, holder);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
        applyOffsets();
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (adapter == null || position < 0 || position >= getChildCount()) {
            return;
        }
        adapter.onBindViewHolder((ViewHolder) getChildAt(position).getTag(R.id_holder), position);
    }

    private void applyOffsets() {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            rect.setEmpty();
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(rect, child, this, state);
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).setMargins(rect.left, rect.top, rect.right, rect.bottom);
                child.setLayoutParams(params);
            }
        }
    }

    /** The tag key under which an item view keeps its holder. */
    private static final class R {
        static final int id_holder = 0x7f7f0001;
    }

    /** Lays the items out; only the orientation is kept. */
    public abstract static class LayoutManager {
        int orientation = VERTICAL;
    }

    /** Passed to the decorations; holds nothing here. */
    public static class State {
    }

    /** Extra space and drawing around the items. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    /** One item view and the position it is bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Makes and binds the item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> owners = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView owner : new ArrayList<>(owners)) {
                owner.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView owner : new ArrayList<>(owners)) {
                owner.rebind(position);
            }
        }
    }
}
