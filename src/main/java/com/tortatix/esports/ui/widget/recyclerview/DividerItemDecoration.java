/*
 * Reserves space after every item except the last in getItemOffsets, and paints the divider
 * drawable into that same space in onDraw. Both methods must therefore agree on which positions
 * get a divider and on its thickness. All settings are fixed when the Builder builds the
 * decoration.
 */
package com.tortatix.esports.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.R;

/**
 * Divider between the items of a list: a strip of the given height below each item of a vertical
 * list, or of the given width after each item of a horizontal one, filled with a drawable or colour.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mHeight;
    private final int mWidth;
    private final Drawable mDivider;

    private DividerItemDecoration(Builder builder) {
        mOrientation = builder.orientation;
        mHeight = builder.height;
        mWidth = builder.width;
        // The resource is resolved once, here. A colour resource gives a flat colour drawable, and
        // the decoration does not keep the Builder's context.
        mDivider = ContextCompat.getDrawable(builder.context, builder.dividerRes);
    }

    private boolean isVertical() {
        // Any orientation value other than VERTICAL is treated as horizontal.
        return mOrientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // No offset for a view the adapter no longer knows (NO_POSITION, such as a view being
        // removed) or for the last item. With 5 items, positions 0 to 3 get a gap and position 4
        // gets none.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (isVertical()) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mWidth, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable, only the empty gaps from getItemOffsets remain.
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same rule as in getItemOffsets, so a strip is drawn only where space was reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVertical()) {
                // Starts below the child's bottom margin and includes its translation, so the
                // divider moves with the item during item animations; it spans the list's width
                // inside the list's padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mHeight);
            } else {
                // Horizontal counterpart: starts after the right margin and spans the list's
                // height inside its padding.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + mWidth,
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    public static class Builder {
        private Context context;
        /**
         * The defaults are a vertical list and the gray_e2 colour, but height and width start at
         * 0, so no gap shows until the matching thickness is set.
         */
        private int orientation = LinearLayoutManager.VERTICAL;
        private int height;
        private int width;
        private int dividerRes = R.color.gray_e2;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0).
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Thickness in px between the items of a vertical list.
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Thickness in px between the items of a horizontal list.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * A drawable or colour resource.
         */
        public Builder setDivider(int dividerRes) {
            this.dividerRes = dividerRes;
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this);
        }
    }
}
