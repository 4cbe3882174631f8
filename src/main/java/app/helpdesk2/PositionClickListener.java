/*
 * Click listener that passes a fixed adapter position to the question adapter's item listener.
 */
package app.helpdesk2;

import android.view.View;

import app.session.NullChecks;

public final class PositionClickListener implements View.OnClickListener {
    public final QuestionAdapter host;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QuestionAdapter this$0 = this.host;
        int i = this.position;
        NullChecks.requireNonNullParam(this$0, "this$0");
        this$0.getListener().onItemClick(i);
    }

    /**
     * The position is fixed here rather than read when the click happens.
     */
    public PositionClickListener(QuestionAdapter host, int i) {
        this.host = host;
        this.position = i;
    }
}
