/*
 * Static helpers for a shop app that order product lists, wire clear buttons and the soft keyboard
 * to edit fields, load, process and save header and background images through the shared Universal
 * Image Loader instance, validate shop names, show version-check dialogs and read log files.
 * Background and header images share a local cache: the save and load methods name the file after
 * the last path segment of the image URL, inside the personal picture directory. So an image saved
 * through saveHeadFromUri or saveBackFromUri is later read from disk by loadHeadImg, loadBackImg
 * or loadBackImgAndBotBoard instead of being fetched again. getTargetScaleRectDemi and
 * getBackGroundBlurY read the same size properties and turn them into the background's on-screen
 * size and the row where its blurred part starts, which the resize, blur and header-scroll code
 * all rely on.
 */
package com.fenvonix.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Brand;
import com.fenvonix.app.bean.Category;
import com.fenvonix.app.bean.Product;
import com.fenvonix.app.bean.PromotionDataItem;
import com.fenvonix.app.bean.PromotionDatas;
import com.fenvonix.app.bean.VersionBean;
import com.fenvonix.app.cache.PropertiesUtil;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.tools.ImageHelper;
import com.fenvonix.app.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no instance state: every member is static, and each call works only on its arguments, the
 * shared ImageLoader, the properties store and the files on disk.
 */
public final class AppUtils {

    private final static String TAG = "AppUtils";

    /**
     * Returns the string resource with "&&" in front, so resid must name an existing string
     * resource in the activity's resources.
     */
    public static String getOP(Activity mActivity, int resid) {
        return "&&" + mActivity.getString(resid);
    }

    /**
     * Element 0 of list never goes into items: it becomes the title only when bool is true, and
     * otherwise it is left out. For example, [A, B, C] with bool true gives title A and items [B,
     * C]; with bool false it gives no title and items [B, C].
     */
    public static PromotionDataItem generatePromots(List<PromotionDatas> list,
                                                    boolean bool) {
        PromotionDataItem item = new PromotionDataItem();
        item.setItems(new ArrayList<PromotionDatas>());

        // With bool true the list must not be empty, because get(0) throws on an empty list; with
        // bool false an empty or one-element list simply yields empty items.
        if (bool) {
            item.setTitle(list.get(0));
        }

        for (int i = 1; i < list.size(); i++) {
            item.getItems().add(list.get(i));
        }
        return item;
    }

    /**
     * 计算头部的滚动位置
     */
    public static int getHeaderScrollY(int headeHight, int scrollY, Context mContext) {
        // Index 0 is the scaled background width and index 1 its height, both derived from the
        // screen width and the size properties.
        int[] backGroundDemi = getTargetScaleRectDemi(mContext);
        // halHeight is the height of the background part below the blur start row. With a 540 px
        // tall background whose blur starts at row 405 it is 135.
        int halHeight = backGroundDemi[1] - getBackGroundBlurY(mContext);
        // Subtracts the scroll offset, the header height and the blurred part from the background
        // height. Example: background 540, blur start 405, header 100, scrollY 50 gives 540 - (50
        // + 100 + 135) = 255; the result turns negative once the scroll goes past that point.
        return backGroundDemi[1] - (scrollY + headeHight + halHeight);

    }

    /**
     * 将上下架顺序调整  下架的放在商铺的最下面
     */
    public static ArrayList<Product> getOrderedProduct(ArrayList<Product> products) {
        // overProducts gathers the items that are unpublished or out of stock, nonOverProducts the
        // rest, so each product lands in exactly one of the two lists.
        ArrayList<Product> overProducts = new ArrayList<Product>();
        ArrayList<Product> nonOverProducts = new ArrayList<Product>();
        for (int i = 0; i < products.size(); i++) {
            // A product counts as off the shelf when publishstatus is 0 or inventory is exactly 0.
            // Any other publishstatus with a non-zero inventory, including a negative one, keeps
            // it in the on-sale group.
            if (products.get(i).getPublishstatus() == 0 || products.get(i).getInventory() == 0) {
                overProducts.add(products.get(i));
            } else {
                nonOverProducts.add(products.get(i));
            }
        }

        // Each group is sorted on its own, so sortnum only orders products within a group and
        // never moves an off-shelf product ahead of an on-sale one.
        overProducts = AppUtils.sortProductBySortNum(overProducts);
        nonOverProducts = AppUtils.sortProductBySortNum(nonOverProducts);

        // Clears the list the caller passed in and refills it, so the caller's list is changed in
        // place and is the same object that is returned.
        products.clear();

        products.addAll(nonOverProducts);
        products.addAll(overProducts);

        // Result: on-sale products by ascending sortnum, then off-shelf products by ascending
        // sortnum. For example, sortnums on-sale {5, 1} and off-shelf {0} give 1, 5, 0.
        return products;
    }

    /**
     * Sorts the given list in place by ascending sortnum and returns the same list object; an
     * empty list is returned unchanged.
     */
    public static ArrayList<Product> sortProductBySortNum(ArrayList<Product> products) {

        // A size check is needed because proarr.length - 1 would be -1 for an empty list; the
        // loops would then do nothing, so both branches give the same result.
        if (products.size() != 0) {
            Product[] proarr = new Product[products.size()];
            products.toArray(proarr);

            // Exchange sort: for each position i, every later element with a smaller sortnum is
            // swapped into i, which takes about n²/2 comparisons. Ties may not keep their input
            // order: [2a, 2b, 1] becomes [1, 2b, 2a].
            for (int i = 0; i < proarr.length - 1; i++) {
                for (int j = i + 1; j < proarr.length; j++) {
                    // Uses a strict greater-than, so equal sortnums are never swapped directly and
                    // the sort ends in ascending order.
                    if (proarr[i].getSortnum() > proarr[j].getSortnum()) {
                        Product pro = proarr[i];
                        proarr[i] = proarr[j];
                        proarr[j] = pro;
                    }
                }
            }

            // Rewrites the caller's list from the sorted array, so any other reference to this
            // list sees the new order.
            products.clear();

            for (int i = 0; i < proarr.length; i++) {
                products.add(proarr[i]);
            }

            return products;
        } else {
            return products;
        }
    }

    /**
     * Both bounds are inclusive, so inRange(5, 5, 10) is true; when botLine is greater than
     * topLine no target can satisfy both tests and the result is false.
     */
    public static boolean inRange(int target, int botLine, int topLine) {
        return target >= botLine && target <= topLine;
    }

    /**
     * Callback for the four-argument activeEditTextClearViewuList, which calls it only when the
     * edit field gains focus.
     */
    public static interface OnClearEditViewFoucus {

        void onFocus();
    }

    /**
     * Clicking clearView empties the field, and clearView is shown only while the field has text
     * and focus. The views in otherClears are hidden on every focus change of this field, so the
     * clear buttons of sibling fields are hidden when focus moves here.
     */
    public static void activeEditTextClearViewuList(final EditText mEditText,
                                                    final View clearView, final List<View> otherClears) {
        // Replaces any click listener already set on clearView.
        clearView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mEditText.setText("");
            }
        });
        // addTextChangedListener adds to the field's watchers rather than replacing them, so
        // calling this method twice on one field installs two watchers.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Hides the clear button as soon as the text becomes empty, including after the
                // clear click sets it to "", and shows it once any character is entered; text that
                // is only spaces still counts as non-empty.
                if (AppUtils.isTextEmpty(s)) {
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setOnFocusChangeListener replaces any earlier focus listener on the field, so only the
        // last call of this helper or its overload takes effect for focus.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            /**
             * 焦点变化的时候
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On losing focus the button is always hidden. On gaining focus it is shown only
                // if there is text, and otherwise it keeps its current visibility, which the text
                // watcher has left invisible for empty text.
                if (!hasFocus) {
                    clearView.setVisibility(View.INVISIBLE);
                } else if (mEditText.getText().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                }
                // Runs on both focus gain and loss; a null or empty otherClears is skipped.
                if (null != otherClears && otherClears.size() > 0) {
                    for (int i = 0; i < otherClears.size(); i++) {
                        otherClears.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Works like the three-argument overload, and also calls focus.onFocus when the field gains
     * focus; a null focus is skipped.
     */
    public static void activeEditTextClearViewuList(final EditText mEditText,
                                                    final View clearView, final List<View> otherClears,
                                                    final OnClearEditViewFoucus focus) {
        clearView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (AppUtils.isTextEmpty(s)) {
                    clearView.setVisibility(View.INVISIBLE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            /**
             * 焦点变化的时候
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The callback runs before the visibility updates, so code in onFocus sees the
                // clear buttons as they were before this focus change.
                if (null != focus && hasFocus) {
                    focus.onFocus();
                }

                // The visibility rules here match the three-argument overload, so the two behave
                // the same apart from the callback.
                if (!hasFocus) {
                    clearView.setVisibility(View.INVISIBLE);
                } else if (mEditText.getText().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                }
                if (null != otherClears && otherClears.size() > 0) {
                    for (int i = 0; i < otherClears.size(); i++) {
                        otherClears.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public static String getUrlSuffixStr(String url) {
        // String.split drops trailing empty strings, so "a/b/" yields ["a", "b"] and the result is
        // "b". A string made only of slashes yields an empty array, and the index below then
        // throws.
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }

    /**
     * mView is needed only for its window token; a view not attached to a window has no token for
     * the system to match.
     */
    public static void hiddenInputMethod(Context context, View mView) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /**
     * SHOW_IMPLICIT is a request the system may decline, so the keyboard can stay hidden; the null
     * result receiver means the caller gets no report of the outcome.
     */
    public static void showInputMethod(Context context, View mView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mView, InputMethodManager.SHOW_IMPLICIT, null);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example with
     * hiddenInputMethod.
     */
    public static void showInputMethodForce(Context context, View mView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Copies the varargs into a list and delegates to the three-argument list overload, so passing
     * no extra views gives an empty list and hides nothing else.
     */
    public static void activeEditTextClearView(final EditText mEditText,
                                               final View clearView, final View... otherClears) {
        List<View> oViews = new ArrayList<>();
        for (int j = 0; j < otherClears.length; j++) {
            oViews.add(otherClears[j]);
        }
        activeEditTextClearViewuList(mEditText, clearView, oViews);
    }

    /**
     * Returns true for null or zero-length text; whitespace-only text is not empty.
     */
    public static boolean isTextEmpty(CharSequence s) {
        if (null != s && s.length() > 0) {
            return false;
        }
        return true;
    }

    /********************************************
     * 头像设置 这里面有一些奇怪的魔数是因为头像的特殊性
     ****************************************************************/
    @Deprecated
    public static void setHeadImge(final String uri, final String shopid,
                                   final ImageView imageView) {
        // The headerbg drawable serves as placeholder, as empty-URI image and as failure image.
        // The result is kept in the memory cache only, not on disk, and is drawn with rounded
        // corners of 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.headerbg)
                .showImageForEmptyUri(R.drawable.headerbg)
                .showImageOnFail(R.drawable.headerbg).cacheInMemory(true)
                .cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(10)).build();
        // The scheme is judged by the first four characters, so uri needs at least four characters
        // or substring throws. An "http" uri is downloaded, processed and saved; a "file" uri is
        // only displayed; anything else is ignored.
        if (uri.substring(0, 4).equals("http")) {
            ImageLoader.getInstance().displayImage(uri, imageView, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {

                            // The downloaded bitmap is passed to cutButMap with 98. The processed
                            // bitmap is what gets saved and shown, replacing the image the loader
                            // displayed.
                            Bitmap bitmap = ImageHelper.cutButMap(loadedImage,
                                    98);
                            // Saved as head_<shopid>.jpg in the personal picture directory, so
                            // each shop has a single header file that a later call overwrites.
                            ImageHelper
                                    .savaBitmap(
                                            bitmap,
                                            new StringBuilder(String.valueOf(
                                                    ApplicationData
                                                            .getPersnalPicPathDir()))
                                                    .append("head_")
                                                    .append(shopid)
                                                    .append(".jpg").toString());
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
        } else if (uri.substring(0, 4).equals("file")) {
            // Local file images are displayed without processing or saving, so they keep whatever
            // form they already have on disk.
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }
    }

    /**
     * Loads a header image through a local file cache named after the URL's last segment. A hit
     * displays the saved file, and a miss downloads, processes, saves and displays it.
     */
    public static void loadHeadImg(final String url, final ImageView mImageView) {
        // Two URLs that end in the same file name map to the same cache file, so the second one
        // shows the first one's image.
        final String filename = new StringBuilder(String.valueOf(
                ApplicationData.getPersnalPicPathDir())).append(getUrlSuffixStr(url))
                .toString();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.headerbg)
                .showImageForEmptyUri(R.drawable.headerbg)
                .showImageOnFail(R.drawable.headerbg).cacheInMemory(true)
                .cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(10)).build();

        // Only existence is checked, not age or content, so once the file is there a changed image
        // at the same URL is not downloaded again.
        File f = new File(filename);
        // 如果文件已经存在 不再加载网络图片
        if (f.exists()) {
            // 这里是直接从文件中载入图片
            ImageLoader.getInstance().displayImage(Uri.fromFile(f).toString(),
                    mImageView, options);
        } else {
            // 这里是从网络加载图片并保存
            ImageLoader.getInstance().displayImage(url, mImageView, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Processing happens only on download; a cache hit shows the already
                            // processed file as it is.
                            Bitmap bitmap = ImageHelper.cutButMap(loadedImage,
                                    98);
                            // Writing the file here is what makes the next call for this URL take
                            // the file branch.
                            ImageHelper.savaBitmap(bitmap, filename.toString());
                            mImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    /**
     * Same cache-by-file-name flow as loadHeadImg, but the downloaded image is resized to the
     * background size and blurred from the blur start row before it is saved and shown.
     */
    public static void loadBackImg(final Context mContext, final String url,
                                   final ImageView mImageView) {
        final String filename = new StringBuilder(String.valueOf(
                ApplicationData.getPersnalPicPathDir())).append(getUrlSuffixStr(url))
                .toString();
        // No placeholder or failure image is set, so on failure the view keeps what it showed
        // before.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(false).build();

        File f = new File(filename);
        // 如果文件已经存在 不再加载网络图片
        if (f.exists()) {
            // 这里是直接从文件中载入图片
            ImageLoader.getInstance().displayImage(Uri.fromFile(f).toString(),
                    mImageView, options);
        } else {
            // 这里是从网络加载图片并保存
            ImageLoader.getInstance().displayImage(url, mImageView, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Resizing to the screen-derived size first means the blur start row
                            // from getBackGroundBlurY lines up with the bitmap's rows.
                            int demi[] = getTargetScaleRectDemi(mContext);
                            Bitmap bitmap = ImageHelper.resizeBitmap(loadedImage, demi[0],
                                    demi[1]);
                            // What is saved and shown is the blurred bitmap, so a later cache hit
                            // shows the blurred version directly.
                            Bitmap blurBitmap = ImageHelper.getBlurBitmap(mContext,
                                    bitmap, getBackGroundBlurY(mContext));
                            ImageHelper.savaBitmap(blurBitmap, filename.toString());
                            mImageView.setImageBitmap(blurBitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    /**
     * 这里是加载的模板的图片 在选择模板列表的的时候
     *
     * @param url
     * @param mImageView
     */
    public static void loadTempalteImg(final String url,
                                       final ImageView mImageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.headerbg)
                .showImageForEmptyUri(R.drawable.headerbg)
                .showImageOnFail(R.drawable.headerbg).cacheInMemory(false)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();
        ImageLoader.getInstance().displayImage(url, mImageView);
    }

    /**
     * Shows a background like loadBackImg and also sends a separately blurred copy of its lower
     * part to the activity's default handler, with what set to 517; that handler has to recognize
     * this code. This happens on both the cache-hit and download paths.
     */
    public static void loadBackImgAndBotBoard(final StepActivity mContext,
                                              final String url, final ImageView mImageView) {
        final String filename = new StringBuilder(String.valueOf(
                ApplicationData.getPersnalPicPathDir())).append(getUrlSuffixStr(url))
                .toString();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(false).build();

        File f = new File(filename);
        // 如果文件已经存在 不再加载网络图片
        if (f.exists()) {
            // 这里是直接从文件中载入图片
            ImageLoader.getInstance().displayImage(Uri.fromFile(f).toString(),
                    mImageView, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {

                            // On a cache hit the loaded bitmap is the saved, already blurred file;
                            // it is resized again so its rows match the blur start row.
                            int demi[] = getTargetScaleRectDemi(mContext);
                            Bitmap bitmap = ImageHelper.resizeBitmap(loadedImage, demi[0],
                                    demi[1]);

                            // yFrom must be below the bitmap height, or Bitmap.createBitmap throws
                            // for a zero or negative height.
                            int yFrom = getBackGroundBlurY(mContext);
                            // Crops from row yFrom to the bottom at full width and box-blurs only
                            // that strip; the view itself keeps the file image the loader
                            // displayed.
                            Bitmap bitmap2 = ImageHelper.BoxBlurFilterReturnBitmap(Bitmap
                                    .createBitmap(bitmap, 0, yFrom, bitmap.getWidth(),
                                            bitmap.getHeight() - yFrom));

                            // Message.obtain reuses pooled messages; obj carries the strip bitmap
                            // to the handler on the activity's side.
                            Message msg = Message.obtain();
                            msg.what = 517;
                            msg.obj = bitmap2;
                            mContext.getDefaultHandler().sendMessage(msg);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }

                    });
        } else {
            // 这里是从网络加载图片并保存
            ImageLoader.getInstance().displayImage(url, mImageView, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Download path: resize, blur from the blur start row, save and show;
                            // the lower strip is then cut from that blurred bitmap rather than
                            // from the original.
                            int demi[] = getTargetScaleRectDemi(mContext);
                            Bitmap bitmap = ImageHelper.resizeBitmap(loadedImage, demi[0],
                                    demi[1]);
                            // The saved file is the blurred bitmap, so the next call takes the
                            // cache-hit branch above with that file.
                            Bitmap blurBitmap = ImageHelper.getBlurBitmap(mContext,
                                    bitmap, getBackGroundBlurY(mContext));

                            ImageHelper.savaBitmap(blurBitmap, filename.toString());
                            mImageView.setImageBitmap(blurBitmap);

                            // getBackGroundBlurY is called once for the crop start and once for
                            // its height, so the strip runs from the blur start row down to the
                            // last row.
                            Bitmap bitmap2 = ImageHelper
                                    .BoxBlurFilterReturnBitmap(Bitmap
                                            .createBitmap(blurBitmap,
                                                    0,
                                                    getBackGroundBlurY(mContext),
                                                    blurBitmap.getWidth(),
                                                    blurBitmap
                                                            .getHeight()
                                                            - getBackGroundBlurY(mContext)));

                            // 把模糊后的下半部分发给界面处理
                            Message msg = Message.obtain();
                            // Same what code as the cache-hit branch, so the handler gets strips
                            // the same way on both paths.
                            msg.what = 517;
                            msg.obj = bitmap2;
                            mContext.getDefaultHandler().sendMessage(msg);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    /**
     * 将图片缩放到背景尺寸后显示
     *
     * @param mContext 上下文
     * @param bitmap   原来的bitmap
     * @param imageView 操作层
     */
    public static void setBackImage(Context mContext, Bitmap bitmap,
                                    ImageView imageView) {
        // Scales to the screen-width background size without blur or saving; the result is only
        // shown.
        int demi[] = getTargetScaleRectDemi(mContext);
        Bitmap bitmap2 = ImageHelper.resizeBitmap(bitmap, demi[0], demi[1]);
        imageView.setImageBitmap(bitmap2);
    }

    /**
     * Scales the background's base size from properties to the screen width, keeping its aspect
     * ratio. Example: base 640x320 on a 1080 px screen gives {1080, 540}.
     */
    public final static int[] getTargetScaleRectDemi(Context mContext) {
        // parseInt throws NumberFormatException if a property is missing or not an integer, and a
        // width of 0 makes the division throw.
        int width = Integer.parseInt(PropertiesUtil.getProperti(mContext,
                "myshop_back_width"));
        int height = Integer.parseInt(PropertiesUtil.getProperti(mContext,
                "myshop_back_height"));
        int screenwidth = Tools.getScreenWidth(mContext);
        // Integer arithmetic: the multiplication comes before the division to keep precision, and
        // the result is truncated, so 1000 * 333 / 640 gives 520.
        int theight = screenwidth * height / width;
        int t[] = {screenwidth, theight};
        return t;
    }

    /**
     * Returns the row where blurring starts on the scaled background, taking the base blur row
     * from properties and scaling it by the same factor as the height.
     */
    public final static int getBackGroundBlurY(Context mContext) {
        int width = Integer.parseInt(PropertiesUtil.getProperti(mContext,
                "myshop_back_width"));
        int height = Integer.parseInt(PropertiesUtil.getProperti(mContext,
                "myshop_back_height"));
        int yScale = Integer.parseInt(PropertiesUtil.getProperti(mContext,
                "myshop_back_height_blur_y"));

        int screenwidth = Tools.getScreenWidth(mContext);
        // screenwidth * height / width is computed in int arithmetic before it becomes a float, so
        // it matches the truncated height from getTargetScaleRectDemi.
        float theight = screenwidth * height / width;
        // Float division keeps the fraction: a blur row of 240 over a base height of 320 gives
        // 0.75.
        float s = (float) yScale / (float) height;
        // Truncated toward zero: with a scaled height of 540 and 0.75 the result is 405. If the
        // blur row property equals the base height, the result equals the full height and no rows
        // remain below it.
        return (int) (theight * s);
    }

    /**
     * 这个是设置背景图片
     *
     * @param uri
     * @param shopid
     * @param imageView
     */
    @Deprecated
    public static void setBackgroundImge(final String uri, final String shopid,
                                         final ImageView imageView) {
        // The backgroundimg drawable serves as placeholder, empty and failure image; like
        // setHeadImge it caches in memory but not on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.backgroundimg)
                .showImageForEmptyUri(R.drawable.backgroundimg)
                .showImageOnFail(R.drawable.backgroundimg).cacheInMemory(true)
                .cacheOnDisc(false).build();

        // The same four-character scheme test as setHeadImge, so uri needs at least four
        // characters, and schemes other than "http" and "file" are ignored.
        if (uri.substring(0, 4).equals("http")) {
            ImageLoader.getInstance().displayImage(uri, imageView, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // Downloads are resized to a fixed 480x255, unlike the screen-derived
                            // size that loadBackImg uses.
                            Bitmap bitmap = ImageHelper.resizeBitmap(
                                    loadedImage, 480, 255);
                            ImageHelper
                                    .savaBitmap(
                                            bitmap,
                                            new StringBuilder(String.valueOf(
                                                    ApplicationData
                                                            .getPersnalPicPathDir()))
                                                    .append("back_")
                                                    .append(shopid)
                                                    .append(".jpg").toString());
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
        } else if (uri.substring(0, 4).equals("file")) {
            // File URIs are only shown, without resizing or saving.
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }
    }

    /**
     * 保存头像到文件并显示圆角头像
     */
    public static void saveHeadFromUri(ImageView imageView, Bitmap bitmap,
                                       String uri) {

        // 保存头像
        Bitmap bitmap1 = ImageHelper.cutButMap(bitmap, 98);
        // The file name comes from the URI's last segment, the same rule loadHeadImg uses, so a
        // later loadHeadImg with a URL ending in that name shows this saved file.
        String filename = new StringBuilder(String.valueOf(
                ApplicationData.getPersnalPicPathDir())).append(getUrlSuffixStr(uri))
                .toString();
        // The processed bitmap is saved before rounding, so the file has square corners and
        // rounding is applied only for display.
        ImageHelper.savaBitmap(bitmap1, filename);
        // Rounding is applied at display time with radius 10.
        Bitmap bitmap2 = ImageHelper.getRoundedCornerBitmap(bitmap1, 10);
        imageView.setImageBitmap(bitmap2);
    }

    /**
     * Saves the blurred, resized background under the URI's last segment, so a later loadBackImg
     * or loadBackImgAndBotBoard finds it, while the view shows the resized image with rounded
     * corners and without blur.
     */
    public static void saveBackFromUri(Context mContext, ImageView imageView,
                                       Bitmap bitmap, String uri) {
        // 保存背景
        int demi[] = getTargetScaleRectDemi(mContext);
        // Resizing before the blur keeps the blur start row in line with the bitmap's rows.
        Bitmap bitmap2 = ImageHelper.resizeBitmap(bitmap, demi[0], demi[1]);
        String filename = new StringBuilder(String.valueOf(
                ApplicationData.getPersnalPicPathDir())).append(getUrlSuffixStr(uri))
                .toString();
        // The saved file and the displayed image differ: the blur goes only into the file.
        Bitmap bitmap_ = ImageHelper.getBlurBitmap(mContext, bitmap2,
                getBackGroundBlurY(mContext));
        ImageHelper.savaBitmap(bitmap_, filename);
        // The rounded image is built from the unblurred resized bitmap.
        Bitmap bitmap3 = ImageHelper.getRoundedCornerBitmap(bitmap2, 10);
        imageView.setImageBitmap(bitmap3);
    }

    /**
     * Saves the processed header as head_<shopid>.jpg, the fixed name setHeadImge also writes, and
     * shows a copy with rounded corners.
     */
    @Deprecated
    public static void saveHeadImg(ImageView imageView, Bitmap bitmap,
                                   String shopid) {
        // 保存头像
        Bitmap bitmap1 = ImageHelper.cutButMap(bitmap, 98);
        // The saved file is the square-cornered processed bitmap; only the displayed copy is
        // rounded.
        ImageHelper
                .savaBitmap(
                        bitmap1,
                        new StringBuilder(String.valueOf(ApplicationData
                                .getPersnalPicPathDir())).append("head_")
                                .append(shopid).append(".jpg").toString());
        Bitmap bitmap2 = ImageHelper.getRoundedCornerBitmap(bitmap1, 10);
        imageView.setImageBitmap(bitmap2);
    }

    /**
     * Resizes to a fixed 480x255 and saves as back_<shopid>.jpg, the fixed name setBackgroundImge
     * also writes.
     */
    @Deprecated
    public static void saveBackImg(ImageView imageView, Bitmap bitmap,
                                   String shopid) {
        // 保存背景
        Bitmap bitmap2 = ImageHelper.resizeBitmap(bitmap, 480, 255);
        // The resized bitmap is saved and shown unchanged, with no blur or rounding.
        ImageHelper
                .savaBitmap(
                        bitmap2,
                        new StringBuilder(String.valueOf(ApplicationData
                                .getPersnalPicPathDir())).append("back_")
                                .append(shopid).append(".jpg").toString());
        imageView.setImageBitmap(bitmap2);
    }

    /**
     * Resizes to a fixed 270x360 and always writes the fixed name back_oneimg.jpg, so each call
     * overwrites the previous file.
     */
    @Deprecated
    public static void saveOneImg(Bitmap bitmap, String shopid) {
        // The bitmap is only saved, not shown; the caller handles display.
        Bitmap bitmap2 = ImageHelper.resizeBitmap(bitmap, 270, 360);
        ImageHelper
                .savaBitmap(
                        bitmap2,
                        new StringBuilder(String.valueOf(ApplicationData
                                .getPersnalPicPathDir())).append("back_")
                                .append("oneimg").append(".jpg").toString());
    }

    /**
     * True only for one or more ASCII letters, digits or CJK characters in the range U+4E00 to
     * U+9FA5; an empty string, spaces or punctuation fail, and a null argument throws.
     */
    public static boolean validateShopName(String num) {
        // The ^ and $ anchors are redundant under matches(), which already requires the whole
        // string to match.
        String reg = "^[A-Za-z0-9\u4e00-\u9fa5]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(num);
        return m.matches();
    }

    //版本号检测
    public static void vdetect(
            final SenceCustomerDataManager versionDetectManager,
            final StepActivity activity) {
        // The success listener must be registered before fetchData, or a quick response would
        // arrive with no listener to handle it.
        versionDetectManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {
                        // optJSONObject returns null if the response has no
                        // "system.checknewversion" object, and toString then throws, so a
                        // successful response must contain that key.
                        String jsonData = versionDetectManager.getExistingList()
                                .optJSONObject("system.checknewversion")
                                .toString();
                        VersionBean versionBean = ObjectMaker.getInstance()
                                .convert(jsonData, VersionBean.class);
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                activity);

                        // 根据返回的 result 弹出不同的提示
                        if (versionBean.getResult() == 2) {
                            // A result of 2 shows a warning with a single confirm button that only
                            // dismisses the dialog.
                            builder.setMessage(
                                    activity.getString(R.string.shop_main_version_ware))
                                    .setNegativeButton(activity
                                                    .getString(R.string.shop_main_confirm),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                        }
                        // A result of 1 offers "update now" and "next time"; both buttons only
                        // dismiss the dialog. Results other than 1 and 2 show nothing.
                        if (versionBean.getResult() == 1) {
                            // The same builder serves both cases; since the result cannot be both
                            // 1 and 2, at most one dialog appears per response.
                            builder.setMessage(
                                    activity.getString(R.string.shop_main_find_version))
                                    .setPositiveButton(
                                            activity.getString(R.string.shop_main_update_now),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dialog.dismiss();
                                                }
                                            })
                                    .setNegativeButton(
                                            activity.getString(R.string.shop_main_update_next_time),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                        }
                    }
                });

        versionDetectManager.disMissLoading();
        // Sends the request named "system.checknewversion" with no parameters; the dialog logic
        // runs later in onSuccess.
        versionDetectManager.fetchData("system.checknewversion", null);
    }

    /**
     * Returns the index of the first category with the given id. A missing id or an empty list
     * also gives 0, which callers cannot tell apart from a match at the first position.
     */
    public static int getCatogeryIdPosInSet(int id, List<Category> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        // Falling back to 0 means a missing id points at the first entry; with an empty list that
        // index is not valid.
        return 0;
    }

    /**
     * Same lookup as for categories: the first matching brand's index, or 0 when none match.
     */
    public static int getBrandIdPosInSet(int id, List<Brand> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Joins the contents of every entry in the log directory into one string, logs it at debug
     * level and returns it; a missing directory gives an empty string.
     */
    public static String readLog(Context mContext) {

        // The directory is the application cache dir followed by the "logpath" property; plain
        // concatenation means the property must supply any separator.
        String path = ApplicationData.getApplicationCacheDir() + PropertiesUtil
                .getProperti(mContext, "logpath");
        File file = new File(path);
        // File.listFiles gives no guaranteed order, so the files are joined in whatever order the
        // file system returns them.
        File[] files = file.listFiles();
        StringBuffer stringBuffer = new StringBuffer();
        // 日志目录不存在时 listFiles 返回 null
        if (files != null) {
            // Each entry is read in full and joined with no separator, so one file's text runs
            // straight into the next.
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                stringBuffer.append(FileUtils.readString(f));
            }
        }
        // The whole joined content goes to one debug log call, so very large logs may be cut off
        // by the platform's limit on a single log message.
        Log.d("AppUtils", stringBuffer.toString());
        return stringBuffer.toString();
    }

}
