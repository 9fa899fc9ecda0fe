package android.support.v4.app;

/**
 * Stand-in for the old support library's FragmentActivity, which Glide 3.7.0's API names and Maven
 * Central does not serve: javac needs the type to choose Glide.with(Activity). The app's activities
 * extend androidx's FragmentActivity or Activity, never this one.
 */
public class FragmentActivity extends android.app.Activity {
}
