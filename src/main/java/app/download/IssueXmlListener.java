/*
 * SAX end-of-text listener that stores one element value in the holder according to kind: 0 sets
 * the Issue's featured flag, 1 its sponsored flag, and any other kind parses a yyyy-MM-dd date
 * into an IssueDateInfo.
 */
package app.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.core.ValueHolder;

public final class IssueXmlListener implements EndTextElementListener {
	public final int kind;
	public final ValueHolder holder;

	public IssueXmlListener(ValueHolder holder, int type) {
		this.kind = type;
		this.holder = holder;
	}

	@Override
	public final void end(String body) {
		switch (this.kind) {
			case 0: {
				Object value = this.holder.value;
				// Only the text "1" gives true, and nothing is set while the holder has no Issue.
				if (value != null) {
					((Issue) value).isFeatured = "1".equals(body);
				}
				return;
			}
			case 1: {
				Object value = this.holder.value;
				if (value != null) {
					((Issue) value).isSponsoredFlag = "1".equals(body);
				}
				return;
			}
			default:
				ValueHolder holder = this.holder;
				try {
					((IssueDateInfo) holder.value).date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(body);
				} catch (ParseException e) {
					// An unparsable date is only logged, and the previous date stays.
					t80.a_2.a(e);
				}
				return;
		}
	}
}
