/*
 * Shows a centred weather widget whose layout is only inflated on demand: every constructor adds a
 * ViewStub, and initWeather inflates it, then asks DataInvokeUtil for weather at the global
 * latitude and longitude. A successful reply's "data" object is stored in a static cache and drawn
 * by updateWeather, which loads the icon with Glide, tints and resizes it, and fills the
 * temperature and weather labels. The cache and the call counter are static, so every WeatherView
 * shares them, and a later initWeather call first draws the cached data before the network
 * answers. initWeather must run before updateWeather, because it sets topBarItem and weatherIcon.
 */
package com.fenralia.app.reslib.view.plugin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.common.BaseIJsonParseable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.TopBarItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class WeatherView extends RelativeLayout {

    public WeatherView(Context context) {
        super(context);
        initWeatherResId(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeatherResId(context);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWeatherResId(context);
    }

    /**
     * Holds the ViewStub until initWeather inflates it, then the inflated layout; the instanceof
     * check below depends on this so inflation happens at most once per view.
     */
    protected View weatherContentView = null;

    protected ImageView weatherIcon;

    /**
     * Called from all three constructors, so the stub is always in place, centred and
     * wrap-content, before initWeather can inflate it.
     */
    protected void initWeatherResId(Context context) {
        weatherContentView = new ViewStub(context, R.layout.layout_weather);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.alignWithParent = true;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(weatherContentView, lp);
    }

    TopBarItem topBarItem;

    /**
     * Requests go out on every call, including repeat calls on the same view; the style is sent as
     * a string, or as an empty string when bar is null.
     */
    public void initWeather(TopBarItem bar) {
        this.topBarItem = bar;
        if (weatherContentView != null && weatherContentView instanceof ViewStub) {
            weatherContentView = ((ViewStub) weatherContentView).inflate();
            weatherIcon = Utility.findViewById(weatherContentView, R.id.weatherIcon);
        }

        // 非首次创建时先用缓存的天气数据显示
        if (createTimes > 0 && buffer != null) {
            updateWeather(buffer);
        }

        DataInvokeUtil.getWeather(AppFactoryGlobalConfig.latitude, AppFactoryGlobalConfig.longitude, bar != null ? bar.getStyle() + "" : "", "juhe", new LoadNetworkBack<BaseIJsonParseable>() {
            @Override
            public void Suceess(BaseIJsonParseable data) {
                // Only a reply with state true touches the cache or the display; otherData and
                // Failure do nothing, so the last shown values remain.
                if (data.state) {
                    JSONObject jsonObject = data.orginData.optJSONObject("data");
                    // Stored statically so that any WeatherView initialised later can show this
                    // reply at once.
                    buffer = jsonObject;
                    updateWeather(jsonObject);
                }
            }

            @Override
            public void otherData(String orginData) {

            }

            @Override
            public void Failure(Object orginData) {

            }
        }, new BaseIJsonParseable());

        // Counts initWeather calls across all instances, so even the first call on a second
        // WeatherView reuses the cached data.
        createTimes++;
    }

    static int createTimes = 0;

    static JSONObject buffer;

    /**
     * A null argument or a missing "today" object yields empty strings, so the labels are cleared
     * and Glide is given an empty icon URL.
     */
    void updateWeather(JSONObject jsonObject) {
        JSONObject info = null;
        if (jsonObject != null) {
            info = jsonObject.optJSONObject("today");
        }

        String icon = info != null ? info.optString("weather_icon") : "";
        GlideUtils.loadUrl(icon, getContext(), new GlideUtils.SimpleGlidelistener() {
            @Override
            public void success(Drawable resource) {
                super.success(resource);
                // The icon keeps its aspect ratio at the dimen18 height; for example, a 64x32
                // drawable gives sc 2.0, and with dimen18 at 36px the width becomes 72.
                float sc = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                int newW = (int) (sc * getContext().getResources().getDimensionPixelOffset(R.dimen.dimen18));
                // An exception from a null topBarItem or an unparseable font colour is printed,
                // and the icon is shown untinted.
                try {
                    resource = Utility.tintDrawable(Color.parseColor(topBarItem.getFont_color()), resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                weatherIcon.setImageDrawable(resource);

                // If the icon has no layout params yet, the width is applied just before its next
                // draw; the listener removes itself, so it runs only once.
                if (weatherIcon.getLayoutParams() != null) {
                    weatherIcon.getLayoutParams().width = newW;
                    weatherIcon.requestLayout();
                } else {
                    weatherIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            weatherIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                            weatherIcon.getLayoutParams().width = newW;
                            weatherIcon.requestLayout();
                            return true;
                        }
                    });
                }
            }
        });

        String temp = info != null ? info.optString("temperature") : "";
        String weather = info != null ? info.optString("weather") : "";

        // These lookups only find the labels once the stub has been inflated in initWeather.
        TextView weatherLabel = findViewById(R.id.temperature);
        TextView weatherStatus = findViewById(R.id.weather);
        try {
            // Only the temperature label takes the bar's font colour; the weather label keeps its
            // layout colour.
            weatherLabel.setTextColor(Color.parseColor(topBarItem.getFont_color()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        weatherLabel.setText(temp);
        weatherStatus.setText(weather);
    }
}
