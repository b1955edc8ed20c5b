/*
 * One shared PrefsStore named "smart_info_preferences", created once when the class loads.
 */
package app.userinfo;

import com.smart.system.commonlib.data.PrefsStore;

public class InfoPreferences {

	private static final PrefsStore preferences;

	static {
		preferences = new PrefsStore("smart_info_preferences");
	}

	public static PrefsStore getPreferences() {
		return preferences;
	}
}
