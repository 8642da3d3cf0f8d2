/*
 * ViewModel holding newspaper info, a Period and two display flags that default to true.
 */
package app.prilelor;

import androidx.lifecycle.ViewModel;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.core.Period;

public final class NewspaperViewModel extends ViewModel {
    public NewspaperInfo newspaperRn;
    public Period preferences;
    public boolean showBanner = true;
    public boolean showInterstitial = true;

    /**
     * True only when the info is set and both its title and date are non-null; a null newspaperRn
     * yields false.
     */
    public boolean hasNewspaperInfo() {
        return (newspaperRn != null ? newspaperRn.title : null) != null && (newspaperRn != null ? newspaperRn.date : null) != null;
    }
}
