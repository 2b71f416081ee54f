/*
 * Contract for each platform login: start logging in from an Activity with that platform's config.
 */
package obdetor.social.Login;

import android.app.Activity;

import obdetor.social.PLatFormInf;

public interface LoginInterface {
    void onStart(Activity mcontext, PLatFormInf pLatFormInf);
}
