/*
 * Adds child views so that children tagged with an expected index stay sorted by that index, and
 * does a plain add when no index is given.
 */
package com.smart.system.infostream.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CommonViewUtils;
import com.smart.system.commonlib.R;
import com.smart.system.infostream.common.debug.DebugLogUtil;

public class ViewUtils extends CommonViewUtils {
	public static void addView(ViewGroup viewGroup, View view, @Nullable ViewGroup.LayoutParams params, Integer expectedIndex) {
		if (expectedIndex != null) {
			//增加期望下标
			view.setTag(R.id.commonlib_view_tag_expected_index, expectedIndex);

			// -1 tells addView to append, which is the result when no tagged child has a larger
			// index.
			int finalIndex = -1;
			int childCount = viewGroup.getChildCount();
			// Takes the first child whose tag is larger, skipping untagged children. For example,
			// with tags 1, 3 and 5 and expectedIndex 4, finalIndex is 2, just before the 5. An
			// equal tag does not stop the scan, so a second 3 goes after the existing 3.
			for (int i = 0; i < childCount; i++) {
				View child = viewGroup.getChildAt(i);
				Integer tag = (Integer) child.getTag(R.id.commonlib_view_tag_expected_index);
				//寻找合适的位置插入
				if (tag != null && tag > expectedIndex) {
					finalIndex = i;
					break;
				}
			}
			DebugLogUtil.d("ViewUtils", "addView:%s, finalIndex:%d", view, finalIndex);
			if (params != null) {
				viewGroup.addView(view, finalIndex, params);
			} else {
				viewGroup.addView(view, finalIndex);
			}
		} else {
			if (params != null) {
				viewGroup.addView(view, params);
			} else {
				viewGroup.addView(view);
			}
		}
	}
}
