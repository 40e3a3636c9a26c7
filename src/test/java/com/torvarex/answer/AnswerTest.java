/*
 * Robolectric tests of the Q&A screens, each run against a stub server started together with the
 * app in setUp and stopped in tearDown. Most tests drive real activities and fragments through
 * QaSteps, poll with QaSteps.until, and verify results on screen or in the stub server's QaPart
 * JSON, which qa, answersOf and question read. The upload test instead runs its own local
 * HttpServer, which sends an upload reply's headers but holds back the body. Meanwhile a watcher
 * thread samples the main thread's stack for MediaUploadResultHandler.
 */
package com.torvarex.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralania.QaSteps;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.QaPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.android.answer.R;
import com.torvarex.answer.activity.AnswerDetailActivity;
import com.torvarex.answer.activity.AnswerListActivity;
import com.torvarex.answer.activity.MyZhiHuActivity;
import com.torvarex.answer.activity.RichEditorActivity;
import com.torvarex.answer.appfactory.MediaUploadResultHandler;
import com.torvarex.answer.appfactory.SimpleUploadListener;
import com.torvarex.answer.appfactory.SimpleUploadService;
import com.torvarex.richeditor.EditorView;
import com.torvarex.richeditor.MediaPack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The Q&A column (catalog type 48, AnswerFragmentForList): questions, a question's answers, asking and answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen: every row of the short lists is laid out
public class AnswerTest {
    StubServer server;
    Application app;

    /**
     * Logging out after startup means every test begins signed out and has to sign in itself if it
     * needs a user.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        UserInfo.loginOut(app);
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's setUp start a fresh server.
        server.stop();
    }

    @Test
    public void listQuestionsReadAnswersAskAndAnswer() throws Exception {
        Fragment column = QaSteps.column(app, "问答");
        Activity home = column.getActivity();
        QaSteps.signIn(home);
        // Questions load asynchronously, so the text is polled for before it is tapped.
        QaSteps.until(() -> QaSteps.text(column.getView(), "社保卡丢了怎么补办？") != null);

        QaSteps.text(column.getView(), "社保卡丢了怎么补办？").performClick();
        AnswerListActivity answers = QaSteps.next(home, AnswerListActivity.class);
        QaSteps.until(() -> QaSteps.text(answers.getWindow().getDecorView(), "带身份证到任意社保服务网点就能补办，当场出卡。") != null);

        // The new answer must appear in the server data as a second answer of question 170201, the
        // question whose row was tapped.
        answers.getWindow().getDecorView().findViewById(R.id.text_add_answer).performClick();   // answer it
        RichEditorActivity answer = QaSteps.next(answers, RichEditorActivity.class);
        ((EditorView) answer.findViewById(R.id.mEditorView)).getEditText().setText("户籍所在地社保局也能办。");
        answer.findViewById(R.id.submit).performClick();
        // answersOf returns -1 while the question is absent, so polling for exactly 2 passes only
        // after the submitted answer has reached the stub server.
        QaSteps.until(() -> answersOf(170201) == 2);

        column.getView().findViewById(R.id.btn_ask_question).performClick();          // ask one
        RichEditorActivity ask = QaSteps.next(home, RichEditorActivity.class);
        Button submit = ask.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());                                            // an empty question is refused
        ((EditText) ask.findViewById(R.id.text_title)).setText("公积金怎么提取？");
        // Filling the title alone enables submit, before any body is typed.
        assertTrue(submit.isEnabled());
        ((EditorView) ask.findViewById(R.id.mEditorView)).getEditText().setText("租房可以提取吗？");
        submit.performClick();
        QaSteps.until(() -> question("公积金怎么提取？") != null);
        // The stored question is looked up by title, and each field is checked against the stub
        // server's data, not the screen.
        assertEquals("1001", question("公积金怎么提取？").get("userId").getAsString());
        assertEquals("租房可以提取吗？", question("公积金怎么提取？").get("textContent").getAsString());   // text, without the editor's tags
    }

    @Test
    public void myQuestionsFromTheUserCentre() throws Exception {
        UserCeneterHomeActivity centre = UserScreens.logIn(app, "13800138000", "123456");
        // The activity is opened through the user centre entry, after signing in with a phone
        // number and password.
        Activity mine = UserScreens.openEntry(centre, "我的问答", MyZhiHuActivity.class);   // 全部: what I asked and answered
        QaSteps.until(() -> QaSteps.text(mine.getWindow().getDecorView(), "小区垃圾分类从哪天开始？") != null);
    }

    @Test
    public void optionsOfAQuestionWithoutDetailsDoNotCrash() throws Exception {
        // A question id is given but the stub data has no question with it, so the load cannot
        // produce details.
        Intent intent = new Intent(app, AnswerListActivity.class).putExtra("interaction_id", 179999);   // no such question
        AnswerListActivity answers = Robolectric.buildActivity(AnswerListActivity.class, intent).setup().get();
        // Waiting for the loading view to be GONE ensures the failed load has finished before the
        // options button is used.
        QaSteps.until(() -> answers.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        answers.findViewById(R.id.image_option_activity).performClick();
        QaSteps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不想看此条").performClick();
        // Running the pending main-looper work lets any crash or finish that the option triggers
        // happen before the assertion.
        QaSteps.idle();
        assertFalse(answers.isFinishing());
    }

    @Test
    public void unfollowingAQuestionFromItsAnswerShowsFollowAgain() throws Exception {
        Intent intent = new Intent(app, AnswerDetailActivity.class).putExtra("INTERACTION_ID", 170201).putExtra("ANSWER_ID", 170211);
        // This first instance exists only to sign in; the one on the next line is built afterwards
        // so it loads with the user already signed in.
        QaSteps.signIn(Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get());
        View answer = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get().findViewById(R.id.answerView);
        TextView follow = answer.findViewById(R.id.attention);
        QaSteps.until(() -> ((TextView) answer.findViewById(R.id.userName)).length() > 0);     // the answer has loaded
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the follow request is answered, hence the poll.
        QaSteps.until(() -> "已关注".contentEquals(follow.getText()));
        // A newly built instance reads the follow state again, so 取消关注 here shows that the follow
        // was kept.
        TextView again = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get()   // opened again: followed
                .findViewById(R.id.answerView).findViewById(R.id.attention);
        QaSteps.until(() -> "取消关注".contentEquals(again.getText()));
        again.performClick();
        QaSteps.until(() -> !"取消关注".contentEquals(again.getText()));
        assertEquals("关注", again.getText().toString());
        // The toast text after unfollowing is the same word as the button's followed label.
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadedVideosReplyIsReadBeforeTheMainThreadHandlesIt() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        CountDownLatch bodyLetGo = new CountDownLatch(1);
        CountDownLatch headersSent = new CountDownLatch(1);
        AtomicBoolean handledWhileHeldBack = new AtomicBoolean();
        HttpServer vms = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        vms.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // The request body is drained before replying so the client finishes sending the file.
            while (in.read(new byte[8192]) >= 0) { }
            boolean upload = exchange.getRequestURI().getPath().endsWith("/servlet/BlUploadServlet");
            // A length of 0 makes the server use chunked encoding, so headers can go out before
            // the body exists.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().flush();                                      // the headers first
            if (upload) {
                headersSent.countDown();
                try {
                    // The handler waits up to 20 s; the watcher releases it once its 3 s sampling
                    // window ends.
                    bodyLetGo.await(20, TimeUnit.SECONDS);                          // the body comes later
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            exchange.getResponseBody().write((upload ? "{\"state\":\"true\",\"data\":[{\"url\":\"http://vms/v/run.mp4\"}]}"
                    : "{\"success\":true,\"data\":[{\"id\":\"77\",\"videoFramUrl\":\"http://vms/v/run.jpg\"}]}").getBytes("UTF-8"));
            exchange.close();
        });
        vms.start();
        Thread watcher = new Thread(() -> {                                             // while the body is held back
            try {
                headersSent.await(20, TimeUnit.SECONDS);
                // Samples the main thread's stack every 5 ms for 3000 ms after the headers have
                // been sent.
                for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(5)) {
                    for (StackTraceElement frame : main.getStackTrace()) {
                        // The flag is set only if the handler class appears on the main thread
                        // while the body is still being held back.
                        if (frame.getClassName().equals(MediaUploadResultHandler.class.getName())) handledWhileHeldBack.set(true);
                    }
                }
            } catch (InterruptedException ignored) {
            }
            bodyLetGo.countDown();
        });
        watcher.start();
        // The hosts are static on the companion and shared by every test, so their old values are
        // saved here and restored in finally.
        String vmsWas = SimpleUploadService.Companion.getVms();
        String cmsWas = SimpleUploadService.Companion.getSpider_cms();
        try {
            String host = "http://127.0.0.1:" + vms.getAddress().getPort();
            SimpleUploadService.Companion.setVms(host);
            SimpleUploadService.Companion.setSpider_cms(host);
            SimpleUploadService service = Robolectric.buildService(SimpleUploadService.class).create().get();
            AtomicReference<String> result = new AtomicReference<>();
            service.setUploadListener(new SimpleUploadListener() {
                @Override public void onUploadSuccess(MediaPack mediaPack) { result.set("uploaded"); }
                @Override public void onUploadFail(MediaPack mediaPack) { result.set("upload failed"); }
                @Override public void onBitRateConvertFail(MediaPack mediaPack) { result.set("convert failed"); }
            });
            File clip = new File(app.getCacheDir(), "run.mp4");
            try (FileOutputStream out = new FileOutputStream(clip)) {
                out.write(new byte[4096]);
            }
            MediaPack video = new MediaPack("t1", "夜跑", clip.getPath(), 0);

            service.upload(video);
            // Waits for whichever of the three listener callbacks fires first.
            QaSteps.until(() -> result.get() != null);
            assertFalse(handledWhileHeldBack.get());                                   // the main thread did not wait for the body
            assertEquals("uploaded", result.get());
            assertEquals("http://vms/v/run.mp4", video.getRemotePath());
            assertEquals("77", video.getVideoAudioId());
        } finally {
            // This releases the server handler if the test fails before the watcher does; counting
            // down an already released latch has no effect.
            bodyLetGo.countDown();
            watcher.join();
            vms.stop(0);
            SimpleUploadService.Companion.setVms(vmsWas);
            SimpleUploadService.Companion.setSpider_cms(cmsWas);
        }
    }

    /**
     * The stub server's Q&A part, whose data holds the questions array that the helpers below
     * search.
     */
    QaPart qa() {
        return server.part(QaPart.class);
    }

    /**
     * Returns the answer count of the question with that id, or -1 if no question has it.
     */
    int answersOf(int id) {
        for (JsonElement e : qa().data.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().getAsJsonArray("answers").size();
        }
        return -1;
    }

    /**
     * Returns the first question whose title matches exactly, or null if none does.
     */
    JsonObject question(String title) {
        for (JsonElement e : qa().data.getAsJsonArray("questions")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
