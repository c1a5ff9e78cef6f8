/*
 * An EditText with a left icon and a right clear icon, where touching the clear icon empties the
 * field. Its public focus and touch setters only store the caller's listener; internal listeners
 * installed through super do their own work first and then forward. MyTextWatcher passes the
 * before and after callbacks straight to the caller's watcher, but it pushes onTextChanged into a
 * PublishSubject. That subject is debounced by 500 ms and delivered on the main thread, but only
 * once setDelayTextChangedListener has subscribed.
 */
package com.norleto.kdietitian.ralnolia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class ClearableEditText extends AppCompatEditText {
    private OnClearListener onClearListener;
    /**
     * These hold the caller's listeners, because the overridden setters must not replace the
     * internal ones.
     */
    View.OnFocusChangeListener focusChangeListener = null;
    View.OnTouchListener onTouchListener = null;
    TextWatcher textWatcher = null;
    /**
     * Loaded during field initialization, which runs after the super constructor and before
     * init(), so init can use them.
     */
    Drawable drawableLeft = getResources().getDrawable(2131558441);
    Drawable drawableRight = getResources().getDrawable(2131558509);

    /**
     * Carries onTextChanged events into the debounced pipeline; it is created in init.
     */
    private PublishSubject<TextChangeEvent> mDelaySearchSubject;

    public ClearableEditText(Context context) {
        super(context);
        init(null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Callback interface when clear button is touched.
     */
    public interface OnClearListener {
        void onClear();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    /**
     * Each call adds another subscription. All of them deliver to the latest watcher, because the
     * consumer reads the field at delivery time. Debounce forwards only the last event of a burst,
     * after 500 ms of quiet, and errors are swallowed.
     */
    @SuppressLint("CheckResult")
    public void setDelayTextChangedListener(TextWatcher watcher) {
        this.textWatcher = watcher;
        mDelaySearchSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<TextChangeEvent>() {
                            @Override
                            public void accept(TextChangeEvent event) throws Exception {
                                ClearableEditText.this.textWatcher.onTextChanged(event.s, event.start, event.before, event.count);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // errors are ignored
                            }
                        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.onTouchListener = l;
    }

    private void init(AttributeSet attrs) {

        addTextChangedListener(new MyTextWatcher());

        super.setOnFocusChangeListener(new MyOnFocusChangeListener());
        super.setOnTouchListener(new MyOnTouchListener());

        setClearIconVisible(!TextUtils.isEmpty(getText()));

        mDelaySearchSubject = PublishSubject.create();

        // Returns true for every editor action, so the keyboard action key is treated as handled
        // and no default action runs.
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });

        // This sets bounds on both drawables, which setClearIconVisible depends on, since
        // setCompoundDrawables uses the existing bounds.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
        setCompoundDrawablePadding(15);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same dimension is used for left and right padding, with zero top and bottom,
        // replacing any padding given in XML.
        setPadding(getResources().getDimensionPixelSize(2131165291),0, getResources().getDimensionPixelSize(2131165291),0);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setMaxLines(1);
        setSingleLine();
        // Starts hidden whatever the text is; focus or text changes show the icon later.
        setClearIconVisible(false);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // After a restore, the icon follows the restored text even if the view is not focused.
        setClearIconVisible(!TextUtils.isEmpty(getText()));
    }

    public void setClearIconVisible(boolean visible) {
        Drawable x = visible ? drawableRight : null;
        // Only the right slot (index 2) is swapped; the left, top and bottom drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(ClearableEditText.this.textWatcher != null) {
                ClearableEditText.this.textWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(ClearableEditText.this.textWatcher != null) {
                // Events are queued only when a watcher is set; the caller's onTextChanged is
                // reached only through the debounced subscription.
                mDelaySearchSubject.onNext(new TextChangeEvent(s, start, before, count));
            }
            // The icon is updated only while focused, so text set in code on an unfocused field
            // leaves the icon unchanged.
            if (isFocused()) {
                setClearIconVisible(!TextUtils.isEmpty(s));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(ClearableEditText.this.textWatcher != null) {
                ClearableEditText.this.textWatcher.afterTextChanged(s);
            }
        }
    }

    /**
     * Holds one onTextChanged call's arguments so they can pass through the subject.
     */
    public static class TextChangeEvent {
        public CharSequence s;
        public int start;
        public int before;
        public int count;

        public TextChangeEvent(CharSequence s, int start, int before, int count) {
            this.s = s;
            this.start = start;
            this.before = before;
            this.count = count;
        }
    }

    public class MyOnFocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on both gaining and losing focus and shows the icon whenever the text is
            // non-empty.
            setClearIconVisible(!TextUtils.isEmpty(getText()));

            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    public class MyOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean processed = false;
            // The clear zone only counts while the icon is shown, meaning the right slot is
            // non-null.
            if (getCompoundDrawables()[2] != null) {
                // The clear zone is the rightmost icon-wide strip inside the right padding; with
                // width 600, right padding 30 and icon width 48, any x above 522 counts.
                boolean clearTouched = event.getX() > (getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth());
                if (clearTouched) {
                    // processed goes from false to true, so every event in the zone (down, move
                    // and up) is consumed and not forwarded to the caller's touch listener.
                    processed = !processed;
                    // The clear runs on ACTION_UP only. The listener is notified before the text
                    // is emptied, so it can still read the old text.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (onClearListener != null) {
                            onClearListener.onClear();
                        }
                        // setText(null) leaves empty text and fires MyTextWatcher, which hides the
                        // icon if the field is focused.
                        setText(null);
                    }
                }
            }
            if (!processed && onTouchListener != null) {
                processed = onTouchListener.onTouch(v, event);
            }

            return processed;
        }
    }
}
