/*
 * Frame that swaps between its XML content and three state views it makes itself. After inflation
 * it records the existing children as content, then adds an error text, an empty text and a
 * progress bar, all centered, and starts on content. setViewState shows the content for 0, or the
 * state view whose index equals the argument, and hides everything else.
 */
package com.jaltenex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltenex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame whose XML children are the content. setViewState shows the content (0), an error text
 * (1), an empty text (2) or a progress bar (3), and hides the rest.
 */
public class MultiStateView extends FrameLayout {

    private final List<View> mContentViews = new ArrayList<>();
    private View[] mStateViews;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are collected before the state views are added, so only XML children count
        // as content.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        ProgressBar loading = new ProgressBar(getContext());
        loading.setId(R.id.msv_loading);
        // The null at index 0 keeps each array index equal to its state number; setViewState's
        // loop starts at 1.
        mStateViews = new View[]{null,
                addStateView(stateText(R.id.msv_error, R.string.generic_error_message)),
                addStateView(stateText(R.id.msv_empty, R.string.empty_data)),
                addStateView(loading)};
        setViewState(0);
    }

    private TextView stateText(int id, int text) {
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setText(text);
        return textView;
    }

    private View addStateView(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /**
     * E.g. 2 hides the content, error and progress views and shows the empty text. A value outside
     * 0–3 hides everything. It needs onFinishInflate to have run, since mStateViews is null
     * before.
     */
    public void setViewState(int viewState) {
        for (View content : mContentViews) {
            content.setVisibility(viewState == 0 ? VISIBLE : GONE);
        }
        for (int i = 1; i < mStateViews.length; i++) {
            mStateViews[i].setVisibility(viewState == i ? VISIBLE : GONE);
        }
    }
}
