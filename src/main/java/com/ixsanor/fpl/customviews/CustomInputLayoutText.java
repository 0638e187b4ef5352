/*
 * Wraps a Material text field and an error tooltip in one LinearLayout, and every constructor
 * inflates the layout and caches the child views. Focus changes on the text field are routed
 * through ActivityLifecycleHelper to focusChangeListener, which forwards them to the context given
 * by setFocusListener. Until setFocusListener is called, the stored context is null and focus
 * events are dropped. Callers use the getters to read input or set error text, and the show and
 * hide methods to switch the tooltip's visibility.
 */
package com.ixsanor.fpl.customviews;

import com.ixsanor.fpl.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import instrumentation.ActivityLifecycleHelper;
import listeners.NetworkResponseListener;

public class CustomInputLayoutText extends LinearLayout implements NetworkResponseListener {
    private TextInputLayout edtTxtInputLayout;
    private TextInputEditText edtTxtInputTxt;
    private Context context;
    private ToolTipLayout toolTipLayoutError;
    private TextViewCustomFont toolTipLayoutErrorText;

    public CustomInputLayoutText(Context context) {
        super(context);
        init();
    }

    public CustomInputLayoutText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomInputLayoutText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomInputLayoutText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below search them.
        View.inflate(getContext(), R.layout.customview_text_input_layout, this);
        toolTipLayoutError = findViewById(R.id.tootiplayout_error);
        toolTipLayoutErrorText = findViewById(R.id.txtview_customview_text_error);
        edtTxtInputLayout = findViewById(R.id.inputlayout);
        edtTxtInputTxt = findViewById(R.id.edtTxtInputTxt);
        // The helper receives this::focusChangeListener, so focus events arrive in the method
        // below.
        ActivityLifecycleHelper.setOnFocusChangeListener(edtTxtInputTxt,this::focusChangeListener);
    }

    /**
     * Only stores the context. It must implement NetworkResponseListener, because
     * focusChangeListener casts it.
     */
    public void setFocusListener(Context context) {
        this.context = context;
    }

    @Override
    public void focusChangeListener(View v, boolean b) {
        // Casting null yields null, so with no context set the check below skips the forward. A
        // context of any other type throws ClassCastException here.
        NetworkResponseListener networkResponseListener = (NetworkResponseListener) context;
        if (networkResponseListener != null) {
            networkResponseListener.focusChangeListener(v, b);
        }
    }

    public void toolTipShowMessage() {
        toolTipLayoutError.setVisibility(View.VISIBLE);
    }

    public void toolTipShowMessageInvisible() {
        // INVISIBLE keeps the tooltip's space in the layout, while GONE in the methods below
        // removes that space.
        toolTipLayoutError.setVisibility(View.INVISIBLE);
    }

    public void toolTipShowMessageBothGone() {
        toolTipLayoutError.setVisibility(View.GONE);
    }

    public void infoShowMessage() {
        // Hides the tooltip the same way as toolTipShowMessageBothGone.
        toolTipLayoutError.setVisibility(GONE);
    }

    public TextInputLayout getEdtTxtInputLayout() {
        return edtTxtInputLayout;
    }

    public TextInputEditText getEdtTxtInputTxt() {
        return edtTxtInputTxt;
    }

    public ToolTipLayout getToolTipLayoutError() {
        return toolTipLayoutError;
    }

    public TextViewCustomFont getToolTipLayoutErrorText() {
        return toolTipLayoutErrorText;
    }
}
