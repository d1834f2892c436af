package unnamed;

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

import androidx.appcompat.app.AlertController;

/**
 * Alert dialog driven by an AlertController. The builder collects settings in its
 * AlertController.f params and applies them in create().
 */
public class ThemedAlertDialog extends t implements DialogInterface {
    public final AlertController alertController;

    public static class Builder {

        public final AlertController.f params;
        public final int themeResId;

        public Builder(Context context) {
            this(context, ThemedAlertDialog.resolveDialogTheme(context, 0));
        }

        public Builder(Context context, int i) {
            // The params context is wrapped in the resolved theme, while themeResId keeps the raw
            // value, so create() resolves it again against the wrapped context.
            this.params = new AlertController.f(new ContextThemeWrapper(context, ThemedAlertDialog.resolveDialogTheme(context, i)));
            this.themeResId = i;
        }

        public Context getContext() {
            return this.params.a;
        }

        public ThemedAlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener onClickListener) {
            AlertController.f alertParams = this.params;
            alertParams.w = adapter;
            alertParams.x = onClickListener;
            return this;
        }

        public ThemedAlertDialog.Builder setMessage(CharSequence message) {
            this.params.f = message;
            return this;
        }

        public ThemedAlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            final AlertController.f alertParams = this.params;
            alertParams.w = adapter;
            alertParams.x = listener;
            alertParams.I = checkedItem;
            alertParams.H = true;
            return this;
        }

        public ThemedAlertDialog.Builder setIcon(Drawable drawable) {
            this.params.d = drawable;
            return this;
        }

        public ThemedAlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            AlertController.f alertParams = this.params;
            alertParams.u = onKeyListener;
            return this;
        }

        public ThemedAlertDialog.Builder setView(View view) {
            AlertController.f alertParams = this.params;
            alertParams.g = view;
            return this;
        }

        public ThemedAlertDialog create() {
            ThemedAlertDialog dialog = new ThemedAlertDialog(this.params.a, this.themeResId);
            // Params are applied to the controller before the cancel, dismiss and key listeners
            // are set on the dialog.
            this.params.a(dialog.alertController);
            dialog.setCancelable(this.params.r);
            // Touching outside cancels only when the dialog is cancelable.
            if (this.params.r) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(this.params.s);
            dialog.setOnDismissListener(this.params.t);
            DialogInterface.OnKeyListener onKeyListener = this.params.u;
            // A null key listener is skipped, leaving the dialog's existing one in place.
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            return dialog;
        }
    }

    public ThemedAlertDialog(Context context, int i) {
        super(context, resolveDialogTheme(context, i));
        this.alertController = new AlertController(getContext(), this, getWindow());
    }

    // A value with a package id in its top byte is a theme resource; otherwise use the theme's alertDialogTheme.
    public static int resolveDialogTheme(Context context, int i) {
        // Example: 0x7F0E0123 gives 0x7F and is returned unchanged. 0, or any value below
        // 0x01000000, gives 0 and falls through to the lookup.
        int packageId = (i >>> 24) & 255;
        if (packageId >= 1) {
            return i;
        }
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true the lookup follows references to the final resource. If the
        // attribute is undefined, resourceId keeps its default of 0.
        context.getTheme().resolveAttribute(d.alertDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    public ListView getListView() {
        return this.alertController.d();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.alertController.e();
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The controller sees key events first. Returning true consumes the event.
        if (this.alertController.g(i, keyEvent)) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (this.alertController.h(i, keyEvent)) {
            return true;
        }
        return super.onKeyUp(i, keyEvent);
    }

    public void setTitle(CharSequence charSequence) {
        // The title is kept in both the dialog and the controller.
        super.setTitle(charSequence);
        this.alertController.q(charSequence);
    }
}
