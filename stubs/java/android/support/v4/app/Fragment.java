package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which Glide 3.7.0's API names and Maven Central does
 * not serve: javac needs the type to choose Glide.with(Activity) for the app's activities. Empty.
 */
public class Fragment {
}
