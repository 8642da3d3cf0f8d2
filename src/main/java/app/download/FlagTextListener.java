/*
 * SAX end-of-text handler whose mode chooses what the element text sets. Modes 0 and 1 set
 * isFacebookDisabled or isNew on the Issue in the shared holder. Each is true only for the exact
 * text "1", so "true" or " 1" give false, and both do nothing while the holder is empty.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

public final class FlagTextListener implements EndTextElementListener {

    public final int mode;

    public final ValueHolder holder;

    public FlagTextListener(ValueHolder holder, int i) {
        this.mode = i;
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        switch (mode) {
            case 0:
                ValueHolder pdfHolder = this.holder;
                Issue pdfIssue = (Issue) pdfHolder.value;
                if (pdfIssue != null) {
                    pdfIssue.isFacebookDisabled = "1".equals(str);
                    break;
                } else {
                    return;
                }

            case 1:
                ValueHolder newFlagHolder = this.holder;
                Issue newFlagIssue = (Issue) newFlagHolder.value;
                if (newFlagIssue != null) {
                    newFlagIssue.isNew = "1".equals(str);
                    break;
                } else {
                    return;
                }


            // Any other mode replaces the holder's value with the text as an Integer; non-numeric
            // text throws NumberFormatException.
            default: {
                Integer result = Integer.parseInt(str);
                this.holder.value = result;
                break;
            }

        }
    }
}
