/*
 * Checks a URL against the filter config held by InfoStreamManager and reports the first rule it
 * hits. matchFilter() tries every startsWith entry before any contains entry, so a URL that
 * matches both kinds reports a filterUrlStartsWith match. Within a list, the earliest entry wins.
 * FilterMatch carries that rule type and the matched word. A null or empty URL, a missing config,
 * or no hit gives null.
 */
package app.channel;

import android.text.TextUtils;

import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.entity.InfoStreamConfigBean;

import java.util.List;

import util.ListParamUtils;

public class FilterUtils {

    public static class FilterMatch {
        private String type;
        private String keyword;

        public FilterMatch(String type, String keyword) {
            this.type = type;
            this.keyword = keyword;
        }

        public String getType() {
            return type;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    public static FilterMatch matchFilter(String url) {
        InfoStreamConfigBean.FilterBean filterBean = InfoStreamManager.getInstance().getFilterBean();
        if (!TextUtils.isEmpty(url) && (filterBean != null)) {
            List<String> startsWith = filterBean.getStartsWith();
            List<String> contains = filterBean.getContains();
            if (!ListParamUtils.isEmpty(startsWith)) {
                for (int i = 0; i < startsWith.size(); ++i) {
                    String word = startsWith.get(i);
                    if (url.startsWith(word)) {
                        // Example: url "abc/def" with startsWith ["abc"] returns type
                        // filterUrlStartsWith and keyword "abc".
                        return new FilterMatch("filterUrlStartsWith", word);
                    }
                }
            }

            if (!ListParamUtils.isEmpty(contains)) {
                for (int i = 0; i < contains.size(); ++i) {
                    String word = contains.get(i);
                    if (url.contains(word)) {
                        return new FilterMatch("filterUrlContains", word);
                    }
                }
            }
        }

        return null;
    }
}
