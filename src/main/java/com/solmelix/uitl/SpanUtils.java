package com.solmelix.uitl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Styled text: colour and relative size over character ranges, end exclusive.
 */
public class SpanUtils {

    /** The range from start to end. */
    public static int[] range(int start, int end) {
        return new int[]{start, end};
    }

    /** The text with the range in the given colour. */
    public static CharSequence colorText(String text, int color, int[] range) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Ranges keyed by their start, holding the end. */
    public static Map<Integer, Integer> createIndexMaps(int start, int end) {
        Map<Integer, Integer> ranges = new LinkedHashMap<>();
        ranges.put(start, end);
        return ranges;
    }

    /** The text with its size ranges scaled by size and its colour ranges in color. */
    public static SpannableString setSizeAndColorSpans(String text, float size, Map<Integer, Integer> sizeRanges,
                                                       int color, Map<Integer, Integer> colorRanges) {
        SpannableString spannable = new SpannableString(text);
        for (Map.Entry<Integer, Integer> range : sizeRanges.entrySet()) {
            spannable.setSpan(new RelativeSizeSpan(size), range.getKey(), range.getValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (Map.Entry<Integer, Integer> range : colorRanges.entrySet()) {
            spannable.setSpan(new ForegroundColorSpan(color), range.getKey(), range.getValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
