/*
 * Upload operations keyed by a UniqueId: launch, scene-based for scenes 1 to 7, and default, plus
 * a deadline threshold check.
 */
package upload;

import androidx.annotation.IntRange;

import active.UniqueId;

public interface Uploader {
    UploadResult uploadLaunch(UniqueId uniqueId);
    boolean isAfterCutoff(long deadline);
    UploadResult uploadWithScene(@IntRange(from = 1, to = 7) int scene, UniqueId uniqueId);

    UploadResult uploadDefault(UniqueId uniqueId);
}
