/*
 * Shows a confirmation or message dialog that is configured through a Builder and reports the
 * pressed button to a target fragment. The Builder collects resource ids and plain strings, and
 * newInstance copies them into the fragment arguments. onCreate reads those arguments back into
 * fields, and onCreateDialog builds the AlertDialog from them. Both buttons share one listener,
 * which hands the button id to sendResult. sendResult passes it to the target fragment's
 * onActivityResult under the request code set with setTargetFragment.
 */
package com.pelveren.android.BodyBossBeta.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class AlertDialogFragment extends DialogFragment {
    /**
     * Result extra that holds the clicked button id, either DialogInterface.BUTTON_POSITIVE (-1)
     * or BUTTON_NEGATIVE (-2).
     */
    public static final String EXTRA_WHICH = "AlertDialogFragment.Which";
    protected static final String ARG_TITLE_RES_ID = "AlertDialogFragment.TitleResId";
    protected static final String ARG_MESSAGE_RES_ID = "AlertDialogFragment.MessageResId";
    protected static final String ARG_POSITIVE_BUTTON_RES_ID = "AlertDialogFragment.PositiveButtonResId";
    protected static final String ARG_NEGATIVE_BUTTON_RES_ID = "AlertDialogFragment.NegativeButtonResId";
    protected static final String ARG_MESSAGE_STRING = "AlertDialogFragment.MessageString";
    protected static final String ARG_TITLE_STRING = "AlertDialogFragment.TitleString";
    protected static final String ARG_VIEW_RES_ID = "AlertDialogFragment.ViewResId";

    /**
     * Filled from the arguments in onCreate. A resource id of 0 means "not set".
     */
    protected int mTitleResId;
    protected int mMessageResId;
    protected int mPositiveResId;
    protected int mNegativeResId;
    protected int mViewResId;
    protected String mStringMessage;
    protected String mStringTitle;

    /**
     * Values go into the arguments Bundle rather than fields because the framework restores
     * arguments when it recreates the fragment through its no-arg constructor, so the dialog text
     * survives rotation.
     */
    protected static AlertDialogFragment newInstance(Builder builder) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_TITLE_RES_ID, builder.mTitleResId);
        arguments.putInt(ARG_MESSAGE_RES_ID, builder.mMessageResId);
        arguments.putInt(ARG_POSITIVE_BUTTON_RES_ID, builder.mPositiveButtonResId);
        arguments.putInt(ARG_NEGATIVE_BUTTON_RES_ID, builder.mNegativeButtonResId);
        arguments.putInt(ARG_VIEW_RES_ID, builder.mViewResId);
        arguments.putString(ARG_MESSAGE_STRING, builder.mMessage);
        arguments.putString(ARG_TITLE_STRING, builder.mTitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * One listener serves both buttons; the which value tells sendResult which button was pressed.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            sendResult(which);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing keys default to 0, which onCreateDialog treats as "use the string instead" or
        // "no button".
        mTitleResId = arguments.getInt(ARG_TITLE_RES_ID, 0);
        mMessageResId = arguments.getInt(ARG_MESSAGE_RES_ID, 0);
        mPositiveResId = arguments.getInt(ARG_POSITIVE_BUTTON_RES_ID, 0);
        mNegativeResId = arguments.getInt(ARG_NEGATIVE_BUTTON_RES_ID, 0);
        mStringMessage = arguments.getString(ARG_MESSAGE_STRING);
        mStringTitle = arguments.getString(ARG_TITLE_STRING);
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // A positive resource id wins over the plain string. With a title id set, any title string
        // is ignored; with neither set, title is null and no title is shown.
        String title = mTitleResId > 0 ? getResources().getString(mTitleResId) : mStringTitle;
        if(!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        String message = mMessageResId > 0 ? getResources().getString(mMessageResId) : mStringMessage;
        if(!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        // The positive button is added unconditionally, so the builder's positive resource id has
        // to name a real string.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getActivity().getString(mPositiveResId), mOnClickListener);
        // The negative button appears only when an id greater than 0 was given, which gives a
        // one-button message dialog.
        if(mNegativeResId > 0) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getActivity().getString(mNegativeResId), mOnClickListener);
        }
        return dialog;
    }

    /**
     * The result is delivered directly as a call on the target fragment, not through the activity.
     * The result code is RESULT_OK even for the negative button, so receivers must check
     * EXTRA_WHICH.
     */
    protected void sendResult(int which) {
        Fragment targetFragment = getTargetFragment();
        // Without a target fragment the click only closes the dialog.
        if(targetFragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_WHICH, which);
        targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    /**
     * Fluent builder whose setters each return this. Unset ids stay 0 and unset strings stay null,
     * which newInstance stores as is.
     */
    public static class Builder {
        int mTitleResId;
        int mMessageResId;
        int mPositiveButtonResId;
        int mNegativeButtonResId;
        int mViewResId;
        String mMessage;
        String mTitle;

        public Builder setTitleResId(int titleResId) {
            this.mTitleResId = titleResId;
            return this;
        }

        public Builder setMessageResId(int messageResId) {
            this.mMessageResId = messageResId;
            return this;
        }

        public Builder setPositiveButtonResId(int positiveButtonResId) {
            this.mPositiveButtonResId = positiveButtonResId;
            return this;
        }

        public Builder setNegativeButtonResId(int negativeButtonResId) {
            this.mNegativeButtonResId = negativeButtonResId;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Stored in the arguments under ARG_VIEW_RES_ID alongside the other values.
         */
        public Builder setViewResId(int viewResId) {
            this.mViewResId = viewResId;
            return this;
        }

        public AlertDialogFragment build() {
            return AlertDialogFragment.newInstance(this);
        }
    }
}
