/*
 * Lets the user switch the app language. The list shows the keys of the Language map, and each
 * row's text is that key's value. Tapping the system's current locale just closes the screen; any
 * other choice opens a confirmation dialog. Confirming saves the code in AppConfig, builds a
 * context for the new locale, and fetches the server config. On success the config is cached and
 * applied, and a splash broadcast is sent before the home screen relaunches on a cleared task. If
 * the fetch does not succeed, restart() kills the process and an alarm relaunches the app.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Process;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.home.HomeActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.ContextWrapperX;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.Language;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.reslib.view.SimpleDialog;

import java.util.Arrays;
import java.util.List;

public class LanguageChooseActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener {
    protected ListView languageList;
    protected LanguageListAdapter languageListAdapter;
    /**
     * Created on first use and reused for later taps.
     */
    LanguageChooseDialg languageChooseDialg;
    List<String> languageListArray;
    Language language;
    /**
     * Holds the locale-switched context from changeLanguage, which is handed to
     * DataInvokeUtil.initVariable before the config fetch.
     */
    Context contextWrapper;
    SimpleDialog simpleDialog;

    /**
     * Carries the tapped map key from onItemClick to the dialog's confirm handler, which expects
     * it in language_region form.
     */
    String choose;
    /**
     * Name of the cache file that stores the raw server-config response.
     */
    protected final String ConfigFileName = "configuration.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_language_choose);
        setContentData();
    }

    protected void setContentData() {
        languageList = (ListView) Utility.findViewById(mRootView, R.id.languageList);
        languageList.setOnItemClickListener(this);
        language = new Language(this);
        String[] languagesKey = new String[language.getLanguageMap().keySet().size()];
        languageListArray = Arrays.asList(language.getLanguageMap().keySet().toArray(languagesKey));
        languageListAdapter = new LanguageListAdapter(this);
        languageListAdapter.setListContentData(languageListArray);
        languageList.setAdapter(languageListAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        choose = languageListAdapter.getItem(position);
        // Compares against the system locale, not the app's saved language, and ignores case. For
        // example, system locale zh_TW gives "zh_tw", which matches a key "zh_TW".
        String lowerCase = ContextWrapperX.getSystemLocale(getResources().getConfiguration()).toString().toLowerCase();
        if (choose.toLowerCase().equals(lowerCase)) {
            finish();
        } else {
            // The dialog gets the display name, which is the map value, not the key.
            showSureDialog(language.getLanguageMap().get(languageListAdapter.getItem(position)));
        }

    }

    protected void showSureDialog(String languageName) {
        if (languageChooseDialg == null) {
            languageChooseDialg = new LanguageChooseDialg(this);
        }
        languageChooseDialg.setCancelable(true);
        languageChooseDialg.show();
        // The text is set after show(). This works because the dialog found its views in its
        // constructor.
        languageChooseDialg.setLanguageChoose(languageName);
    }

    /**
     * Fetches the server configuration for the newly chosen language.
     */
    protected void getNewLanguageConfig() {
        // The dialog cannot be cancelled, so the user cannot leave while the language config is
        // being fetched.
        if (simpleDialog == null) {
            simpleDialog = new SimpleDialog(this);
            simpleDialog.setCancelable(false);
        }
        simpleDialog.updateText(R.string.app_is_switch_language);
        simpleDialog.show();
        DataInvokeUtil.getServerAppConfig(this, new LoadNetworkBack<BaseMessageReciver>() {

            @Override
            public void Suceess(BaseMessageReciver suceessResult) {
                if (suceessResult.state) {

                    // The raw response is cached first, then its "data" object is applied. The
                    // splash image URL is then read from the freshly applied configuration.
                    FileUtil.saveData(suceessResult.orginData.toString(), FileUtil.CACHE, ConfigFileName);
                    AppFactoryGlobalConfig.initServerConfig(suceessResult.orginData.optJSONObject("data"), false, LanguageChooseActivity.this.getApplicationContext());
                    updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).getStarting_img());
                } else {
                    // A response whose state is false, a failure, and any extra data all end in
                    // restart(). Only a successful state reaches clearReCreate.
                    restart();
                    return;
                }
                clearReCreate();
            }

            @Override
            public void Failure(Object failureResult) {
                restart();
            }

            @Override
            public void otherData(String extraData) {
                restart();
            }
        }, new BaseMessageReciver());

    }

    protected void clearReCreate() {
        // Live and on-demand audio are stopped before the task is rebuilt.
        KillMusicUtils.stopAudioLive(this);
        KillMusicUtils.stopAudioVod(this);
        Intent intent = HomePageEntrance.getHomeActivity2(this);
        // NEW_TASK with CLEAR_TASK removes every existing activity, so every screen is rebuilt
        // under the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Both dialogs are dismissed before finishing, so no dialog window stays attached to the
        // finishing activity.
        if (languageChooseDialg != null) {
            languageChooseDialg.dismiss();
        }
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
        finish();
    }


    protected void updateSplashService(String url) {
        // Broadcast with action "AppGlobalBroadcast", carrying this package name, code 1 and the
        // new splash image URL.
        Intent broadcast = new Intent();
        broadcast.setAction("AppGlobalBroadcast");
        broadcast.putExtra("pkg", getPackageName());
        broadcast.putExtra("code", 1);
        broadcast.putExtra("url", url);
        sendBroadcast(broadcast);
    }


    /**
     * Schedules a relaunch of the home screen and kills the current process.
     */
    public void restart() {
        // The toast is shown first, and then the relaunch is scheduled before the process dies.
        ToastUtil.show(this, R.string.failed_getlanguage_restart);
        Intent mStartActivity = new Intent(this, HomeActivity.class);
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int mPendingIntentId = 10010;
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so repeated
        // restarts leave only one pending relaunch.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system, so it survives the kill and opens HomeActivity about
        // 1200 ms later, waking the device if needed.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1200L, mPendingIntent);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void finish() {
        // Empties the map that the list and dialog read from. finish() runs both on tapping the
        // current system language and from clearReCreate.
        LanguageChooseActivity.this.language.getLanguageMap().clear();
        super.finish();
    }

    public class LanguageListAdapter extends BaseAdaptor<String> implements InterfaceLayout {


        public LanguageListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row text is the map value for this row's key.
            String itemTitle = LanguageChooseActivity.this.language.getLanguageMap().get(getItem(position));
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
            }

            TextView fontSizeTitle = (TextView) Utility.findViewById(convertView, R.id.languageName);
            ImageButtonX fontSizeChooses = (ImageButtonX) Utility.findViewById(convertView, R.id.languageChoose);
            // A row is highlighted when getCurrentLanguage() equals its display name, not its key.
            if (LanguageChooseActivity.this.language.getCurrentLanguage().equals(itemTitle)) {
                /** Highlight the current language */
                fontSizeTitle.setTextColor(0xffEA413C);
                fontSizeChooses.normalImg = fontSizeChooses.pressImg = ContextCompat.getDrawable(mContext, R.drawable.fontsize_itemchoose);
                fontSizeChooses.updateEffDrawable();
            } else {
                fontSizeTitle.setTextColor(0xff333333);
                fontSizeChooses.normalImg = fontSizeChooses.pressImg = ContextCompat.getDrawable(mContext, R.drawable.fontsize_itemunchoose);
                fontSizeChooses.updateEffDrawable();
            }
            fontSizeTitle.setText(itemTitle);
            return convertView;
        }


        @Override
        public int getLayoutResID() {
            return R.layout.aappfactory_language_item;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_languagechoose;
    }


    /**
     * Confirmation dialog. Tapping the language_choose_current text confirms the switch, and
     * tapping cancel only dismisses the dialog.
     */
    class LanguageChooseDialg extends Dialog implements View.OnClickListener {
        TextView language_choose_current;
        TextView cancel;
        TextView app_language_choose_title;

        void setLanguageChoose(String languageName) {
            String old_app_language_choose_title = getResources().getString(R.string.app_language_choose_title);
            // Every "*" in the title resource is replaced by the language name. The same is done
            // for the confirm text below.
            old_app_language_choose_title = old_app_language_choose_title.replace("*", languageName);
            app_language_choose_title.setText(old_app_language_choose_title);

            String old_language_choose_current = getResources().getString(R.string.language_choose_current);
            old_language_choose_current = old_language_choose_current.replace("*", languageName);
            language_choose_current.setText(old_language_choose_current);
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Transparent, full-screen dialog window
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            // -1 is the value of MATCH_PARENT, so the layout is set to full screen on both axes
            // again.
            getWindow().setLayout(-1,-1);
        }


        public LanguageChooseDialg(Context context) {
            super(context);
            // The content is set in the constructor, so the views exist before setLanguageChoose
            // runs.
            setContentView(R.layout.language_change_dialog);
            app_language_choose_title = (TextView) Utility.findViewById(getWindow(), R.id.app_language_choose_title);
            language_choose_current = (TextView) Utility.findViewById(getWindow(), R.id.language_choose_current);
            cancel = (TextView) Utility.findViewById(getWindow(), R.id.cancel);
            cancel.setOnClickListener(this);
            language_choose_current.setOnClickListener(this);
            TextPaint tp = cancel.getPaint();
            tp.setFakeBoldText(true);

        }

        @Override
        public void show() {
            super.show();

        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.language_choose_current) {
                // The key is split on "_". For example, "zh_tw" gives "zh" and "tw" and is saved
                // as "zh_TW", while changeLanguage receives the region as it was split.
                String[] split = choose.split("_");
                String languageCode = split[0]; //zh or jp or other
                String regionCode = split[1]; //TW / CH / EN
                new AppConfig(LanguageChooseActivity.this).setAppLanguage(languageCode + "_" + regionCode.toUpperCase());
                LanguageChooseActivity.this.contextWrapper = ContextWrapperX.changeLanguage(getApplicationContext(), languageCode, regionCode, false);
                DataInvokeUtil.initVariable(LanguageChooseActivity.this.contextWrapper);
                // The dialog stays open during the fetch and is dismissed in clearReCreate.
                getNewLanguageConfig();
            } else if (id == R.id.cancel) {
                dismiss();
            }
        }
    }

}
