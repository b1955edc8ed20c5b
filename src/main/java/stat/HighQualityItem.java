package stat;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.ExpNewsBean;

/**
 * A high-quality news id, with the exposure found for it (null while it was never shown).
 */
public class HighQualityItem {
    private final String id;
    @Nullable
    private ExpNewsBean exposeInfo;

    public HighQualityItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public ExpNewsBean getExposeInfo() {
        return exposeInfo;
    }

    public void setExposeInfo(@Nullable ExpNewsBean exposeInfo) {
        this.exposeInfo = exposeInfo;
    }
}
