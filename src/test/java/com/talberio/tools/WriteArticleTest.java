/*
 * Drives article writing from a signed-in account's author page against the stub server. `setUp`
 * binds the upload service, signs in through `SignInController`, opens the account from the column
 * and waits for the create card. `write()` opens the create sheet and returns the screen that an
 * option starts. The first test saves a text and picture draft, reopens it from the draft box and
 * publishes it with a cropped cover, answering picker and crop requests by hand. Other tests check
 * the empty title refusal and that each new place result replaces the list.
 */
package com.talberio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dralania.QaSteps;
import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.stubserver.WritePart;
import com.fenralia.testing.HomeScreen;
import com.google.gson.JsonObject;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.talberio.assistantwrite.adapter.PoiInfoAdapter;
import com.talberio.assistantwrite.ui.DraftBoxActivity;
import com.talberio.assistantwrite.ui.settings.LocationPickerActivity;
import com.talberio.assistantwrite.ui.settings.NextSettingActivity;
import com.talberio.assistantwrite.viewmodel.CoverViewModel;
import com.talberio.common.internal.FileUploadService;
import com.yalantis.ucrop.UCrop;
import com.yoake.photo.manager.ui.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.wordpressb.aztec.AztecText;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writing from the author page of one's own self-media account (政务号 → 市住建局, signed in as its writer 13900139000):
 * an article with text and a picture saved as a draft, found in the draft box, reopened and published with a cover;
 * an empty title refused; the place picker's list of the places around the map's point.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp")
public class WriteArticleTest {
    /**
     * Stub server started with the app; `part()` reads its writing records.
     */
    StubServer server;
    Application app;
    /**
     * The column's activity, from which the author page is started.
     */
    Activity home;
    MediaAuthorDetailActivity author;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // Starts logged out, so the sign-in below is the only one.
        UserInfo.loginOut(app);
        FileUploadService uploads = Robolectric.setupService(FileUploadService.class);  // what binding the service gives
        // Any `bindService` for this component now receives the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileUploadService.class), uploads.onBind(new Intent()));
        Fragment column = QaSteps.column(app, "政务号");
        home = column.getActivity();
        // Set when the login callback closes its page, which is one of the two conditions waited
        // on below.
        AtomicBoolean closed = new AtomicBoolean();
        // Logs in through the controller rather than through the login screen.
        new SignInController().login("13900139000", "appfactory", "654321", null, null, new AbsLoginCallBack(home) {
            @Override
            protected void finishCurrentPage() {
                closed.set(true);
            }
        });
        QaSteps.until(() -> closed.get() && UserInfo.isLogin(home));
        // Waits for the account's row to appear in the column.
        QaSteps.until(() -> QaSteps.text(column.getView(), "市住建局") != null);
        Thread.sleep(1100);                                                         // ComponentClickUtils' 1 s tap window
        QaSteps.tap(column.getView(), "市住建局");
        author = QaSteps.next(home, MediaAuthorDetailActivity.class);
        // The author page is ready once its create card shows.
        QaSteps.until(() -> author.findViewById(R.id.card_create_content).isShown());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The author page's 创作 sheet: the option of that id opens its screen. */
    <T extends Activity> T write(int option, Class<T> screen) {
        // Opens the create sheet, a dialog, so the option is looked up in the latest dialog.
        author.findViewById(R.id.tv_create_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Returns the activity that the option started, as the given type.
        return QaSteps.next(author, screen);
    }

    @Test
    public void anArticleWithAPictureIsSavedAsADraftReopenedFromTheDraftBoxAndPublished() throws Exception {
        // Option write1 opens the article editor.
        EditorActivity editor = write(R.id.write1, EditorActivity.class);
        ((EditText) editor.findViewById(R.id.inputTitle)).setText("老街改造进展");
        ((EditText) editor.findViewById(R.id.aztecEditor)).setText("居民议事会通过了改造方案。");
        editor.findViewById(R.id.addImageView).performClick();             // a picture from the phone
        PhotoPickerActivity picker = QaSteps.next(editor, PhotoPickerActivity.class);
        // The picker hands the picking to another activity for a result; the test answers it with
        // a file URI for the PNG from `picture()`.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The picker finishes once it has a result to pass back.
        QaSteps.until(picker::isFinishing);
        // The picker's result is forwarded by hand to the editor's pending request.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The stub logs the upload path once the picture is sent.
        QaSteps.until(() -> part().requests.contains("utils/fileStorage/upload/file"));
        AztecText body = editor.findViewById(R.id.aztecEditor);
        QaSteps.until(() -> body.getAllElementAttributes(attrs -> attrs.getValue("uploading") != null).isEmpty());   // the editor has the answer

        editor.onBackPressed();                                             // 保存草稿 in the exit sheet
        // Taps the save option of the exit sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_save_manuscript).performClick();
        QaSteps.until(editor::isFinishing);
        assertEquals("保存草稿成功!", ShadowToast.getTextOfLatestToast());
        // The stub's first stored article; the same object is asserted again after publishing, so
        // the stub must update that record in place.
        JsonObject draft = part().articles.values().iterator().next();
        // Status 0 marks the saved draft, and it must become 1 once published.
        assertEquals("0", draft.get("status").getAsString());
        assertTrue(draft.get("content").getAsString(), draft.get("content").getAsString().contains("http://127.0.0.1:8090/upload/"));  // the stored picture's url

        // Option write4 opens the draft box.
        DraftBoxActivity box = write(R.id.write4, DraftBoxActivity.class);
        ListView list = box.findViewById(R.id.talberio_box_list);
        QaSteps.until(() -> list.getAdapter().getCount() == 1);
        // Each entry of the draft box is the draft's title.
        assertEquals("老街改造进展", list.getAdapter().getItem(0));
        // A click at position 0 with no view opens that draft.
        list.performItemClick(null, 0, 0);
        EditorActivity again = QaSteps.next(box, EditorActivity.class);
        EditText title = again.findViewById(R.id.inputTitle);
        // The reopened draft loads asynchronously, so the test waits for its title.
        QaSteps.until(() -> "老街改造进展".contentEquals(title.getText()));

        NextSettingActivity.Companion.setPUBLISH(-1);                       // not asked yet: the page asks the server
        again.findViewById(R.id.nextButton).performClick();                 // 下一步: settings, a cover, 发布
        NextSettingActivity settings = QaSteps.next(again, NextSettingActivity.class);
        View pages = settings.findViewById(R.id.coverViewPager);
        // Waits for the server's answer to set PUBLISH to 1 and for the cover pager to lay out its
        // image view.
        QaSteps.until(() -> NextSettingActivity.Companion.getPUBLISH() == 1 && pages.findViewById(R.id.imageView) != null);
        pages.findViewById(R.id.imageView).performClick();                  // the first (4:3) page
        PhotoPickerActivity covers = QaSteps.next(settings, PhotoPickerActivity.class);
        // As for the body picture, the gallery request is answered with the PNG and the result is
        // forwarded to the settings page.
        Intent gallery = shadowOf(covers).getNextStartedActivityForResult().intent;
        shadowOf(covers).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        QaSteps.until(covers::isFinishing);
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;  // UCrop's screen writes the cut
        // The crop request names the file where its result is to be written.
        Uri cut = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The test writes that file itself by copying the PNG, in place of the crop screen's
        // output.
        Files.copy(picture().toPath(), new File(cut.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The crop result carries the same output URI back.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cut));
        // The cover is ready once `CoverViewModel` holds its URI.
        QaSteps.until(() -> ViewModelProviders.of(settings).get(CoverViewModel.class).getUri().getValue() != null);
        // Submits the settings, which publishes the draft.
        settings.findViewById(R.id.submit).performClick();
        QaSteps.until(settings::isFinishing);
        assertEquals(settings.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, draft.get("status").getAsInt());
        // The cover is stored as a URL under the stub's upload path.
        assertTrue(draft.get("logo").getAsString(), draft.get("logo").getAsString().startsWith("http://127.0.0.1:8090/upload/"));
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        // Only the body is filled, so the title stays empty.
        EditorActivity editor = write(R.id.write1, EditorActivity.class);
        ((EditText) editor.findViewById(R.id.aztecEditor)).setText("没有标题的正文");
        editor.findViewById(R.id.nextButton).performClick();
        // The refusal shows as a toast.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());              // no settings page
    }

    /** The place picker of an article's settings: the places around the map's new point replace those of the last. */
    @Test
    public void thePlacesOfTheMapsNewPointReplaceTheLastOnes() throws Exception {
        // The picker reads the map's starting point from the latlng extra.
        android.os.Bundle scene = new android.os.Bundle();
        scene.putParcelable("latlng", new com.baidu.mapapi.model.LatLng(30.25, 120.16));
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class,
                new Intent(app, LocationPickerActivity.class).putExtras(scene)).setup().get();
        // The map fragment sits in locationContainer.
        Fragment map = picker.getSupportFragmentManager().findFragmentById(R.id.locationContainer);
        // Reaches the listener the fragment gave its geocoder through the private fields mGeoCoder
        // and listener, so results can be fed in without a map service.
        OnGetGeoCoderResultListener geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "mGeoCoder"), "listener");
        geocoder.onGetReverseGeoCodeResult(places("湖滨银泰", "西湖文化广场"));           // the map's first point
        geocoder.onGetReverseGeoCodeResult(places("杭州东站"));                          // panned to the next
        RecyclerView list = map.getView().findViewById(R.id.recyclerView);
        // One row after two results: the second list replaced the first instead of being added to
        // it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("杭州东站", ((PoiInfoAdapter) list.getAdapter()).getPoiInfo(0).name);
    }

    /** The place picker's keyword search: the places of a second keyword replace those of the first. */
    @Test
    public void thePlacesOfANewKeywordReplaceTheLastOnes() throws Exception {
        android.os.Bundle scene = new android.os.Bundle();
        scene.putParcelable("latlng", new com.baidu.mapapi.model.LatLng(30.25, 120.16));
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class,
                new Intent(app, LocationPickerActivity.class).putExtras(scene)).setup().get();
        Fragment search = new com.talberio.assistantwrite.fragment.LocationSearchFragment();       // what the map's search bar opens
        // `commitNow` adds the fragment at once, so its view and search object exist on the next
        // line.
        picker.getSupportFragmentManager().beginTransaction().replace(R.id.locationContainer, search).commitNow();
        // The same reflective path as for the geocoder, here through mPoiSearch.
        com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener poiSearch = ReflectionHelpers.getField(ReflectionHelpers.getField(search, "mPoiSearch"), "listener");
        poiSearch.onGetPoiResult(found("湖滨银泰", "西湖文化广场"));                     // 西湖
        poiSearch.onGetPoiResult(found("杭州东站"));                                   // then 东站
        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("杭州东站", ((PoiInfoAdapter) list.getAdapter()).getPoiInfo(0).name);
    }

    /**
     * Builds a keyword search result with no error that holds one place for each name.
     */
    static com.baidu.mapapi.search.poi.PoiResult found(String... names) {
        com.baidu.mapapi.search.poi.PoiResult result = new com.baidu.mapapi.search.poi.PoiResult();
        result.error = SearchResult.ERRORNO.NO_ERROR;
        // Borrows the place list built by `places()` and puts it into the private allPoi field.
        ReflectionHelpers.setField(result, "allPoi", ReflectionHelpers.getField(places(names), "poiList"));
        return result;
    }

    /**
     * Builds a reverse geocode result with no error whose places carry only the given names, in
     * the given order.
     */
    static ReverseGeoCodeResult places(String... names) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.NO_ERROR;
        java.util.List<PoiInfo> found = new java.util.ArrayList<>();
        for (String name : names) {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            found.add(poi);
        }
        // The list goes into the private poiList field.
        ReflectionHelpers.setField(result, "poiList", found);
        return result;
    }

    /**
     * The stub's record of writing requests and stored articles.
     */
    WritePart part() {
        return server.part(WritePart.class);
    }

    /**
     * Writes a 64 by 48 bitmap of one colour as a PNG to the cache directory and returns the file.
     */
    File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3A7BD5);
        // Every call rewrites the same file, so the body picture, the cover and the crop copy all
        // use this one image.
        File file = new File(app.getCacheDir(), "street.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
