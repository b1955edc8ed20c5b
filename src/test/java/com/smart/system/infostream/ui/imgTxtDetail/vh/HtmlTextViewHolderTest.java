/*
 * Parses one paragraph from JSON, wraps it as a row of type 1, and binds it in two separate
 * HtmlTextViewHolder instances. The first bind must show a single TextView whose text starts with
 * the words free of tags. That text must hold one ImageSpan for the img tag. The second bind must
 * reuse that very TextView, taking it out of the first holder's root.
 */
package com.smart.system.infostream.ui.imgTxtDetail.vh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.system.commonlib.JsonUtils;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHtmltextBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import search.SearchDetail;
import wrapper.ServerItemWrapper;

/** An article paragraph's HTML shows as text with its images in place; the parsed text is kept on the row for the next bind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlTextViewHolderTest {

    @Test
    public void htmlParagraphIsShownAndReusedOnRebind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The escaping produces an HTML paragraph with a bold run and an img tag whose src is
        // quoted. Exactly one ImageSpan is expected for the tag.
        SearchDetail.Paragraph paragraph = JsonUtils.fromJson(
                "{\"type\":1,\"text\":\"<p>Hello <b>world</b><img src=\\\"http://127.0.0.1/none.png\\\"></p>\"}",
                SearchDetail.Paragraph.class);
        ServerItemWrapper<SearchDetail.Paragraph> row = new ServerItemWrapper<>(paragraph, 1);

        FrameLayout parent = new FrameLayout(activity);
        HtmlTextViewHolder first = new HtmlTextViewHolder(activity,
                SmartInfoImgtxtDetailHtmltextBinding.inflate(LayoutInflater.from(activity), parent, false));
        // The row is bound at position 0. The parsed text is then kept on this row object, which
        // the second bind reuses.
        first.onBindViewHolder(row, 0);
        FrameLayout firstRoot = (FrameLayout) first.itemView;
        assertEquals(1, firstRoot.getChildCount());
        TextView text = (TextView) firstRoot.getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Hello world"));
        Spanned spanned = (Spanned) text.getText();
        assertEquals(1, spanned.getSpans(0, spanned.length(), ImageSpan.class).length);

        HtmlTextViewHolder second = new HtmlTextViewHolder(activity,
                SmartInfoImgtxtDetailHtmltextBinding.inflate(LayoutInflater.from(activity), parent, false));
        second.onBindViewHolder(row, 0);
        // assertSame checks identity, proving the same TextView object was moved across rather
        // than an equal one rebuilt.
        assertSame(text, ((FrameLayout) second.itemView).getChildAt(0));
        // An Android view can have only one parent, so moving the TextView leaves the first root
        // empty.
        assertEquals(0, firstRoot.getChildCount());
    }
}
