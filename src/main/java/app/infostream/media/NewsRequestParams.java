package app.infostream.media;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.CiphertextBean;

import java.util.Map;

import app.channel.InfoNewsUtils;
import cipher.CiphertextProvider;

/**
 * The key material of one list answer ("salt", "hex", "hexMap"): an item's hex label picks its
 * cipher text in hexMap (the answer's hex when absent), decrypted with the salt.
 */
public class NewsRequestParams implements CiphertextProvider {
    private final String salt;
    private final String hex;
    @Nullable
    private final Map<String, String> hexMap;

    public NewsRequestParams(String salt, String hex, @Nullable Map<String, String> hexMap) {
        this.salt = salt;
        this.hex = hex;
        this.hexMap = hexMap;
    }

    @Nullable
    @Override
    public CiphertextBean getCiphertextBean(String hexLabel) {
        String data = hexMap != null && hexLabel != null && hexMap.containsKey(hexLabel) ? hexMap.get(hexLabel) : hex;
        return InfoNewsUtils.parseCiphertext(data, salt);
    }
}
