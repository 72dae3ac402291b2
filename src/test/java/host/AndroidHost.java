/*
 * Shadow classes that Robolectric loads in place of its own fakes for the tab classes, so that
 * tabbed screens build real tabs and child activities. One more shadow answers the sandbox check
 * that tab children pass through.
 */
package host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric, the app's host here, replaces TabActivity, TabHost and ActivityGroup with fakes
 * that show no tabs and start no child activity. These pass-through shadows let the framework's
 * own code run instead, for the tests and the start alike (registered in robolectric.properties).
 */
public class AndroidHost {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/**
	 * Extends RealActivityGroup so that TabActivity gets the same pass-through as its superclass.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** On SDK 35 the child activities of a tab pass through this check; none is a sandbox one. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandboxActivity {
		/**
		 * Returning false for every intent sends each tab child down the ordinary activity path.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
