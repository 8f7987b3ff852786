/*
 * Supplies the ViewPager's pages, each a FrameLayout inflated from image_layout holding one
 * ImageView, and loads each play item's picture into it with Glide. instantiateItem and
 * setPrimaryItem both go through loadImageAt. loadImageAt picks the path, records a per-position
 * state in loadStates, and hands off to displayImage. resolveFilePath prefers a valid downloaded
 * copy over a web URL. displayImage applies the scale type, optional rounded corners and a cache
 * signature. An empty item list still yields one page, which shows defaultPicUrl.
 */
package com.lanrivio.window.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.winproperty.CornerRadius;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/*
 *  ImagePagerAdapter 图片适配器，负责管理图片加载显示
 */
public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Log标签
     */
    private static final Logger LOGGER = Logger.getLogger("ImageWindowPagerAdapter", "WINDOW");

    /**
     * ImageView标签
     * 状态:-1为加载中,0为未加载
     */
    private static final int LOADING = -1;
    /**
     * Maps a page position to its load state. instantiateItem writes 0, and loadImageAt writes
     * LOADING for any local path, whether or not the file exists. Nothing writes another value
     * later, so a page with a local picture keeps LOADING and is reloaded by setPrimaryItem each
     * time it becomes the primary page.
     */
    private ArrayMap<Integer, Integer> loadStates = new ArrayMap<>();

    /**
     * ImageView缩放方式
     */
    private ImageView.ScaleType scaleType;

    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 播放项列表
     */
    private List<PlayItemParam> playItems;

    /**
     * Picture used when the item list is empty; while it stays empty, an empty list shows no
     * picture.
     */
    private String defaultPicUrl = "";

    /**
     * Per-corner radii used by displayImage; null means no rounding.
     */
    private CornerRadius cornerRadius;

    /**
     * ImageWindowPagerAdapter构造函数
     *
     * @param context 上下文环境
     * @param playItems 播放项列表
     */
    public ImagePagerAdapter(Context context, List<PlayItemParam> playItems, CornerRadius cornerRadius) {
        this.context = context;
        this.playItems = playItems;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getCount() {
        // Returns 1 for an empty list so the pager still builds one page, which loadImageAt fills
        // from defaultPicUrl.
        if(playItems.size() != 0)
        {
            return playItems.size();
        }
        else{
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        loadStates.put(position, 0);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout layout = (FrameLayout) mInflater.inflate(R.layout.image_layout, container, false);
        // ImageWindow finds a page's view again through this tag in replaceMaterial and
        // onDataReceived, so the format must match those lookups.
        layout.setTag("image_window_" + position);

        ImageView imageView = (ImageView) layout.findViewById(R.id.image_window_view);
        // Falls back to FIT_XY when no scale type was set; displayImage sets the scale type again
        // for the picture it actually shows.
        imageView.setScaleType(scaleType == null ? ScaleType.FIT_XY : scaleType);
        loadImageAt(imageView, position);

        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((FrameLayout) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        // Only pages marked LOADING by loadImageAt are reloaded here; a page still at 0 had a web
        // URL or no path at all.
        int state = loadStates.get(position);
        if (state == LOADING)
        {
              ImageView imageView = (ImageView) ((FrameLayout) object).findViewById(R.id.image_window_view);
              imageView.setScaleType(scaleType == null ? ScaleType.FIT_XY : scaleType);
              loadImageAt(imageView, position);
        }
    }



    /**
     * 更新状态集合中position索引下的状态值
     *
     * @param position 索引位置
     * @param state    状态值
     */
    private void updateState(int position, int state) {
        loadStates.put(position, state);
    }

    /**
     * 实时获取图片路径，并兼容网络路径和本地路径判断，本地路径不存在则显示网络图片
     */
    private String resolveFilePath(PlayItemParam param) {

        // Only a PIC_URL material starts from a URL; for any other type filePath stays null and
        // the else branch takes the item's file path.
        String filePath = null;
        Material material = param.getMaterial();
        if (material == null)
        {
            LOGGER.e("Material is null");
            return null;
        }

        if (material.getMaterType() == MaterialType.PIC_URL)
        {
            filePath = material.getDynamicMaterial().getPicUrl();
        }

        // For a web URL, the item's file path is treated as a local copy: it replaces the URL only
        // when the file exists and its header decodes.
        if (filePath != null && filePath.startsWith("http"))
        {
            if (new File(param.getFilePath()).exists())
            {
                Bitmap bitmap = null;
                Options options = new Options();
                // Only the dimensions are read, no pixels. A file that cannot be decoded leaves
                // outWidth and outHeight at -1, which the next check treats as broken, so the URL
                // is kept.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(param.getFilePath(), options);
                if (options.mCancel || options.outWidth == -1 || options.outHeight == -1)
                {
                    LOGGER.e("image broken !!");
                    if (bitmap != null)
                    {
                        try
                        {
                            bitmap.recycle();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                      filePath = param.getFilePath();
                }
            }
            LOGGER.d("FilePath is :" + filePath);
        }
        else
        {
              filePath = param.getFilePath();
        }
        return filePath;
    }

    /**
     * 载入索引为position的图片
     *
     * @param imageView 显示图片的ImageView容器
     * @param position  position索引
     */
    private void loadImageAt(ImageView imageView, int position) {

        // Starts empty so that an empty list without defaultPicUrl reaches the empty check below
        // and returns.
        String picUrl = "";
        ScaleType type = null;
        if (playItems.size() == 0)
        {
            if (!TextUtils.isEmpty(defaultPicUrl))
            {
              picUrl = defaultPicUrl;
              // The default picture uses the adapter's scaleType, while list items use their own.
              type = scaleType;
            }
        } else
        {
            PlayItemParam param = playItems.get(position);
            picUrl = resolveFilePath(param);
            type = param.getScaleType();
        }

        if (TextUtils.isEmpty(picUrl))
        {
            LOGGER.e("picUrl is empty!");
            return;
        }

        if (!picUrl.startsWith("http"))
        {
            boolean isFileExist = new File(picUrl).exists();
            // Set before the existence check, so a missing file is still marked and is tried again
            // by setPrimaryItem when its page becomes primary.
            updateState(position, LOADING);
            if (!isFileExist)
            {
              LOGGER.w(String.format("The file [%s] is not exit! Don't need to load image.", picUrl));
              return;
            }
        }

        displayImage(picUrl, imageView, type);
    }


    public void displayImage(String picUrl, final ImageView imageView, ScaleType type) {

        // Becomes the Glide signature. A local file uses its last-modified time, so a rewritten
        // file gets a new cache key. A URL or missing file uses the current time, which differs on
        // every call.
        long lastModifyTime = System.currentTimeMillis();
        if (!picUrl.startsWith("http"))
        {
            File file =new File(picUrl);
            if (file.exists())
            {
                lastModifyTime = file.lastModified();
            }
        }

        ScaleType temp = type;
        if(type == null){
            temp = ScaleType.FIT_XY;
        }
        imageView.setScaleType(temp);


        MultiTransformation<Bitmap> mBitmapTransform = null;
        if(cornerRadius != null){
            // Tests the raw type, not temp, so CenterCrop is added only when CENTER_CROP was asked
            // for. It runs before the rounding, so the corners are cut on the cropped bitmap.
            if(type == ScaleType.CENTER_CROP ){

                mBitmapTransform = new MultiTransformation<Bitmap>(
                        new CenterCrop(),
                        new RoundedCornersTransformation(cornerRadius.getTopLeft(), 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
                        new RoundedCornersTransformation(cornerRadius.getTopRight(), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT),
                        new RoundedCornersTransformation(cornerRadius.getBottomLeft(), 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT),
                        new RoundedCornersTransformation(cornerRadius.getBottomRight(), 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT));
            }else {
                mBitmapTransform = new MultiTransformation<Bitmap>(
                        new RoundedCornersTransformation(cornerRadius.getTopLeft(), 0, RoundedCornersTransformation.CornerType.TOP_LEFT),
                        new RoundedCornersTransformation(cornerRadius.getTopRight(), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT),
                        new RoundedCornersTransformation(cornerRadius.getBottomLeft(), 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT),
                        new RoundedCornersTransformation(cornerRadius.getBottomRight(), 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT));
            }
        }

        if(mBitmapTransform != null)
        {
            GlideHelper.getGlide(context)
                    .load(picUrl)
                    .transform(mBitmapTransform)
                    .apply(RequestOptions.signatureOf(new ObjectKey(lastModifyTime)))
                    .placeholder(R.drawable.error)
                    .into(imageView);
        }
        else
        {
            GlideHelper.getGlide(context)
                    .load(picUrl)
                    .apply(RequestOptions.signatureOf(new ObjectKey(lastModifyTime)))
                    .placeholder(R.drawable.error)
                    .into(imageView);
        }
    }


}
