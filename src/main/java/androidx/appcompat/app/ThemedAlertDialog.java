/*
 * Builds and shows a themed alert dialog. The Builder records every setting into one
 * AlertController.AlertParams. create() makes the dialog, has the params apply themselves to the
 * dialog's AlertController, then copies the cancel, dismiss and key settings onto the dialog. The
 * dialog sends title changes and key events to that controller and installs the controller's
 * content in onCreate, so settings applied in create() reach the views only when the dialog is
 * first created. resolveDialogTheme is shared by the builder and the constructor, so a theme
 * argument of 0 means the context theme's alertDialogTheme in both places.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Alert dialog driven by an AlertController. The builder collects settings in its
 * AlertController.AlertParams params and applies them in create().
 */
public class ThemedAlertDialog extends AppCompatDialog implements DialogInterface {
    /**
     * Created in the constructor from this dialog's context and window; the setters and key
     * handlers below pass through to it.
     */
    public final AlertController alertController;

    public static class Builder {

        /**
         * Holds every pending setting until create(); its context is wrapped in the resolved
         * dialog theme, so getContext() hands back a themed context for inflating custom views.
         */
        public final AlertController.AlertParams params;
        /**
         * Kept unresolved, because create() passes it to the dialog constructor, which resolves it
         * again, so 0 still selects the alertDialogTheme attribute there.
         */
        public final int themeResId;

        public Builder(Context context) {
            // Passes an already resolved id; when the attribute gives a real resource its package
            // byte is nonzero, so the second resolve in the other constructor returns it
            // unchanged.
            this(context, ThemedAlertDialog.resolveDialogTheme(context, 0));
        }

        public Builder(Context context, int themeResId) {
            this.params = new AlertController.AlertParams(new ContextThemeWrapper(context, ThemedAlertDialog.resolveDialogTheme(context, themeResId)));
            this.themeResId = themeResId;
        }

        public Context getContext() {
            return this.params.mContext;
        }

        public ThemedAlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener onClickListener) {
            AlertController.AlertParams alertParams = this.params;
            alertParams.mAdapter = adapter;
            alertParams.mOnClickListener = onClickListener;
            return this;
        }

        public ThemedAlertDialog.Builder setMessage(CharSequence message) {
            this.params.mMessage = message;
            return this;
        }

        public ThemedAlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            final AlertController.AlertParams alertParams = this.params;
            // setAdapter and setSingleChoiceItems write the same adapter and listener fields, so
            // whichever is called last wins.
            alertParams.mAdapter = adapter;
            alertParams.mOnClickListener = listener;
            alertParams.mCheckedItem = checkedItem;
            alertParams.mIsSingleChoice = true;
            return this;
        }

        public ThemedAlertDialog.Builder setIcon(Drawable drawable) {
            this.params.mIcon = drawable;
            return this;
        }

        public ThemedAlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.params.mOnKeyListener = onKeyListener;
            return this;
        }

        public ThemedAlertDialog.Builder setView(View view) {
            this.params.mView = view;
            return this;
        }

        public ThemedAlertDialog create() {
            // The dialog constructor re-resolves themeResId, so the dialog gets the same theme
            // that the params context was wrapped in.
            ThemedAlertDialog dialog = new ThemedAlertDialog(this.params.mContext, this.themeResId);
            this.params.apply(dialog.alertController);
            dialog.setCancelable(this.params.mCancelable);
            // Only a cancelable dialog is set to dismiss on outside touches; a non-cancelable one
            // keeps the dialog's default.
            if (this.params.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(this.params.mOnCancelListener);
            dialog.setOnDismissListener(this.params.mOnDismissListener);
            DialogInterface.OnKeyListener onKeyListener = this.params.mOnKeyListener;
            // A null key listener is skipped rather than passed to the dialog.
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            return dialog;
        }
    }

    public ThemedAlertDialog(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
        // getWindow() is available once the superclass constructor has run, which lets the
        // controller be built here and kept final.
        this.alertController = new AlertController(getContext(), this, getWindow());
    }

    // A value with a package id in its top byte is a theme resource; otherwise use the theme's alertDialogTheme.
    public static int resolveDialogTheme(Context context, int themeResId) {
        // Example: 0x7f0b0042 >>> 24 is 0x7f, so it is returned as is; 0 gives package 0 and falls
        // through to the theme attribute lookup.
        int packageId = (themeResId >>> 24) & 255;
        if (packageId >= 1) {
            return themeResId;
        }
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so an attribute that points at another reference is followed to the
        // final resource id.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    public ListView getListView() {
        return this.alertController.getListView();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate; the controller then builds the dialog's content from the
        // settings applied in create().
        this.alertController.installContent();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key first; only keys it does not consume reach the dialog's
        // default handling.
        if (this.alertController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.alertController.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setTitle(CharSequence charSequence) {
        // Sets both the window title and the controller's title, so the two stay the same.
        super.setTitle(charSequence);
        this.alertController.setTitle(charSequence);
    }
}
