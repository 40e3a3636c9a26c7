/*
 * A bottom navigation tab, built as a radio button, that loads an unchecked and a checked icon for
 * one ModuleItem from a resource ID, a local file name or URLs loaded through Glide. Each icon is
 * scaled and stored either as a compound image (uncheckedDrawable/checkedDrawable) or as a
 * tab-wide background image (uncheckedBgDrawable/checkedBgDrawable); the server's
 * first_navigate_style decides which, and updateEffDrawable is then called. After
 * resetBgDrawable(width, height), initBgDrawable centres both background images on bitmaps the
 * size of the view and combines them into a checked/unchecked StateListDrawable, waiting for
 * layout if needed. onDraw can also paint a tinted top-circle shape behind a big-icon tab in style
 * 2.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 底部导航按钮
 */
public class HomeNavigateRadioBtn
        extends RadioButtonX
{

	public static final String TAG= HomeNavigateRadioBtn.class.getSimpleName();
	public boolean isOnlyImg = false;
	/**
	 * Shared by both drawCircleTitleBg overloads; its colour is reset on every draw, so no colour
	 * carries over between frames.
	 */
	private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Context context ;
	private ModuleItem moduleItem;
	/**
	 * Colour used to tint the top circle and the lower rectangle; it starts at 0 until
	 * setCircleTitleBgColor changes it.
	 */
	private int circleTitleBgColor=0;
	/**
	 * Starts true, so by default the rectangle under the circle is painted transparent and only
	 * the tinted circle shows.
	 */
	private boolean bottomTransparent=true;

	public HomeNavigateRadioBtn(Context context)
    {
        super(context);
        this.context = context;
        // Only this constructor loads topOvalMaskDrawable; the drawing code below loads
        // top_circle_bg again on each frame instead.
        topOvalMaskDrawable = ContextCompat.getDrawable(context, R.drawable.top_circle_bg);
        setWillNotDraw(false);//这里要设置为false，因为默认为true，不写的话不能调用ondraw
    }

    /**
     * Unlike the one-argument constructor, this one and the three-argument one leave
     * topOvalMaskDrawable null and do not call setWillNotDraw(false).
     */
    public HomeNavigateRadioBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public HomeNavigateRadioBtn(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
	/**
	 * 设置默认图形
	 */
	public void setDefaultState(ModuleItem moduleItem) {
        // When this method calls itself, the field ends up holding the rebuilt item, which copies
        // isBigIco, so onDraw still sees the right flag.
        this.moduleItem = moduleItem;
		// A positive normal resource ID selects the direct-resource path; otherwise the else
		// branch turns a local path or the defaults into resource IDs and calls this method again.
		if (moduleItem.imgNormalResId > 0)
        {
            // The normal icon resource must be a BitmapDrawable, or this cast throws.
            BitmapDrawable defaultImageLoadDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, moduleItem.imgNormalResId);

            //未选中图片装载
            uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(defaultImageLoadDrawable.getBitmap()));
            Log.e("ADFGH","setDefaultState2 uncheckedDrawable  "+ uncheckedDrawable);
			// In style 1 the icons become full-tab backgrounds made by zoomEmptyTxtDrawable; in
			// any other style they stay as scaled compound images.
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1)
			{
			    //大图标 主题色底色加透明图标
                defaultImageLoadDrawable.setAntiAlias(true); // 设置抗锯齿

                //非透明导航图标底色图片顶部悬浮居中显示
                //未选中绘制图标底色不带四角
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style != 1)
                {
                    //大图标样式图标底
					uncheckedBgDrawable = new BitmapDrawable(defaultImageLoadDrawable.getBitmap());
                }
				else
				{
                    uncheckedBgDrawable = new BitmapDrawable(getResources() , zoomEmptyTxtDrawable(defaultImageLoadDrawable.getBitmap()));
				}
			}
			else
			{
				//小图标
				uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(defaultImageLoadDrawable.getBitmap()));
                Log.e("ADFGH","setDefaultState uncheckedDrawable  "+ uncheckedDrawable);
			}

			// A positive pressed resource ID gives its own checked image; otherwise the checked
			// image is made from the normal bitmap, and only then is setTint applied with the main
			// colour.
			if (moduleItem.imgPressResId > 0)
            {
                BitmapDrawable tmpBitmap = (BitmapDrawable) ContextCompat.getDrawable(context, moduleItem.imgPressResId);

				//选中图片装载
				if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1)
				{
					tmpBitmap.setAntiAlias(true); // 设置抗锯齿

					//大图标样式图标底
					if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style != 1)
                    {
                        checkedBgDrawable = new BitmapDrawable(tmpBitmap.getBitmap());
                    }
                    else
                    {
                        checkedBgDrawable = new BitmapDrawable(getResources() , zoomEmptyTxtDrawable(tmpBitmap.getBitmap()));
                    }

                }
				else
				{
                    checkedDrawable = new BitmapDrawable(getResources() , zoomeBitmap(tmpBitmap.getBitmap()));
                }

				updateEffDrawable();

			}
			else
			{
				if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1)
				{
					//大图标样式图标色块
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style != 1)
                    {
                        checkedBgDrawable = new BitmapDrawable(getResources(), defaultImageLoadDrawable.getBitmap());
                    }
                    else
                    {
                        checkedBgDrawable = new BitmapDrawable(getResources() , zoomEmptyTxtDrawable(defaultImageLoadDrawable.getBitmap()));
                    }

                }
				else
				{
                    // In style 1 this path stores nothing in checkedDrawable, so a caller that
                    // changes styles should expect only the background fields to be set there.
                    checkedDrawable = new BitmapDrawable(getResources() , zoomeBitmap(Bitmap.createBitmap(defaultImageLoadDrawable.getBitmap())));
                }

				updateEffDrawable();
                setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor() , uncheckedTextColor);

            }
		}
		else
        {
            //加载本地图片资源
			if (!TextUtils.isEmpty(moduleItem.imgNormalLocalPath))
            {
                // The local path is reduced to a file name without its extension and looked up as
                // a drawable. For example, "icons/home.png" is looked up as "home".
                int resid = Utility.getResId(context , FileUtil.getFileNameNoSuffix(moduleItem.imgNormalLocalPath),"drawable");
                int resid2 = Utility.getResId(context , FileUtil.getFileNameNoSuffix(moduleItem.imgPressLocalPath),"drawable");
                // If the normal image cannot be found, both images fall back to the bundled
                // defaults. If only the pressed one is missing, resid2 stays non-positive and the
                // recursive call builds the checked image from the normal one.
                if(resid <= 0)
                {
                    resid = R.drawable.default_navigate_normal;
                    resid2 = R.drawable.default_navigate_checked;
                }
                // The recursion ends after one level, because the rebuilt item always carries a
                // positive normal resource ID.
                setDefaultState(new ModuleItem(moduleItem.name, resid , resid2, moduleItem.imgNormalUrl, moduleItem.imgPressUrl ,moduleItem.type , moduleItem.isBigIco));
            }
			else  //显示默认图片
            {
                setDefaultState(new ModuleItem(moduleItem.name, R.drawable.default_navigate_normal, R.drawable.default_navigate_checked, moduleItem.imgNormalUrl, moduleItem.imgPressUrl ,moduleItem.type , moduleItem.isBigIco));
            }
		}

	}

    /**
	 * 缩放图形
	 *
	 * @param bitmap
     */
    private Bitmap zoomeBitmap(Bitmap bitmap) {
        int btn_width;
        int btn_height;
        // Both branches give the same size, so the result depends only on
        // home_bottom_navigatbtn_height and the bitmap's aspect ratio.
        if (getCompoundPaddingTop() > 0)
        {
            getCompoundPaddingTop();
            btn_height = bitmap.getHeight();
            btn_width = bitmap.getWidth();
        }
        else
        {
            int home_table_containter_paddingtop_default = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingtop);
            int home_table_containter_paddingbottom_default = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingbottom);
            float btn_default_height = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height);
            float text_heigth = Utility.getTextViewHeight(this);
            float text_padding = getCompoundDrawablePadding();
            btn_height = bitmap.getHeight();
            btn_width = bitmap.getWidth();
        }
        float btn_height1 = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigatbtn_height);
        float defaultImageHeight = btn_height1;
        // The height is fixed to the dimension and the width keeps the aspect ratio. A 90×120
        // bitmap with a 60 px target gives 60/120×90 = 45, so it is scaled to 45×60. The float
        // division keeps fractions, and a zero-height bitmap would give an infinite width.
        float defaultImageWidth = btn_height1 / bitmap.getHeight() * bitmap.getWidth();

        return BitmapUtil.zoomBitmap(bitmap, defaultImageWidth, defaultImageHeight);
    }

	/**
	 * 缩放图形
	 *
	 * @param bitmap
	 */
	public Bitmap zoomeBitmap4PersonMore(Bitmap bitmap) {
		int btn_width;
		int btn_height;
		int home_table_containter_paddingtop_default = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingtop);
		int home_table_containter_paddingbottom_default = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingbottom);
		float btn_default_height = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height);
		float text_heigth = Utility.getTextViewHeight(this);
		float text_padding = getCompoundDrawablePadding();
		btn_height = bitmap.getHeight();
		btn_width = bitmap.getWidth();

		// Unlike zoomeBitmap, this method never checks the compound padding, so the fixed "mine"
		// and "more" icons always get the standard button height.
		float btn_height1 = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigatbtn_height);
		float defaultImageHeight = btn_height1;
		float defaultImageWidth = btn_height1 / bitmap.getHeight() * bitmap.getWidth();

		return BitmapUtil.zoomBitmap(bitmap, defaultImageWidth, defaultImageHeight);
	}

	/*
	 * 1.加载未选中图片
	 * 2.是否有设置选中图片
	 * 3a. 有 则加载设置选中图片
	 *      加载失败,用未选中图片,效果滤镜
	 * 3b. 无 直接采用滤镜来
	 *
	 * */
	public void loadUnCheckedImg(final ModuleItem item) {
		// Glide loads the unchecked image first, and only a successful load goes on to load the
		// checked image, so the checked fallback below can rely on the unchecked image already
		// being stored.
		GlideUtils.loadUrl(item.imgNormalUrl, getContext(), null, true, new GlideUtils.SimpleGlidelistener() {
			@Override
			public void failed() {
				super.failed();
				// On failure the item's resource IDs or local paths are used instead, through the
				// same path as a purely local tab.
				setDefaultState(item);
				postInvalidate();
			}

			@Override
			public void success(Drawable bitmap) {
				super.success(bitmap);
				// Only a BitmapDrawable is accepted for the unchecked state. A GIF or any other
				// type goes to failed(), which falls back to the local images.
				if (bitmap != null && bitmap instanceof BitmapDrawable) {

					if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1)
                    {
                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style != 1)
                        {
                            //小图标 图标居中
                            uncheckedBgDrawable = (BitmapDrawable) bitmap;
                        }
                        else
                        {
                            //大图标样式未选中图标都悬浮
                            uncheckedBgDrawable = new BitmapDrawable(getResources() , zoomEmptyTxtDrawable(((BitmapDrawable) bitmap).getBitmap()));
                        }
                    }
					else
                    {
                        uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(((BitmapDrawable) bitmap).getBitmap()));
                    }

					Log.d(TAG, "load unchecked res complete " + item.imgNormalUrl);

					//没有设置选中图标时 用未选中图标作为选中图标
					if (TextUtils.isEmpty(item.imgPressUrl)) {
						item.imgPressUrl = item.imgNormalUrl;
						loadCheckedImg(item);
					} else {
						loadCheckedImg(item);
					}
				} else {
					failed();
				}
			}

		});
	}

	/**
	 * 加载选中图标，失败时由未选中图标生成选中图标
	 */
	private void loadCheckedImg(final ModuleItem item) {
		// A failed load, or a result that is neither a bitmap nor a GIF, makes the checked image
		// from uncheckedDrawable. That field must already hold a BitmapDrawable, or the cast in
		// failed() throws.
		GlideUtils.loadUrl(item.imgPressUrl, getContext(), null, true, new GlideUtils.SimpleGlidelistener() {
			@Override
			public void failed() {
				super.failed();

				//加载选中图标失败 则使用未选中图标 取代选中图标
				//仅支持大小样式图标都能有 选中 底色
				if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1)
                {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style != 1)
                    {
						//小图标
						BitmapDrawable drawable = new BitmapDrawable(getResources(),
								Bitmap.createBitmap(((BitmapDrawable) uncheckedDrawable).getBitmap()));
						checkedBgDrawable = drawable;
                    }
					else
					{
						//大图标
						BitmapDrawable uncheckdraw = new BitmapDrawable(getResources() , zoomEmptyTxtDrawable(((BitmapDrawable) uncheckedDrawable).getBitmap()));
						checkedBgDrawable = uncheckdraw;
					}

                }
				else
                {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(),
                            zoomeBitmap(Bitmap.createBitmap(((BitmapDrawable) uncheckedDrawable).getBitmap())));
                    checkedDrawable = drawable;
                }

				updateEffDrawable();
				// Tinting is applied only when the checked image was derived, so the unchecked and
				// checked states still look different.
				setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor() , uncheckedTextColor);

				postInvalidate();
			}

			@Override
			public void
			success
                    (final Drawable drawable) {
				super.success(drawable);
				// A bitmap result is scaled or padded the same way as the unchecked image in the
				// same style.
				if (drawable != null && drawable instanceof BitmapDrawable) {

					if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1)
					{
						// 色块样式
                        if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style != 1)
                        {
                            //选中图片处理 小图标样式 不需要图标底为圆方块 直接显示图标就行
                            BitmapDrawable selectBg = (BitmapDrawable) drawable;
                            checkedBgDrawable = selectBg;
                        }
                        else
                        {
                            //选中图片圆角方块底 加载图片图层
                            BitmapDrawable selectBg = new BitmapDrawable(getResources() , zoomEmptyTxtDrawable( ((BitmapDrawable) drawable).getBitmap()));
                            checkedBgDrawable = selectBg;
                        }
                    }
					else
					{
						//选中图片 小图标样式处理
						BitmapDrawable selectDraw = new BitmapDrawable(getResources(), zoomeBitmap(((BitmapDrawable) drawable).getBitmap()));
						checkedDrawable = selectDraw;
					}

					updateEffDrawable();

					Log.d(TAG, "load checked res complete  " + item.imgPressUrl);
				} else if (drawable != null && drawable instanceof GifDrawable) {
					((GifDrawable) drawable).start();

					if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1)
					{
						// 色块样式
                        if(AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style != 1)
                        {
							//选中图片处理 暂时不需要处理动画
							checkedBgDrawable = drawable;
                        }
                        else
                        {
                            checkedBgDrawable = drawable;
                        }
                    }
					else
					{
						//选中图片 小图标样式处理
                        checkedDrawable = drawable;
                    }

					updateEffDrawable();
				} else {
					failed();
				}
				// postInvalidate is used because these callbacks may run off the UI thread; it
				// also runs after the failed() path above.
				postInvalidate();
			}

		});

	}

	/**
	 * Draws the icon as a square with sides of dimen25 on a transparent bitmap one tab wide,
	 * centred horizontally and 2 px from the top. The tab width is the screen width divided by the
	 * number of navigation entries; for example, 1080/5 = 216, and with a 75 px icon the left edge
	 * is (216−75)/2 = 70. A navigation list with no entries makes the integer division throw
	 * ArithmeticException.
	 */
	protected Bitmap zoomEmptyTxtDrawable(Bitmap bitmap) {
        //每个页签的宽度和图标高度
        int itemWidth = context.getResources().getDisplayMetrics().widthPixels / AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigates().size();
        int height = context.getResources().getDimensionPixelOffset(R.dimen.dimen25);

        //创建一个跟图层宽高一致的Bitmap对象实例
        Bitmap pBitmap = Bitmap.createBitmap(itemWidth, height , Bitmap.Config.ARGB_8888);

        //在该Bitmap上绘制的画布
        Canvas pCanvas = new Canvas(pBitmap);

        //画笔
        Paint p2 = new Paint();
        p2.setFilterBitmap(true);
        p2.setStyle(Paint.Style.FILL);
        p2.setColor(Color.RED);

        pCanvas.drawBitmap(pBitmap, 0 , 0, p2);

        //绘制图标图片
        Bitmap map = BitmapUtil.zoomBitmap(bitmap, height, height);

        //画图标图片
        pCanvas.drawBitmap(map, (itemWidth - height)/2, 2, p2);

        return pBitmap;
    }

	public void setUserCenterDrawable() {
		// These fixed resources must be bitmap drawables for the cast to succeed; both states are
		// scaled to the standard height before the main-colour tint is applied.
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.mine_unchecked);
		uncheckedDrawable = new BitmapDrawable(getResources(),
			zoomeBitmap4PersonMore(drawable.getBitmap()));
		BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.mine_checked_red);
		Bitmap pressdraw=Bitmap.createBitmap(drawable2.getBitmap());
		checkedDrawable = new BitmapDrawable(getResources(),
			zoomeBitmap4PersonMore(pressdraw));
		updateEffDrawable();
		setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor() , uncheckedTextColor);
	}

	public void setMoreDrawable() {
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.more_unchecked);
		uncheckedDrawable = new BitmapDrawable(getResources(),
				zoomeBitmap4PersonMore(drawable.getBitmap()));
		BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.more_checked);
		checkedDrawable = new BitmapDrawable(getResources(),
				zoomeBitmap4PersonMore(drawable2.getBitmap()));
		updateEffDrawable();
		setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor() , uncheckedTextColor);
	}

	/**
	 * These fields hold the size passed to resetBgDrawable(float, float); each background image is
	 * scaled to this size before it is fitted into the view.
	 */
	float targetBgWidth;
	float targetBgHeight;

	/**
	 * Composes the given BitmapDrawable onto a transparent bitmap the size of this view. The input
	 * is scaled to targetBgWidth x targetBgHeight, shrunk further if it still overflows, and
	 * centred. The input must be a BitmapDrawable or a GifDrawable (its first frame is used), and
	 * the view must already have a non-zero width and height.
	 */
	protected Drawable initDefaultImg(Drawable drawable, float targetBgWidth, float targetBgHeight)
	{
		// The output always matches the view's current size, which is why resetBgDrawable calls
		// this only once the width is known; a zero size makes Bitmap.createBitmap throw.
		int width= getWidth();
		int height = getHeight();
		Bitmap pBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Drawable drawable1 = new BitmapDrawable(pBitmap);

		Canvas pCanvas = new Canvas(pBitmap);
		pCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.ADD); // 清除背景颜色

		Paint p2 = new Paint();
		p2.setColor(Color.TRANSPARENT);
		p2.setFilterBitmap(true);
		p2.setStyle(Paint.Style.FILL);
		Rect rect = new Rect(0, 0, width, height);
		pCanvas.drawRect(rect, p2);

		Bitmap source = drawable instanceof GifDrawable ? ((GifDrawable) drawable).getFirstFrame() : ((BitmapDrawable) drawable).getBitmap();
		Bitmap image = scaleImage(source, targetBgWidth, targetBgHeight);

		Matrix m = new Matrix();
		float ltx = 0; // left
		float lty = 0; // top
		// The scaled image is shrunk only if it is larger than the view. For example, in a 200×100
		// view, a 240×80 image is only too wide, so the factor is 200/240 ≈ 0.833, giving 200×66.7
		// drawn at (0, 16.7). A 240×150 image is too big both ways: min(100/150, 200/240) ≈ 0.667
		// gives 160×100 drawn at (20, 0).
		if (image.getHeight() > height || image.getWidth() > width) // 应该按比例压缩
		{
			float scaleX = 1;
			float scaleY = 1;
			if (image.getHeight() > height && image.getWidth() > width)
			{
				// When both sides overflow, the smaller of the two ratios is taken, and the same
				// factor is used on both axes.
				scaleX = Math.min((1f * height) / image.getHeight(), (1f * width) / image.getWidth());
				scaleY = scaleX;
			}

			else if (image.getHeight() > height)
			{
				scaleX =(1f * height) / image.getHeight();
				scaleY = scaleX;
			}
			else if (image.getWidth() > width)
			{
				scaleX =(1f * width) / image.getWidth();
				scaleY = scaleX;
			}
			float w = image.getWidth() * scaleX;
			float h = image.getHeight() * scaleY;
			m.postScale(scaleX, scaleY);
			ltx = (width - w) / 2;
			lty = (height - h) / 2;
		}
		else
		{
			// An image that fits is drawn at its own size, centred; an odd leftover, such as 5 px,
			// is split as 2.5 px on each side.
			ltx = ((float)(width - image.getWidth())) / 2; // 需要居中
			lty = ((float)(height - image.getHeight())) / 2;
		}
		m.postTranslate(ltx, lty);
		p2.setColor(Color.RED);
		pCanvas.drawBitmap(image, m, p2);
		drawable1.draw(pCanvas);
		return drawable1;
	}

	/* 缩放图片
	 * @param bm
	 *            所要转换的bitmap
	 * @param newWidth
	 *            新的宽度
	 * @param newHeight
	 *            新的高度
	 * @return 指定宽高的bitmap
	 */
	public Bitmap scaleImage(Bitmap bm, float newWidth, float newHeight) {
		// Width and height are scaled separately, so a target with a different aspect ratio
		// stretches the image. When both factors are exactly 1, the same bitmap is returned
		// without a copy.
		if (null == bm) return null;
		// 获得图片的宽和高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		if (scaleWidth == scaleHeight && scaleWidth == 1.0f) return bm;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		{
			boolean condition = (bm != null);
			condition &= !bm.isRecycled();
		}
		return newbm;
	}

	@Override
	protected void initBgDrawable() {
		// Once resetBgDrawable(width, height) has set the flag, each background rebuild uses the
		// stored target size instead of the parent's logic.
		if(reset)
		{
			resetBgDrawable();
			Log.d(TAG, "initBgDrawable  reset targetBgWidth:  "+targetBgWidth+"  targetBgHeight: "+targetBgHeight);
		}
		else
		{
			super.initBgDrawable();
		}
	}

	boolean reset;

	/**
	 * This only records the size and sets the flag; the background is rebuilt the next time the
	 * parent calls initBgDrawable.
	 */
	public void resetBgDrawable(float width, float height) {
		this.reset = true;
		this.targetBgWidth = width;
		this.targetBgHeight = height;
		Log.d(TAG, "resetBgDrawable  width  "+targetBgWidth +"  height "+targetBgHeight);
	}

	private void resetBgDrawable() {
		// Before layout the width is 0, so the work waits for the next pre-draw pass. The listener
		// removes itself first so that it runs only once. If the measured size is still zero, it
		// calls this method again, which either builds the background at once or registers a new
		// listener.
		if (getWidth() <= 0)
		{
			getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener()
					{

						@Override
						public boolean onPreDraw() {
							getViewTreeObserver().removeOnPreDrawListener(this);
							if (getMeasuredWidth()!=0&&getMeasuredHeight()!=0) {
								Drawable uncheckedDrawable = HomeNavigateRadioBtn.this.uncheckedBgDrawable;

								// Both uncheckedBgDrawable and checkedBgDrawable must already be
								// set, as in style 1, because initDefaultImg casts each one to
								// BitmapDrawable or GifDrawable.
								Drawable unChecked = initDefaultImg(HomeNavigateRadioBtn.this.uncheckedBgDrawable, targetBgWidth, targetBgHeight);
								Drawable checkedDrawable = HomeNavigateRadioBtn.this.checkedBgDrawable;
								Drawable checked = initDefaultImg(HomeNavigateRadioBtn.this.checkedBgDrawable, targetBgWidth, targetBgHeight);
								StateListDrawable backgroundDrawable = new StateListDrawable();
								// STATE_CHECKED is added before STATE_UNCHECKED because a
								// StateListDrawable uses the first state that matches.
								backgroundDrawable.addState(STATE_CHECKED, checked);
								backgroundDrawable.addState(STATE_UNCHECKED, unChecked);
								bgDrawable = backgroundDrawable;
								invalidateDrawable();
								Log.d(TAG, "resetBgDrawable  onPreDraw");
								return true;
							}else {
								resetBgDrawable();
							}
							return true;
						}
					});
		}
		else
		{
			Drawable uncheckedDrawable = HomeNavigateRadioBtn.this.uncheckedBgDrawable;
			Drawable unChecked = initDefaultImg(HomeNavigateRadioBtn.this.uncheckedBgDrawable, targetBgWidth, targetBgHeight);
			Drawable checkedDrawable = HomeNavigateRadioBtn.this.checkedBgDrawable;
			Drawable checked = initDefaultImg(HomeNavigateRadioBtn.this.checkedBgDrawable, targetBgWidth, targetBgHeight);
			StateListDrawable backgroundDrawable = new StateListDrawable();
			backgroundDrawable.addState(STATE_CHECKED, checked);
			backgroundDrawable.addState(STATE_UNCHECKED, unChecked);
			bgDrawable = backgroundDrawable;
			invalidateDrawable();
			Log.d(TAG, "resetBgDrawable  normal");
		}
	}

    Drawable topOvalMaskDrawable;

	@Override
	protected void onDraw(Canvas canvas) {
	    // The circle background is drawn before super.onDraw, so the text and icon are drawn on
	    // top of it; the top padding pushes that content down below the circle.
	    if(moduleItem != null && moduleItem.isBigIco
                && AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).first_navigate_style == 2)
        {
            drawCircleTitleBg(canvas, circleTitleBgColor);
            HomeNavigateRadioBtn.this.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dimen15), 0, 0);
        }
		super.onDraw(canvas);

	}
	private void drawCircleTitleBg(Canvas canvas , int color) {
		//设置抗锯齿
        paint.setAntiAlias(true);
        // With bottomTransparent set, the paint is transparent, so only the tinted circle is
        // visible.
        if (bottomTransparent)
		{
			paint.setColor(Color.TRANSPARENT);
		}
		else
		{
			paint.setColor(color);
		}
        paint.setStyle(Paint.Style.FILL);
		//获取view高
		int height_child=getHeight();
		int width=getWidth();
		//获取view滚动的 x y距离
		int scrollx=getScrollX();
		int scrollY=getScrollY();
		// Adding the scroll offset keeps the shape fixed in the visible area; for example, with
		// scrollY = 10 it is moved down 10 px and moved back afterwards.
		if (scrollx==0&&scrollY==0) {
			drawCircleTitleBg(canvas , color, height_child , width);
		}else{
			canvas.translate( scrollx, scrollY);
			drawCircleTitleBg(canvas ,color, height_child , width);
			canvas.translate( -scrollx, -scrollY);
		}
	}

	private void drawCircleTitleBg(Canvas canvas , int color , int height_child , int width) {
		canvas.save();
        // The rectangle starts at dimen49 and runs to the bottom of the view, filling the area
        // under the circle.
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.dimen49);

		// The resource is mutated before it is tinted, so the tint does not change other users of
		// the same top_circle_bg drawable.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.top_circle_bg).mutate();
		Drawable wrap = DrawableCompat.wrap(bitmapDrawable);
		Drawable mutate = wrap.mutate();
		DrawableCompat.setTint(mutate, color);//改变颜色
        mutate.setBounds(new Rect(0 , getResources().getDimensionPixelSize(R.dimen.dimen4_5),
                width ,
                getResources().getDimensionPixelSize(R.dimen.dimen4_5) + bitmapDrawable.getIntrinsicHeight()));
        bitmapDrawable.setGravity(Gravity.CENTER_HORIZONTAL);
        bitmapDrawable.draw(canvas);

        // 下面矩形颜色
        paint.setColor(bottomTransparent ? Color.TRANSPARENT : color);
        //draw rect
        canvas.drawRect(0 , bottomHeight ,
                width ,
                height_child,
                paint);
		//回滚状态
		canvas.restore();
	}

	/**
	 * Takes effect only on big-icon tabs in style 2, the only case where onDraw paints the circle;
	 * invalidate() makes the new colour show on the next draw.
	 */
	public void setCircleTitleBgColor(int color , boolean isTransparent){
		this.circleTitleBgColor=color;
		this.bottomTransparent=isTransparent;
		invalidate();
	}




}
