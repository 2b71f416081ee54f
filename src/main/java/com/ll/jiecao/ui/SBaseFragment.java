/*
 * Empty abstract base for the app's support-library fragments; it adds nothing to Fragment.
 */
package com.ll.jiecao.ui;

import android.support.v4.app.Fragment;

public abstract class SBaseFragment extends Fragment {

}
