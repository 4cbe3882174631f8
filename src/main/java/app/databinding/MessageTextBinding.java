/*
 * Abstract binding that keeps one String message and the TextView showing it; subclasses decide
 * how setMessage updates that view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MessageTextBinding extends ViewDataBinding {
    public static final int BINDING_ID = 0;

    public String message;

    public final TextView messageView;

    public MessageTextBinding(Object obj, View view, int i, TextView textView, TextView textView2) {
        super(obj, view, i);
        // Only the second TextView is stored.
        this.messageView = textView2;
    }

    public abstract void setMessage(String str);
}
