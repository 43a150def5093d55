package com.example.moduledframe.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base dialog: a title-less window on a transparent background holding the layout from
 * getContentViewResId, placed by getLocation ("CENTER", "TOP" or "BOTTOM").
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getContentViewResId();

    /** Id of a view that closes the dialog, or 0 for none. */
    public abstract int getCloseBtnId();

    public abstract String getLocation();

    /** Called each time the dialog starts, after the window is laid out. */
    public void resize() {
    }

    /** Binds the inflated layout; the returned view is the dialog's content. */
    public abstract View initData(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title, the window holds only the layout from getContentViewResId.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated even on restore, because onCreateView must return one.
        View view = inflater.inflate(getContentViewResId(), container, false);
        if (savedInstanceState != null) {
            // Restored by the system: what the constructor was handed (builder, listener) is
            // gone, so the dialog closes instead of binding.
            dismissAllowingStateLoss();
            return view;
        }
        // Any value of 0 or below means no close button. A positive id must exist in the layout,
        // or findViewById returns null here.
        if (getCloseBtnId() > 0) {
            view.findViewById(getCloseBtnId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return initData(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the background, size and gravity are reapplied each time
        // the dialog is shown again.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width fills the screen and the height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null or unrecognised location falls through to CENTER.
        if ("BOTTOM".equals(getLocation())) {
            window.setGravity(Gravity.BOTTOM);
        } else if ("TOP".equals(getLocation())) {
            window.setGravity(Gravity.TOP);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        resize();
    }

    /** Shows the dialog in activity; may be called from any thread. */
    public void show(final FragmentActivity activity) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // The simple class name is the fragment tag, so all dialogs of one class share a
                // tag.
                show(activity.getSupportFragmentManager(), BaseDialogFragment.this.getClass().getSimpleName());
            }
        };
        // Fragment transactions must run on the main thread. Calls from other threads are posted
        // and show a little later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
