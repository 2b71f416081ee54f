/*
 * Shows the about screen by setting its layout; it has no other behavior.
 */
package com.ll.jiecao.ui;

import android.os.Bundle;

import com.ll.jiecao.R;
import com.ll.jiecao.TBaseActivity;

public class SAboutActivity extends TBaseActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.s_activity_about);
   }

}
