package com.ll.jiecao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.to8to.housekeeper.wx.WinXinLogin;

/**
 * WeChat answers a login here; the answer goes back to WinXinLogin.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinXinLogin.handleIntent(getIntent());
        finish();
    }
}
