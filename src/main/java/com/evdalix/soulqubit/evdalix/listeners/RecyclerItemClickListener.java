/*
 * Reports taps and long presses on RecyclerView rows through a GestureDetector created in the
 * constructor. Every event given to onInterceptTouchEvent reaches the detector. A completed single
 * tap is reported there and the event is consumed. A long press is reported from inside the
 * detector's own callback. Both paths look up the row under the touch point and ignore touches
 * outside any row or on a row without an adapter position.
 */
package com.evdalix.soulqubit.evdalix.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView row into ClickListener calls with the row's view
 * and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final ClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the up event of
                // a tap. onInterceptTouchEvent uses that result to fire onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // This is called from the detector's timing and not from a later intercept call,
                // so the row is found here from the press location.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION)
                        mListener.onLongItemClick(child, position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector sees every event; only a completed single tap over a row reports a click.
        if (mGestureDetector.onTouchEvent(e) && child != null && mListener != null) {
            int position = view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(child, position);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
