/*
 * Robolectric tests that a NewspaperInfo keeps its fields when carried as a screen argument.
 * throughArguments puts it into a Bundle, writes the Bundle to a Parcel, rebuilds it and reads the
 * info back by key. One test checks an issue with all fields set and one made with only a title
 * and a null date; the other checks the article id and page number.
 */
package com.evsanor.dravino.android.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;
import app.core.Period;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs D3/E1: the ordered or library issue crosses to the payment and reader screens as a parcelled NewspaperInfo. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperInfoTest {

    private static NewspaperInfo throughArguments(NewspaperInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("newspaper_info", info);
        Parcel parcel = Parcel.obtain();
        try {
            args.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Bundle back = Bundle.CREATOR.createFromParcel(parcel);
            // The rebuilt Bundle needs the class loader that knows NewspaperInfo before
            // getParcelable, or it cannot recreate the object.
            back.setClassLoader(NewspaperInfo.class.getClassLoader());
            return back.getParcelable("newspaper_info");
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void keepsTheIssueAndLeavesAMissingDateOrTypeMissing() {
        NewspaperInfo info = NewspaperInfo.create("tise", new Date(1765497600000L));
        info.edition = "Sera";
        info.version = 3;
        info.region = "TI";
        info.type = Period.Weekly;
        NewspaperInfo back = throughArguments(info);
        // Whole-object equality must hold across the round trip, and the type and date are then
        // checked on their own.
        assertEquals(info, back);
        assertEquals(Period.Weekly, back.type);
        assertEquals(new Date(1765497600000L), back.date);

        // A null date passed to create must come back null, and the fields never set stay null
        // too.
        NewspaperInfo bare = throughArguments(NewspaperInfo.create("vano", null));
        assertEquals("vano", bare.title);
        assertNull(bare.date);
        assertNull(bare.type);
        assertNull(bare.edition);
    }

    @Test
    public void keepsTheArticleAndPageTheReaderOpensTheIssueAt() {
        NewspaperInfo info = NewspaperInfo.create("tise", new Date(1765497600000L));
        info.articleId = "New ferry timetable on Lake Lugano";
        info.pageNumber = 4;
        NewspaperInfo back = throughArguments(info);
        assertEquals("New ferry timetable on Lake Lugano", back.articleId);
        assertEquals(4, back.pageNumber);
    }
}
