/*
 * Builds the views shown in a home top bar from TopBarItem settings, and holds the shared helpers
 * those views need. generateView reads each item's type and hands it to a per-type builder: text,
 * date, image, search box, tab layout, user icon, weather or points. The search and points
 * builders fill their views later from network callbacks. User icons go into the shared
 * circleImageViews list, so refreshLoginUI and noLoginUI can repaint every icon when the login
 * state changes.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.circleandburst.utils.LoginUtils
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.plugin.WeatherView
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.VerticalTextview

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONArray
import org.json.JSONObject

/**
 * Shared list of every user icon created by generateUserIcon; refreshLoginUI and noLoginUI loop
 * over all of its entries.
 */
var circleImageViews: MutableList<XUserView> = ArrayList()

/**
 * Builds a centered title label from the item's content, using the standard title text size.
 */
fun TopBarItem.generateTextView(context: Context): View {
    val textView = TextView(context)
    textView.setTextViewFont()
    textView.id = View.generateViewId()
    textView.gravity = Gravity.CENTER
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        context.resources.getDimension(R.dimen.home_title_bar_textsize)
    )
    textView.text = content
    // If font_color is missing or cannot be parsed, Color.parseColor throws and the label falls
    // back to the app's default title color.
    try {
        textView.setTextColor(Color.parseColor(font_color));
    } catch (e: Exception) {
        textView.setTextColor(DefaultBgUtil.getappfacTitleColor(context));
    }
    return textView
}

/**
 * Returns a date view for style 2 or style 3; for any other style it returns null, although the
 * TextView is still built and colored.
 */
fun TopBarItem.generateDateView(context: Context): View? {
    var tempView: View? = null;
    val timeDisplayView = TextView(context)
    timeDisplayView.setTextViewFont()
    val date = Date()
    // Uses the default locale; 5 March formats as "03/05".
    val format = SimpleDateFormat("MM/dd")
    val str = format.format(date)
    timeDisplayView.text = str
    // Style 2 returns the date TextView alone, centered vertically.
    if (2 == style) {
        timeDisplayView.id = View.generateViewId()
        timeDisplayView.gravity = Gravity.CENTER_VERTICAL
        tempView = timeDisplayView
        timeDisplayView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen14)
        );
    } else if (3 == style) {
        timeDisplayView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen13)
        );
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.addView(timeDisplayView)
        linearLayout.id = View.generateViewId()

        tempView = linearLayout


        val lunarDisplayView = TextView(context)
        lunarDisplayView.setTextViewFont()
        lunarDisplayView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen10)
        );
        lunarDisplayView.text = DateUtils.getLunarMonth() + DateUtils.getLunarDay()
        linearLayout.addView(lunarDisplayView)
        try {
            lunarDisplayView.setTextColor(Color.parseColor(font_color));
        } catch (e: Exception) {
            lunarDisplayView.setTextColor(DefaultBgUtil.getappfacTitleColor(context));
        }
    }


    // Runs for every style, so the date text gets the item's color or the default title color.
    try {
        timeDisplayView.setTextColor(Color.parseColor(font_color));
    } catch (e: Exception) {
        timeDisplayView.setTextColor(DefaultBgUtil.getappfacTitleColor(context));
    }
    return tempView;
}


/**
 * Layout params with wrap-content width and full parent height, vertically centered when
 * alignParent is true.
 */
fun generateLp(alignParent: Boolean = true): RelativeLayout.LayoutParams {
    val lp = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    if (alignParent) {
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp
}

/**
 * Same as the overload above, but the height is fixed at the top action bar height; the dimension
 * is truncated to whole pixels when converted to Int.
 */
fun generateLp(context: Context, alignParent: Boolean = true): RelativeLayout.LayoutParams {
    var widthHeight = context.resources.getDimension(R.dimen.top_action_bar_height).toInt()
    val lp = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, widthHeight
    )
    if (alignParent) {
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp
}


/**
 * Shows the default loading drawable at once, then starts loading the item's logo URL with
 * ToolBarIconLoadListener, which receives this ImageView.
 */
fun TopBarItem.generateImg(context: Context): View {
    var imageView = ImageView(context)
    imageView.id = View.generateViewId()
    imageView.adjustViewBounds = true;
    imageView.scaleType = ImageView.ScaleType.FIT_XY;

    imageView.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    GlideUtils.loadUrl(logo, context, ToolBarIconLoadListener(imageView))
    return imageView
}

/**
 * Inflates the bottom search box: a tinted search icon plus a rolling text list filled from the
 * hot-word request made with argument 1.
 */
fun TopBarItem.generateBottomSearchBox(context: Context): View {
    val view = LayoutInflater.from(context).inflate(R.layout.toolbar_bottom_serachtxtbox, null);
    // ORing 0xFF shifted left by 24 into 0x00BCBCBC gives 0xFFBCBCBC, the tint value passed with
    // the search icon.
    val tintIcon = ViewUtils.tintDrawable(
        0x00BCBCBC or (0xFF shl 24),
        R.drawable.toolbar_search_icon,
        context
    )
    val imageView = view.findViewById<ImageView>(R.id.toolbar_bottom_search_image)
    imageView.setImageDrawable(tintIcon)
    var verticalTextview: VerticalTextview = view.findViewById(R.id.toolbar_bottom_search_VerticalTextview)
    val callback = object: DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            var t = data.toString();
            var array: ArrayList<String> = ArrayList();
            if (data != null) {
                try {
                    if (data.state) {
                        var dataObject: JSONObject? = data.orginData?.optJSONObject("data")
                        var hotArray: JSONArray? = dataObject?.optJSONArray("hotWord");
                        array.clear()
                        if (hotArray != null) {
                            var length = hotArray.length();
                            var name = "";
                            for (i in 0 until length) {
                                var jsonObject = hotArray.optJSONObject(i)
                                // Joins hot words in pairs with "|". For names A, B, C: index 0
                                // stores A; index 1 adds "A|B"; index 2 stores C and, being the
                                // last index, adds "C". The result is ["A|B", "C"].
                                if (i % 2 == 0) {
                                    name = jsonObject.optString("hotName")
                                    if (i == hotArray.length() - 1) {
                                        array.add(name)
                                    }
                                } else if (i % 2 == 1) {
                                    name += "|" + jsonObject.optString("hotName");
                                    array.add(name);
                                }
                            }
                        }

                    }
                } catch (e: java.lang.Exception) {
                }
            }
            // A single empty string stands in when there is nothing to show, so setTextList never
            // gets an empty list.
            if (array.isEmpty()) {
                array.add("")
            }
            verticalTextview.setTextList(array)
            verticalTextview.startAutoScroll()

        }

        // On failure the list holds one empty string, and auto-scroll is not started.
        override fun fault(data: Any?) {
            var array: ArrayList<String> = ArrayList();
            array.addAll(listOf(""))
            verticalTextview.setTextList(array)
        }

    };
    // The request is sent before the styling calls below, and its callback fills the list whenever
    // it arrives.
    SearchDataInvoker(callback).getSearchHot(1)

    verticalTextview.setText(14f, 5, Color.parseColor("#FF999999"))
    verticalTextview.setTextStillTime(5000)
    verticalTextview.setAnimTime(500)
    // Every item, whatever its position, opens the search activity by class name.
    verticalTextview.setOnItemClickListener(object : VerticalTextview.OnItemClickListener {
        override fun onItemClick(position: Int) {
            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity")
        }
    })
    view.id = View.generateViewId()
    return view;
}


/**
 * Inflates the top search box. search_content chooses between a rolling list and a static text
 * button, and style chooses whether the voice search button is shown.
 */
fun TopBarItem.generateSearchBox(context: Context): View {
    val view = LayoutInflater.from(context).inflate(R.layout.toolbar_serachtxtbox, null);
    view.id = View.generateViewId()
    // Read with safe calls below, so the method keeps working if the layout has no searchVoice
    // view.
    var voiceSearchBtnView = view.findViewById<View>(R.id.searchVoice)
    val searchButton = view.findViewById<TextView>(R.id.text_old_search)
    var verticalTextview: VerticalTextview =
        view.findViewById(R.id.toolbar_bottom_search_VerticalTextview)

    if (1 == search_content) {// textview  或者 VerticalTextview
        searchButton.setVisibility(View.GONE)
        verticalTextview.setVisibility(View.VISIBLE);
        // Starts the rolling hot-article list and its refresh cycle; isFirst is true, so the text
        // styling is applied.
        setVerticalView(verticalTextview, context, true)

    } else {
        searchButton.setVisibility(View.VISIBLE)
        verticalTextview.setVisibility(View.GONE);
    }

    //设置样式（样式1则有语音搜索图标）
    if (1 == style) {
        voiceSearchBtnView?.setVisibility(View.VISIBLE)
        voiceSearchBtnView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent()
                // Opens the voice search screen by class name inside the calling context's
                // package.
                intent.setClassName(
                    context,
                    "com.fenralia.app.asr.VoiceRecognSearch"
                )
                context.startActivity(intent)
            }
        })

    } else {
        voiceSearchBtnView?.setVisibility(View.GONE);
    }
    return view;
}


/**
 * Fills a VerticalTextview with hot articles from the request made with argument 2, then schedules
 * itself to run again. isFirst controls whether the text styling is applied.
 */
fun setVerticalView(
    verticalTextview: VerticalTextview,
    context: Context,
    isFirst: Boolean
) {


    val callback = object: DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            var t = data.toString();
            var array: ArrayList<String> = ArrayList();
            if (data != null) {
                try {
                    if (data.state) {
                        var dataObject: JSONObject? = data.orginData?.optJSONObject("data")
                        var hotArray: JSONArray? = dataObject?.optJSONArray("hotArticle");
                        array.clear()
                        if (hotArray != null) {
                            var length = hotArray.length();
                            for (i in 0 until length) {
                                var jsonObject = hotArray.optJSONObject(i)
                                var name: String = jsonObject.optString("hotName")
                                var string =
                                    "<font color=\"#ffffffff\" font-size=\"14px\"></font><font color=\"#ffffffff\" font-size=\"14px\">" + name + "</font>"
                                // Only the first five names are kept, each wrapped in white font
                                // markup; the loop still walks the whole array.
                                if (array.size < 5) {
                                    array.add(string)
                                }
                            }
                        }

                    }
                } catch (e: java.lang.Exception) {

                }

            }
            // Placeholder text is shown when no names were parsed.
            if (array.isEmpty()) {
                array.add("搜索关键字")
            }
            // 这句代码不可少，（设置为true则支持 文字加颜色），否则无色
            verticalTextview.isSetHtml = true;
            verticalTextview.setTextList(array)
            verticalTextview.startAutoScroll()
        }

        // On failure only the placeholder text is set, and auto-scroll is not started again.
        override fun fault(data: Any?) {
            var array: ArrayList<String> = ArrayList();
            array.addAll(listOf("搜索关键字"))
            verticalTextview.setTextList(array)
        }

    };
    SearchDataInvoker(callback).getSearchHot(2)
    // Styling is applied on the first call only; later refresh calls pass false and just reload
    // the list.
    if (isFirst) {
        verticalTextview.setText(14f, 11, Color.parseColor("#ffffffff"))
        verticalTextview.setTextStillTime(5000)
        verticalTextview.setAnimTime(500)

    }
    // Set again on every refresh; any item opens the search activity.
    verticalTextview.setOnItemClickListener(object : VerticalTextview.OnItemClickListener {
        override fun onItemClick(position: Int) {
            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity")
        }
    })

    // 5 * 60 * 1000 = 300000 ms, so the list reloads every five minutes, with each run scheduling
    // the next through the view's own post queue.
    verticalTextview.postDelayed(object : Runnable {
        override fun run() {
            setVerticalView(verticalTextview, context, false)

        }
    }, 5 * 60 * 1000)
}


/**
 * Creates a round user icon, attaches the item to it and adds it to circleImageViews so that later
 * login updates reach it.
 */
fun TopBarItem.generateUserIcon(context: Context): View {
    var imageView = XUserView(context)
    imageView.isCircle = true
    imageView.topBarItem = this
    imageView.id = View.generateViewId()
    imageView.scaleType = ImageView.ScaleType.FIT_XY;

    circleImageViews.add(imageView)

    return imageView
}

/**
 * Loads the user's avatar into this icon as an oval bitmap; if loading fails, it uses the icon's
 * placeholder drawable instead.
 */
fun XUserView.loadUserIcon(userInfo: UserInfo) {
    //imageView.getContext()， 可能 tintview， 所以用searchTintContextHostActivity找到Activity引用
    val hostActivity = ViewUtils.searchTintContextHostActivity(context)
    // Does nothing once the host activity is finishing or destroyed, so no load starts for a
    // screen that is going away.
    if (hostActivity.isFinishing || hostActivity.isDestroyed) {
        return;
    }
    GlideUtils.loadUrl(userInfo.avatar,
        context,
        true,
        object : GlideUtils.SimpleGlidelistener() {
            override fun success(obj: Drawable?) {
                super.success(obj)
                // If the loaded drawable is not a BitmapDrawable, the safe cast gives null and
                // getOvalBitmap receives a null bitmap.
                setImageBitmap(GlideUtils.getOvalBitmap((obj as? BitmapDrawable)?.bitmap))
            }

            override fun failed() {
                super.failed()
                setImageBitmap(GlideUtils.getOvalBitmap((placeDrawable as? BitmapDrawable)?.bitmap))
            }

        })
}

/**
 * Loads this user's avatar into every registered icon.
 */
fun UserInfo.refreshLoginUI() {
    for (userView in circleImageViews) {
        userView.loadUserIcon(this)
    }
}

/**
 * Switches every registered icon back to the round default user icon.
 */
fun noLoginUI() {
    for (userView in circleImageViews) {
        userView.isCircle = true
        userView.showDefaultUserIcon()
    }
}


/**
 * A type that is null or names no TopBarControlType constant returns null. Other types with no
 * branch return null, but the pair's view can still be null when the
 * date style is unknown.
 */
fun TopBarItem.generateView(context: Context, isMiddle: Boolean = false): Pair<View?, TopBarItem>? {
    // Matches type against the enum constant names with exact, case-sensitive string equality.
    val controlType = TopBarControlType.values().firstOrNull { it.name == this.type }
    val view: View? = when (controlType) {
        TopBarControlType.text -> {
            this.generateTextView(context)
        }
        TopBarControlType.date -> {
            this.generateDateView(context)
        }
        TopBarControlType.voiceHelper, TopBarControlType.logo, TopBarControlType.qrCode, TopBarControlType.searchBtn -> {
            this.generateImg(context)
        }
        TopBarControlType.searchBox -> {
            this.generateSearchBox(context)
        }
        TopBarControlType.navigate -> {
            // A navigate item becomes the expandable tab layout when placed in the middle slot,
            // and a plain image otherwise.
            if (isMiddle) {
                this.generateMiddleTabLayout(context)
            } else {
                this.generateImg(context)
            }
        }
        TopBarControlType.member -> {
            this.generateUserIcon(context)
        }
        TopBarControlType.weather -> {
            this.generateWeatherView(context)
        }
        TopBarControlType.integral -> {
            this.generateIntegralView(context)
        }

        else -> {
            return null
        }
    }
    // The item is paired with its view so that callers keep the settings that produced it.
    return view to this
}

/**
 * Inflates the middle tab layout and starts loading the logo into its expand button. The layout
 * starts as GONE, and the button and container are passed to MiddleTabIconLoadListener inside
 * AtomicReference holders.
 */
fun TopBarItem.generateMiddleTabLayout(context: Context): View? {
    val view = LayoutInflater.from(context).inflate(R.layout._navtoolbarsecondtableyaout, null)
    val expand_container_taps = AtomicReference<RelativeLayout?>(view?.findViewById<RelativeLayout>(R.id.expand_container_taps))
    val expand_Btn = AtomicReference<ImageView?>(view?.findViewById<ImageView>(R.id.expand_Btn))
    expand_Btn.get()?.adjustViewBounds = true;
    GlideUtils.loadUrl(logo, context, MiddleTabIconLoadListener(expand_Btn, context, expand_container_taps))
    view?.visibility = View.GONE
    return view;
}

/**
 * True only for logo, qrCode and searchBtn, even though generateView also builds voiceHelper and
 * side navigate items with generateImg.
 */
fun TopBarItem.isImageIcon(): Boolean {
    // valueOf throws IllegalArgumentException for a name with no matching constant; a null type
    // becomes "", which also has no match.
    val controlType = TopBarControlType.valueOf(this.type ?: "");
    when(controlType) {
        TopBarControlType.logo, TopBarControlType.qrCode, TopBarControlType.searchBtn -> {
            return true
        }
        else -> return false
    }
}

/**
 * Checks the same way as isImageIcon, and throws for the same unknown names.
 */
fun TopBarItem.isWeather(): Boolean {
    val controlType = TopBarControlType.valueOf(this.type ?: "");
    when(controlType) {
        TopBarControlType.weather -> {
            return true
        }
        else -> return false
    }
}

/**
 * Checks the same way as isImageIcon, and throws for the same unknown names.
 */
fun TopBarItem.isSearchBox(): Boolean {
    val controlType = TopBarControlType.valueOf(this.type ?: "");
    when(controlType) {
        TopBarControlType.searchBox -> {
            return true
        }
        else -> return false
    }
}

/**
 * Starts an activity by its fully qualified class name within this context's own package.
 */
fun Context.startActivity(activity: String) {
    val i = Intent()
    i.setClassName(this, activity)
    startActivity(i)
}

fun Context.startActivity(clasz: Class<out Activity>) {
    val i = Intent()
    i.setClass(this, clasz)
    startActivity(i)
}

/**
 * Same as the string overload, but also sends the isPolitics flag as an extra.
 */
fun Context.startActivity(activity: String, isPolitics: Boolean) {
    val i = Intent()
    i.setClassName(this, activity)
    i.putExtra("isPolitics", isPolitics);
    startActivity(i)
}

/**
 * On an ad machine the density is multiplied by 3; for example, a reported density of 2.0 becomes
 * 6.0.
 */
fun Context.getDensity(): Float {
    val density = if (!Utility.isAdMachine(this)) {
        this.resources.displayMetrics.density
    } else {
        this.resources.displayMetrics.density * 3
    }
    return density
}

fun TopBarItem.generateWeatherView(context: Context): View {
    val weatherView =  WeatherView(context)
    weatherView.initWeather(this)
    weatherView.id = View.generateViewId()
    return weatherView
}

/**
 * Builds a points label that shows a placeholder until getPoint fills in the value. Tapping it
 * opens the screen matching click, or starts login.
 */
fun TopBarItem.generateIntegralView(context: Context): View {
    var textView: TextView = TextView(context)
    textView.setTextViewFont()
    textView.id = View.generateViewId()
    textView.gravity = Gravity.CENTER
    textView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        context.resources.getDimension(R.dimen.home_title_bar_textsize)
    )
    try {
        textView.setTextColor(Color.parseColor(font_color))
    } catch (e: Exception) {
        textView.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    // Points are requested only when the user is logged in; otherwise the placeholder with a dash
    // is shown.
    if (UserInfo.isLogin(context)) {
        val userInfo = UserInfo.getUserInfo(context);
        getPoint(userInfo, textView)
    } else {
        textView.text = "积分:—"
    }
    textView.setOnClickListener {
        // Login is checked at tap time, so a login after the view was built still opens the points
        // screen. A click value other than the two handled here makes the tap do nothing.
        when(click) {
            "normal_integral" -> {
                if (UserInfo.isLogin(context)) {
                    val intent = Intent()
                    // Launches by intent action, not by class name, so the match depends on intent
                    // filters declared elsewhere.
                    intent.setAction("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty");
                    context.startActivity(intent)
                } else {
                    LoginUtils.invokeLogin(context)
                }
            }
            "study_integral" -> {
                if (UserInfo.isLogin(context)) {
                    val intent = Intent()
                    intent.setAction("com.nortanix.StudyScoreActivity");
                    context.startActivity(intent)
                } else {
                    LoginUtils.invokeLogin(context)
                }
            }
        }

    }


    return textView;
}

/**
 * Maps click to a request type (1 for normal_integral, 2 for study_integral, 3 otherwise), then
 * writes the returned integral into textView.
 */
fun TopBarItem.getPoint(userInfo: UserInfo, textView: TextView) {
    val type: Int = when(click) {
        "normal_integral" -> 1
        "study_integral" -> 2
        else -> 3
    }

    DataInvokeUtil.member_integral(
        userInfo.token,
        userInfo.userid,
        type,
        object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                if (result.state) {
                    var jsonObject = result.orginData.optJSONObject("data");
                    // optInt gives 0 when the integral field is missing, so the label shows a 0
                    // value instead of the dash.
                    var integral = jsonObject.optInt("integral")
                    textView.text = "积分:" + integral
                } else {
                    textView.text = "积分:—"
                }
            }

            // Network failure and an unsuccessful state both fall back to the dash placeholder.
            override fun Failure(obj: Any) {
                textView.text = "积分:—"
            }

            override fun otherData(result: String) {
            }
        }, BaseMessageReciver()
    )
}
