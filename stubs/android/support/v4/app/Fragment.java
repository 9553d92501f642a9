/*
 * Stand-in for the Android Support Library's Fragment, which no registry reached here serves. The
 * framework's fragment does the work.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
