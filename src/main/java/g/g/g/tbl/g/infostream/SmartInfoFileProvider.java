/*
 * Adds nothing to androidx FileProvider, so all its behaviour is inherited.
 */
package g.g.g.tbl.g.infostream;

import androidx.core.content.FileProvider;

public class SmartInfoFileProvider extends FileProvider {
}
