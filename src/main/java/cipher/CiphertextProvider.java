package cipher;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.CiphertextBean;

/**
 * Gives the decrypted label bean of a list item from the item's hex label, with the key of the
 * list response it came in.
 */
public interface CiphertextProvider {
    @Nullable
    CiphertextBean getCiphertextBean(String hexLabel);
}
