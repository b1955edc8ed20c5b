/*
 * Renders one paragraph's HTML into a TextView that is built on first bind and cached in the
 * item's extras under KEY_PARSED_VIEW. Later binds move that same view into this root instead of
 * parsing again. Images go through HtmlImageGetter, limited to textWidth and with a placeholder.
 * Recycling empties the root so the cached view can be attached elsewhere.
 */
package com.smart.system.infostream.ui.imgTxtDetail.vh;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHtmltextBinding;

import wrapper.ServerItemWrapper;

import detail.HtmlImageGetter;

import com.smart.system.commonlib.widget.BaseViewHolder;

import org.xml.sax.XMLReader;

import search.SearchDetail;

public class HtmlTextViewHolder extends BaseViewHolder<ServerItemWrapper<SearchDetail.Paragraph>> {
    private static final String KEY_PARSED_VIEW = "htmlTextView";
    private SmartInfoImgtxtDetailHtmltextBinding binding;
    private int textWidth;

    public HtmlTextViewHolder(Context context, @NonNull SmartInfoImgtxtDetailHtmltextBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        // Screen width minus the horizontal padding on both sides, e.g. 1080 - 2 * 48 = 984 px.
        textWidth = ScreenUtils.getScreenWidth(getContext()) - context.getResources().getDimensionPixelSize(R.dimen.smart_info_imgtxt_detail_paddingHorizontal) * 2;
    }

    @Nullable
    private static Spanned trimTrailingNewlines(@Nullable Spanned spanned) {
        if (spanned == null) {
            return null;
        }
        // Removes every trailing '\n', e.g. "abc\n\n" becomes "abc", while an empty text stays
        // empty; block tags such as <p> leave such newlines in fromHtml output.
        while (spanned.length() > 0 && spanned.charAt(spanned.length() - 1) == '\n') {
            // The cast holds for the SpannableStringBuilder returned by Html.fromHtml, whose
            // subSequence returns the same type.
            spanned = (Spanned) spanned.subSequence(0, spanned.length() - 1);
        }
        return spanned;
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        ScreenUtils.removeAllViews(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<SearchDetail.Paragraph> item, int pos) {
        super.onBindViewHolder(item, pos);
        // 已解析过的TextView缓存在条目上
        Object parsedHtml = item.getExtra(KEY_PARSED_VIEW);
        FrameLayout root = binding.getRoot();
        // Any extra that is not a TextView, including none, leads to a fresh parse.
        if (parsedHtml instanceof TextView) {
            View view = (View) parsedHtml;
            // The cached view may still be inside another holder's root, and addView throws if it
            // has a parent.
            CollectionUtils.detachFromParent(view);
            ScreenUtils.removeAllViews(root);
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            TextView view = new TextView(getContext());
            view.setTextColor(getContext().getResources().getColor(R.color.smart_info_imgtxt_detail_body_textColor));
            // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a
            // second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.smart_info_imgtxt_detail_body_textSize));
            // 增加行距
            view.setLineSpacing(ScreenUtils.sp2px(getContext(), 6.0F), 1f);
            // 增加字间距
            view.setLetterSpacing(0.07f);
            ScreenUtils.removeAllViews(root);
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            HtmlImageGetter imageGetter = new HtmlImageGetter(getContext(), view, textWidth);
            imageGetter.setPlaceholder(R.drawable.smart_info_no_image);
            // Html.fromHtml passes only the tags it does not handle itself to this handler, which
            // just logs them, so such tags add no formatting.
            view.setText(trimTrailingNewlines(Html.fromHtml(item.getData().getText(), imageGetter, new Html.TagHandler() {
                @Override
                public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                    Logger.debugFormat(HtmlTextViewHolder.this.tag, "handleTag <%s> opening%s, output:%s", tag, opening, output);
                }
            })));
            // Caching the view on the item means the HTML is parsed once per item, not once per
            // bind.
            item.putExtra(KEY_PARSED_VIEW, view);
        }
    }

}
