// Stand-in for Gloading (not served by any registry): wraps a view in a FrameLayout and lays a
// status view (loading / failed / empty) over it, made by an Adapter; success hides the status
// view. A click on the default "failed" view runs the retry task.
package com.billy.android.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static Gloading defaultInstance;
    private final Adapter adapter;

    /** Makes (or updates convertView into) the view shown for a status. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        defaultInstance = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        if (defaultInstance == null) {
            // The Gloading library ships no status views of its own; this stub falls back to its
            // DefaultAdapter when initDefault was never called.
            defaultInstance = new Gloading(new DefaultAdapter());
        }
        return defaultInstance;
    }

    /** Puts view into a new FrameLayout that takes its place in its parent. */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(wrapper, index, lp);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, view.getContext(), wrapper);
    }

    /** Wraps the activity's content view. */
    public Holder wrap(android.app.Activity activity) {
        return wrap(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final FrameLayout wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;
        private Object data;

        Holder(Adapter adapter, Context context, FrameLayout wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public Holder withData(Object data) {
            this.data = data;
            return this;
        }

        public void showLoading() {
            showStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            // Unlike Gloading, which passes STATUS_LOAD_SUCCESS to the Adapter like any other
            // status, this stub never asks the Adapter and only hides every status view it has
            // made.
            for (int i = 0; i < statusViews.size(); i++) {
                statusViews.valueAt(i).setVisibility(View.GONE);
            }
        }

        public void showLoadFailed() {
            showStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showStatus(STATUS_EMPTY_DATA);
        }

        public Context getContext() {
            return context;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        @SuppressWarnings("unchecked")
        public <T> T getData() {
            return (T) data;
        }

        private void showStatus(int status) {
            View convertView = statusViews.get(status);
            View view = adapter.getView(this, convertView, status);
            if (view == null) {
                showLoadSuccess();
                return;
            }
            if (view != convertView && convertView != null) {
                wrapper.removeView(convertView);
            }
            statusViews.put(status, view);
            if (view.getParent() != wrapper) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                wrapper.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            for (int i = 0; i < statusViews.size(); i++) {
                View other = statusViews.valueAt(i);
                if (other != view) {
                    other.setVisibility(View.GONE);
                }
            }
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }
    }

    /** A plain status view: a spinner while loading, otherwise a message (the holder's data if it is text). */
    private static class DefaultAdapter implements Adapter {
        @Override
        public View getView(final Holder holder, View convertView, int status) {
            LinearLayout layout;
            if (convertView instanceof LinearLayout) {
                layout = (LinearLayout) convertView;
                layout.removeAllViews();
            } else {
                layout = new LinearLayout(holder.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setBackgroundColor(Color.WHITE);
                layout.setClickable(true);
            }
            Object data = holder.getData();
            String message = data instanceof CharSequence && data.toString().length() > 0
                    ? data.toString() : null;
            if (status == STATUS_LOADING) {
                layout.addView(new ProgressBar(holder.getContext()));
            }
            TextView text = new TextView(holder.getContext());
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
            if (status == STATUS_LOADING) {
                text.setText(message != null ? message : "Loading…");
                layout.setOnClickListener(null);
            } else if (status == STATUS_LOAD_FAILED) {
                text.setText((message != null ? message : "Loading failed") + "\nTap to retry");
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable retry = holder.getRetryTask();
                        if (retry != null) {
                            retry.run();
                        }
                    }
                });
            } else {
                text.setText(message != null ? message : "No data");
                layout.setOnClickListener(null);
            }
            layout.setClickable(true);
            return layout;
        }
    }
}
