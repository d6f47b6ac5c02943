/*
 * A CardView that repeats an action for as long as it is held down. A long press starts a
 * background thread that polls isPressed() and, on every fifth poll, sends a message to a Handler.
 * The Handler then runs the registered listener's repeatAction() on the thread that built the
 * view. setLongClickRepeatListener supplies both the callback and the repeat period.
 */
package com.dorretix.emojibyabbc45255.v6.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.lang.ref.WeakReference;

public class BackSpaceCardview extends CardView {
    /**
     * Created in init() with the no-argument Handler constructor, so messages are handled on the
     * looper of the thread that constructs the view.
     */
    private MyHandler handler;
    private LongClickRepeatListener repeatListener;
    /**
     * Period in milliseconds between repeatAction() calls. It stays 0 until a setter runs.
     */
    private long intervalTime;

    public BackSpaceCardview(Context context) {
        super(context);
        init();
    }

    public BackSpaceCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackSpaceCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new MyHandler(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Each long press starts a new polling thread. Returning true marks the long click
                // as consumed.
                new Thread(new LongClickThread()).start();
                return true;
            }
        });
    }

    public void setLongClickRepeatListener(LongClickRepeatListener listener, long time) {
        this.repeatListener = listener;
        this.intervalTime = time;
    }

    public void setLongClickRepeatListener(LongClickRepeatListener listener) {
        setLongClickRepeatListener(listener, 100); // default 100ms
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a detached view alive.
         */
        private WeakReference<BackSpaceCardview> ref;

        MyHandler(BackSpaceCardview view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BackSpaceCardview view = ref.get();

            // The view may already be collected, or no listener may be set yet. In either case the
            // message is dropped.
            if (view != null && view.repeatListener != null) {
                view.repeatListener.repeatAction();
            }
        }
    }

    private class LongClickThread implements Runnable {
        private int num;

        @Override
        public void run() {
            while (isPressed()) {
                // The loop polls five times per period. With the default 100 ms it sleeps 20 ms
                // per poll. num reaches 5 after four sleeps, so the first action comes at about 80
                // ms, then one every 100 ms until the press ends.
                if (++num % 5 == 0) {
                    handler.sendEmptyMessage(1);
                }
                SystemClock.sleep(intervalTime / 5);
            }
        }
    }

    public interface LongClickRepeatListener {
        void repeatAction();
    }
}
