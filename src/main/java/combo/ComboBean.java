package combo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The combos on sale as ComboModel keeps them (saved in the preferences), and the one the buyer picked.
 */
public class ComboBean {
    @Expose @SerializedName("comboList") private List<ComboItem> comboList;
    private transient boolean fromCache;
    private transient boolean selected;

    public ComboBean(List<ComboItem> comboList) {
        this.comboList = comboList;
    }

    public List<ComboItem> getComboList() {
        return comboList;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
