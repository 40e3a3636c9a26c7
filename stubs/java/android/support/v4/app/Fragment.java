// Stand-in for the Android support library's android.support.v4.app.Fragment (com.android.support, served only by
// Google's Maven repository): AndPermission 1.x has with()/defaultSettingDialog() overloads taking it, so javac needs
// the type to pick the Activity overload. Nothing in the app creates one.
package android.support.v4.app;

public class Fragment {
}
