package com.ll.jiecao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.ll.jiecao.application.AppInitor;
import com.ll.jiecao.core.TParameterFactory;
import com.ll.jiecao.ui.SLoginActivity;
import com.ll.jiecao.ui.jiecao.JiecaoCommentActivity;
import com.ll.jiecao.ui.jiecao.WriteJiecaoActivity;
import com.tencent.tauth.Tencent;
import com.to8to.api.entity.user.SUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apiserver.ApiServer;

/**
 * QQ login, the stored user, and the screens that ask for it: writing and commenting.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void qqLoginRegistersTheUserStoresItAndFinishesOk() throws Exception {
        // The first user registered on a fresh server is expected to get id 1 and keep the QQ
        // nickname.
        Tencent.setAccount("openid-1", "小明", "http://127.0.0.1:8642/pic/sample.png", "男");
        SLoginActivity login = signIn(new Intent(RuntimeEnvironment.getApplication(), SLoginActivity.class));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        SUser user = TParameterFactory.getInstance().getAccountManager(login).getUser();
        assertEquals(Arrays.asList(1, "小明"), Arrays.asList(user.getId(), user.getUsername()));
    }

    @Test
    public void withNoQqAccountTheLoginScreenStaysAndSaysSo() throws Exception {
        // A null openid means no account, so the login screen must stay open and show the
        // cancelled toast.
        Tencent.setAccount(null, null, null, null);
        SLoginActivity login = Robolectric.buildActivity(SLoginActivity.class).setup().get();
        login.findViewById(R.id.btnQQLogin).performClick();
        assertFalse(login.isFinishing());
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whenTheServerLoginFailsTheDialogClosesAndTheScreenSaysSo() throws Exception {
        Tencent.setAccount("openid-1", "小明", "http://head", "男");
        // With the server stopped, the QQ step succeeds but the server login fails, so the
        // progress dialog must close and the screen must stay. A new server on port 8642 is then
        // put back into the field.
        server.stop();
        SLoginActivity login = Robolectric.buildActivity(SLoginActivity.class).setup().get();
        login.findViewById(R.id.btnQQLogin).performClick();
        idleUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        server = new ApiServer(8642);
    }

    @Test
    public void aNewStartRestoresTheStoredUser() throws Exception {
        // The user is stored and the in-memory singletons are dropped, so a fresh AppInitor.init
        // must read the same user back from storage.
        TParameterFactory.getInstance().getAccountManager(RuntimeEnvironment.getApplication())
                .setUser(new Gson().fromJson("{\"id\":7,\"username\":\"kept\"}", SUser.class));
        forgetSingletons();
        new AppInitor().init(RuntimeEnvironment.getApplication());
        assertEquals("kept", TParameterFactory.getInstance().getAccountManager(RuntimeEnvironment.getApplication()).getUser().getUsername());
    }

    @Test
    public void signedOutTheWriteButtonLogsInThenWritesAPostThatHeadsItsTagsList() throws Exception {
        Tencent.setAccount("openid-1", "小明", "http://head", "男");
        MainActivity main = startApp();
        main.findViewById(R.id.home_write_button).performClick();
        // The write button starts the login for a result, and only after that result comes back OK
        // does the main screen start the writing screen.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        signIn(login);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Intent write = shadowOf(main).getNextStartedActivity();
        assertEquals(WriteJiecaoActivity.class.getName(), write.getComponent().getClassName());

        final WriteJiecaoActivity writer = Robolectric.buildActivity(WriteJiecaoActivity.class, write).setup().get();
        // Sending with empty content only shows a toast. Spinner position 1 is expected to pick
        // the tag of tab 1, where the new post must then appear first.
        writer.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((Spinner) writer.findViewById(R.id.spinner_tag)).setSelection(1);
        ((EditText) writer.findViewById(R.id.edt_content)).setText("my post");
        writer.findViewById(R.id.btn_send).performClick();
        idleUntil(writer::isFinishing);
        assertEquals(1, server.posts.size());
        assertEquals(Arrays.asList("my post"), rows(tab(startApp(), 1), 1));
    }

    @Test
    public void signedOutACommentTapLogsInThenListsThePostsCommentsAndAddsOne() throws Exception {
        Tencent.setAccount("openid-1", "小明", "http://head", "男");
        ApiServer.Post post = server.add("段子", "a post", null, 0, 0);
        // This comment goes straight into the server's list and so does not count toward
        // commentNumber; only the comment sent from the screen raises it, to 1.
        post.comments.add("{\"username\":\"老王\",\"content\":\"first\"}");
        MainActivity main = startApp();
        RecyclerView list = tab(main, 0);
        rows(list, 1);
        list.getChildAt(0).findViewById(R.id.txt_comment).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        signIn(login);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Intent comments = shadowOf(main).getNextStartedActivity();
        // The comment screen receives the post id as a string extra.
        assertEquals(post.id + "", comments.getStringExtra("id"));

        JiecaoCommentActivity screen = Robolectric.buildActivity(JiecaoCommentActivity.class, comments).setup().get();
        final ListView shown = (ListView) screen.findViewById(R.id.list_comment);
        idleUntil(() -> shown.getCount() == 1);
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edt_comment)).setText("second");
        screen.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> shown.getCount() == 2);
        // Each comment reads as the username, a full-width colon, then the content, and the new
        // comment is signed with the QQ nickname.
        assertEquals(Arrays.asList("老王：first", "小明：second"),
                Arrays.asList(shown.getItemAtPosition(0).toString(), shown.getItemAtPosition(1).toString()));
        assertEquals(1, post.commentNumber);
    }
}
