/*
 * View binding around two SwipeRefreshLayoutEx references, with the primary one as the root view.
 */
package layout;

import android.view.View;

import com.evsanor.dravino.android.view.SwipeRefreshLayoutEx;

import androidx.viewbinding.ViewBinding;

public final class SwipeRefreshHolder implements ViewBinding {
	
	public final SwipeRefreshLayoutEx primaryLayout;
	
	/**
	 * CoordinatorHolder.bind passes the same view as primary, so both fields can refer to one
	 * object.
	 */
	public final SwipeRefreshLayoutEx secondaryLayout;
	
	public SwipeRefreshHolder(SwipeRefreshLayoutEx layout, SwipeRefreshLayoutEx paramLayoutParams) {
		this.primaryLayout = layout;
		this.secondaryLayout = paramLayoutParams;
	}
	
	@Override
	public View getRoot() {
		return primaryLayout;
	}
}
