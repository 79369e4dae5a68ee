// Stand-in for the Google+ service's +1 button: a plain button showing "+1". A tap builds a
// view intent for the URL it was initialized with and hands it to the listener, or starts it for
// a result with the request code from the button's activity.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button implements View.OnClickListener {

    public static final int ANNOTATION_INLINE = 2;

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private String url;
    private int requestCode;
    private OnPlusOneClickListener listener;

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
        setOnClickListener(this);
    }

    /**
     * Ignored here; the real +1 button changes its look by annotation and size.
     */
    public void setAnnotation(int annotation) {
    }

    public void setSize(int size) {
    }

    public void initialize(String url, OnPlusOneClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void initialize(String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
        this.listener = null;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (listener != null) {
            listener.onPlusOneClick(intent);
        } else {
            ((Activity) getContext()).startActivityForResult(intent, requestCode);
        }
    }
}
