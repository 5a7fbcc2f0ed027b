/*
 * Full-screen image gallery that pages through a list of local file paths or remote image URLs.
 * Callers build the launch extras with the static buildIntentExtras overloads, and setupView reads
 * the same keys back to fill the pager, title and counter. A long press or the menu button opens a
 * bottom sheet with save and share entries. While the sheet is open, the current image is fetched
 * if remote, downsampled and scanned for a QR code off the main thread; a hit adds a scan entry to
 * the open sheet. mPageIndex, isDecodedQR and mCurrentQrCode are shared with those async
 * callbacks, and onPageSelected resets them.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.chat.adapter.ChatImageBrowseAdapter;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.glide.FileTarget;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.chatui.view.ImageBrowser;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.IMSchemaUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 图片浏览
 */
public class ChatImageBrowseActivity extends ChatUiBaseActivity implements View.OnLongClickListener,
        ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener {
    /**
     * Key for a reduced copy of the conversation stored in the extras bundle and read back in
     * setupView; the other keys are the literals "info", "data" and "index".
     */
    private static final String EXTRA_CONV_BEAN = "conv_bean";
    /**
     * Every method first passes its arguments and a per-method number to PatchProxy.proxy together
     * with this field; when the returned result reports isSupported, that result is returned and
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional titles, matched to mData by position; the list may be null or shorter than mData,
     * and setImageTitle then leaves the title text as it is.
     */
    private List<String> mTitles;
    /**
     * Image sources shown by the pager, in order; an entry starting with "/" is treated as a local
     * file elsewhere in this class, and any other entry as a URL to download.
     */
    private List<String> mData;
    private ImageBrowser mImageBrowser;
    /**
     * Zero-based index of the page on screen, changed only by setupView and onPageSelected; the
     * async QR steps capture it and drop any result that arrives after the user has swiped away.
     */
    private int mPageIndex;
    private TextView mTitleTextView;
    private TextView mIndexTextView;
    private TextView mNumberTextView;
    private ImageView mMenuImageView;
    private String mSaveMenu;
    private String mShareToImMenu;
    private String mScanQrCodeMenu;
    /**
     * QR text found on the current page, or null; when non-null, generateMenuList adds the scan
     * entry and the scan click reads it.
     */
    private String mCurrentQrCode;
    private ConvBean mConvBean;

    /**
     * Set when a decode result for the current page is delivered, even a null one, so a page
     * without a code is not decoded again each time the menu opens.
     */
    private boolean isDecodedQR;

    /**
     * Converts a position in dataBeans into a position in the filtered list that getImages
     * returns, because beans with no usable source are dropped. Returns null when dataBeans is
     * empty or yields no images.
     */
    public static Bundle buildIntentExtras(ConvBean convBean, List<ChatImageBrowseBean> dataBeans, int pageIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convBean, dataBeans, new Integer(pageIndex)}, null, changeQuickRedirect, true, 9914, new Class[]{ConvBean.class, List.class, Integer.TYPE}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        if (CollectionUtils.isEmpty(dataBeans)) {
            return null;
        }
        ArrayList<String> images = getImages(dataBeans);
        // Counts the usable images before pageIndex. Example: beans [A without source, B, C] with
        // pageIndex 2 gives subList [A, B], then [B], so index 1, which points at C in the image
        // list [B, C]. pageIndex is first clamped to 0..size.
        int index = getImages(dataBeans.subList(0, Math.max(0, Math.min(pageIndex, dataBeans.size())))).size();
        // Clamps the index to the last image, so a pageIndex pointing at or past a dropped
        // trailing bean lands on the final image rather than out of range.
        return buildIntentExtras(convBean, images, Math.min(index, Math.max(images.size() - 1, 0)));
    }

    /**
     * Same bundle without titles; returns null for a null or empty URL list.
     */
    public static Bundle buildIntentExtras(ConvBean convBean, ArrayList<String> imgUrls, int pageIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convBean, imgUrls, new Integer(pageIndex)}, null, changeQuickRedirect, true, 9915, new Class[]{ConvBean.class, ArrayList.class, Integer.TYPE}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        if (CollectionUtils.isEmpty(imgUrls)) {
            return null;
        }
        return buildIntentExtras(convBean, null, imgUrls, pageIndex);
    }

    /**
     * Writes titles, URLs and start index under the keys setupView reads. Returns null when
     * imgUrls is empty, so callers must handle a missing bundle.
     */
    public static Bundle buildIntentExtras(ConvBean convBean, ArrayList<String> titles, ArrayList<String> imgUrls, int pageIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convBean, titles, imgUrls, new Integer(pageIndex)}, null, changeQuickRedirect, true, 9916, new Class[]{ConvBean.class, ArrayList.class, ArrayList.class, Integer.TYPE}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        if (CollectionUtils.isEmpty(imgUrls)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("info", titles);
        bundle.putStringArrayList("data", imgUrls);
        bundle.putInt("index", pageIndex);
        // Only convAttr, convType and convId are copied into a fresh ConvBean, so the parcel
        // carries just those three fields of the caller's conversation.
        if (convBean != null) {
            ConvBean cv = new ConvBean();
            cv.convAttr = convBean.convAttr;
            cv.convType = convBean.convType;
            cv.convId = convBean.convId;
            bundle.putParcelable(EXTRA_CONV_BEAN, cv);
        }
        return bundle;
    }

    /**
     * Builds the source list in the same order as dataBeans, one entry per bean that has a usable
     * source.
     */
    public static ArrayList<String> getImages(List<ChatImageBrowseBean> dataBeans) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataBeans}, null, changeQuickRedirect, true, 9917, new Class[]{List.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<String> images = new ArrayList<>();
        for (ChatImageBrowseBean dataBean : dataBeans) {
            // An existing local file is preferred over the remote original. A bean with neither is
            // left out, so the list can be shorter than dataBeans.
            if (!TextUtils.isEmpty(dataBean.localFilePath) && new File(dataBean.localFilePath).exists()) {
                images.add(dataBean.localFilePath);
            } else if (!TextUtils.isEmpty(dataBean.origImgUrl)) {
                images.add(dataBean.origImgUrl);
            }
        }
        return images;
    }

    /**
     * Pixel byte budget for the bitmap used in QR decoding; decodeBitmap aims for a square side of
     * sqrt(budget / bytes per pixel).
     */
    private static final int IMAGE_DECODE_SIZE = 3145728;
    /**
     * Height in dp of the bottom strip that getQrCode tries again when the full image yields no
     * code.
     */
    private static final int QRCODE_IMAGE_CLIP_HEIGHT = 160;

    /**
     * Copies the bitmap's ARGB pixels into a zxing luminance source and decodes with an empty hint
     * map. It tries the hybrid binarizer first, then the global histogram one, and returns the
     * text or null. The caller runs it on a background scheduler.
     */
    public static String syncDecodeQRCode(Bitmap barcode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{barcode}, null, changeQuickRedirect, true, 9918, new Class[]{Bitmap.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Result result;
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        RGBLuminanceSource source = null;
        try {
            int width = barcode.getWidth();
            int height = barcode.getHeight();
            // One int per pixel, so a 1000x750 bitmap needs 750000 ints, about 3 MB, on top of the
            // bitmap itself.
            int[] pixels = new int[width * height];
            barcode.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            result = reader.decode(bitmap1, map);
            return result.getText();
        } catch (Exception e) {
            // fall back to the global histogram binarizer
        }

        // The second attempt reuses the same luminance source; catching Throwable means any
        // failure here gives null instead of reaching the caller.
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
            result = new MultiFormatReader().decode(bitmap, map);
            return result.getText();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9919, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView();
        setupView(getIntent().getExtras());
    }

    /**
     * Inflates the layout whose ids setupView looks up.
     */
    public void setContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(R.layout.chatui_activity_image_browse);
    }

    /**
     * Reads the extras written by buildIntentExtras and wires the pager, counter and menu button.
     * With null extras or an empty image list it returns before any view is set up, leaving the
     * views, menu strings and listeners unset.
     */
    public void setupView(Bundle extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 9921, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (extras == null) {
            return;
        }
        mTitles = extras.getStringArrayList("info");
        mData = extras.getStringArrayList("data");
        // Defaults to 0 and is not range-checked here; the buildIntentExtras overloads that take
        // bean lists clamp it before it is stored.
        mPageIndex = extras.getInt("index", 0);
        mConvBean = extras.getParcelable(EXTRA_CONV_BEAN);
        if (CollectionUtil.isEmpty(mData)) {
            return;
        }
        mSaveMenu = getString(R.string.chatui_save);
        mShareToImMenu = getString(R.string.chatui_share_to_im);
        mScanQrCodeMenu = getString(R.string.chatui_scan_qr_code);
        mTitleTextView = findView(R.id.tv_title);
        mImageBrowser = findView(R.id.imageBrowser);
        mIndexTextView = findView(R.id.tv_index);
        mNumberTextView = findView(R.id.tv_number);
        mMenuImageView = findView(R.id.btn_menu);
        mImageBrowser.setPointsVisible(false);
        mImageBrowser.addOnPageChangeListener(this);
        // The adapter gets this activity as its long-click and tap listener, so long presses reach
        // onLongClick and taps reach onViewTap.
        mImageBrowser.setPagerAdapter(new ChatImageBrowseAdapter(this, mData, this, this), mData.size(), false);
        mImageBrowser.setPagerIndex(mPageIndex);
        // The total is shown as "/N" next to the 1-based current index, for example "3" beside
        // "/5".
        mNumberTextView.setText("/" + mData.size());
        setupCurrentPageIndex(mPageIndex);
        mMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is treated as consumed and no
                // menu opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9937, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the menu for the image on the current page, read at click time.
                showMemuDialog(mData.get(mPageIndex));
            }
        });
    }

    /**
     * Refreshes the title and the 1-based counter; index 0 shows "1".
     */
    public void setupCurrentPageIndex(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 9922, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setImageTitle(index);
        mIndexTextView.setText(String.valueOf(index + 1));
    }

    public void setImageTitle(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 9923, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The size check keeps a missing or shorter title list from throwing; pages past its end
        // keep the previous title.
        if (mTitles != null && mTitles.size() > index) {
            mTitleTextView.setText(StringUtil.trim(mTitles.get(index)));
        }
    }

    /**
     * Builds the entries in a fixed order: save, share, scan only when qrCode is non-empty, then
     * cancel. The click handler matches entries by this text.
     */
    public List<String> generateMenuList(String url, String qrCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, qrCode}, this, changeQuickRedirect, false, 9924, new Class[]{String.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<String> menuList = new ArrayList<>();
        menuList.add(mSaveMenu);
        menuList.add(mShareToImMenu);
        if (!TextUtils.isEmpty(qrCode)) {
            menuList.add(mScanQrCodeMenu);
        }
        menuList.add(getString(R.string.chatui_cancel));
        return menuList;
    }

    /**
     * Shows the sheet at once using whatever code is already known. It then starts decodeBeforeQr,
     * which may later swap the adapter data so the scan entry appears while the sheet is still
     * open.
     */
    public void showMemuDialog(final String imageSrc) {
        if (PatchProxy.proxy(new Object[]{imageSrc}, this, changeQuickRedirect, false, 9925, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> menuList = generateMenuList(imageSrc, mCurrentQrCode);
        // Held in a final local so the decode callbacks can refresh the same adapter instance the
        // dialog displays.
        final BottomDialog.BaseDialogListAdapter<String> dialogAdapter = new BottomDialog.BaseDialogListAdapter<String>(this) {
            @Override
            public String getItemData(String bean) {
                return bean;
            }
        };
        BottomDialog<String> bottomDialog = new BottomDialog<String>(this, menuList, -1) {
            @Override
            public BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }
        };
        bottomDialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {

            @Override
            public void onItemClick(int position, String item, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), item, view}, this, changeQuickRedirect, false, 9938, new Class[]{Integer.TYPE, String.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Items are matched by their text against the stored menu strings; cancel matches
                // none, so clicking it runs no action here.
                if (TextUtils.equals(item, mSaveMenu)) {
                    saveImage(imageSrc);
                } else if (TextUtils.equals(item, mShareToImMenu)) {
                    shareToIM(imageSrc);
                } else if (TextUtils.equals(item, mScanQrCodeMenu)) {
                    // Passes the field as it is at click time, not the value from when the sheet
                    // opened.
                    scanQrCode(mCurrentQrCode);
                }
            }
        });
        bottomDialog.setHeightWrapContent(true);
        bottomDialog.show();
        decodeBeforeQr(imageSrc, dialogAdapter);
    }

    /**
     * A string that fully matches WEB_URL is wrapped as JSON of an ImageMsgBean whose original and
     * thumbnail are both that URL. A local path such as "/storage/x.jpg" does not match and is
     * sent as raw content. The message goes to the jump dependency with mConvBean, which is null
     * when no conversation was passed in.
     */
    public void shareToIM(String imgUrl) {
        if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 9926, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(imgUrl);
        if (matcher.matches()) {
            ImageMsgBean bean = new ImageMsgBean();
            bean.original = imgUrl;
            bean.thumbnail = imgUrl;
            imgUrl = JsonUtil.toJson(bean);
        }
        Msg msg = new Msg();
        msg.setMsgType(-2);
        msg.setMsgContent(imgUrl);
        ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(this, mConvBean, msg);
    }

    /**
     * Group-join QR URLs open the join screen; any other text goes to the generic scheme handler.
     */
    public void scanQrCode(String qrcode) {
        if (PatchProxy.proxy(new Object[]{qrcode}, this, changeQuickRedirect, false, 9927, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(IMSchemaUtil.isGroupConvQrcodeUrl(qrcode)){
            Intent intent = GroupJoinByQrCodeActivity.getStartIntent(this, qrcode);
            startActivity(intent);
        } else {
            SchemeUtil.handUrlSchemeClick(this, qrcode);
        }
    }

    /**
     * Saves to a new photo file. An existing local file is copied, media-scanned and confirmed
     * with a toast. Otherwise, or if the copy throws IOException, imageSrc is downloaded as a URL
     * into the same file.
     */
    public void saveImage(String imageSrc) {
        if (PatchProxy.proxy(new Object[]{imageSrc}, this, changeQuickRedirect, false, 9928, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File futureFile = FileUtils.buildPhotoFile();
        File imageFile = new File(imageSrc);
        if (imageFile.exists()) {
            try {
                FileUtil.copy(imageFile, futureFile);
                FileUtils.scanPhotos(futureFile.getAbsolutePath(), this);
                ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_success);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The modal loader stays up until one of the download callbacks dismisses it.
        final ModalLoadingView modalLoadingView = new ModalLoadingView(this);
        modalLoadingView.show();
        FileDownloadManager.getInstance().download(imageSrc, futureFile, new FileDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 9939, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Download callbacks can arrive after the activity closes; the loader and toast
                // are then left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                modalLoadingView.dismiss();
                FileUtils.scanPhotos(path, ChatImageBrowseActivity.this);
                ToastUtil.toast(ChatImageBrowseActivity.this, R.string.chatui_group_name_card_save_qr_code_success);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9940, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Failure only dismisses the loader; no message is shown.
                modalLoadingView.dismiss();
            }
        });
    }

    /**
     * Gets a local file for the image and passes it to doQrDecode. Remote sources go through a
     * download-only image request whose listener receives the cached file.
     */
    private void decodeBeforeQr(final String imageSrc, final BottomDialog.BaseDialogListAdapter<String> dialogAdapter) {
        if (PatchProxy.proxy(new Object[]{imageSrc, dialogAdapter}, this, changeQuickRedirect, false, 9929, new Class[]{String.class, BottomDialog.BaseDialogListAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the current page has been decoded, later menu openings on it skip decoding and
        // reuse mCurrentQrCode; a page change clears both.
        if (isDecodedQR) {
            return;
        }
        if (TextUtils.isEmpty(imageSrc)) {
            return;
        }
        // Captured so that a download finishing after a swipe does not decode the old page.
        final int pageIndex = mPageIndex;

        // absolute paths are local files, anything else is downloaded first
        if (imageSrc.startsWith("/")) {
            doQrDecode(imageSrc, dialogAdapter);
        } else {
            CydetecImageLoader.getDownloadOnlyRequestBuilder(this, imageSrc).listener(new RequestListener<File>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // Returning true marks the failure as handled by this listener, so the
                    // request's target is not notified and nothing else happens.
                    return true;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9941, new Class[]{File.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    // A missing file or a page change since the request started ends the flow with
                    // no decode.
                    if (resource == null || !resource.exists() || pageIndex != mPageIndex) {
                        return true;
                    }
                    doQrDecode(resource.getAbsolutePath(), dialogAdapter);
                    return true;
                }
            }).into(new FileTarget());
        }
    }

    /**
     * Runs path to downsampled bitmap to QR text on the IM scheduler and delivers the result on
     * the main thread. There, only a result for the still-current page updates state and the open
     * menu.
     */
    private void doQrDecode(final String filePath, final BottomDialog.BaseDialogListAdapter<String> dialogAdapter) {
        if (PatchProxy.proxy(new Object[]{filePath, dialogAdapter}, this, changeQuickRedirect, false, 9930, new Class[]{String.class, BottomDialog.BaseDialogListAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Captured again here because decoding itself takes time and the page can change
        // meanwhile.
        final int pageIndex = mPageIndex;
        Observable.just(filePath)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9946, new Class[]{String.class}, Bitmap.class);
                        if (proxyResult.isSupported) {
                            return (Bitmap) proxyResult.result;
                        }
                        // May return null after an out-of-memory error; the next step then returns
                        // null too.
                        return decodeBitmap(s);
                    }
                })
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 9945, new Class[]{Bitmap.class}, String.class);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                        return getQrCode(bitmap);
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9942, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "qr decode complete");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 9943, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "qr decode error");
                    }

                    @Override
                    public void onNext(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9944, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Drops a result for a page the user has already left.
                        if (pageIndex != mPageIndex) {
                            return;
                        }
                        // Stored even when s is null, so reopening the menu on this page skips
                        // decoding.
                        isDecodedQR = true;
                        mCurrentQrCode = s;
                        Logg.i(TAG, "refresh dialog data after decode qrcode");
                        // Rebuilds the entries on the adapter the sheet shows; a non-null code
                        // adds the scan entry.
                        dialogAdapter.setDatas(generateMenuList(filePath, mCurrentQrCode));
                    }
                });
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, the second decodes with a sample
     * size chosen so the pixel count stays near IMAGE_DECODE_SIZE.
     */
    private Bitmap decodeBitmap(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 9931, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // With the default ARGB_8888, 3145728 / 4 = 786432, whose square root truncates to a
        // target side of 886 px.
        int reqLen = Double.valueOf(Math.sqrt(IMAGE_DECODE_SIZE / getBytesPerPixel(options.inPreferredConfig))).intValue();

        Logg.i(TAG, "origin bitmap size, " + " height = " + options.outHeight + " width = " + options.outWidth + " perbyte = " + getBytesPerPixel(options.inPreferredConfig) + " result = " + options.outHeight * options.outWidth * getBytesPerPixel(options.inPreferredConfig));
        Logg.i(TAG, "reqLen = " + reqLen);

        // Example: a 3000x4000 image gives round(4000/886) = 5 and round(3000/886) = 3, so 5.
        // BitmapFactory then rounds the sample size down to a power of two, 4, giving a 750x1000
        // bitmap.
        options.inSampleSize = calculateInSampleSize(options, reqLen, reqLen);
        options.inJustDecodeBounds = false;

        Bitmap originBitmap = null;
        try {
            // An out-of-memory error yields null, which getQrCode turns into a null code.
            originBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            Logg.e(TAG, "OutOfMemoryError in decode Bitmap");
            return null;
        }
        return originBitmap;
    }

    /**
     * Tries the whole bitmap first, then only its bottom strip, and recycles the input bitmap
     * afterwards, so callers must not use it again.
     */
    private String getQrCode(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 9932, new Class[]{Bitmap.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (bitmap == null) {
            return null;
        }
        Logg.i(TAG, "final bitmap size, height = " + bitmap.getHeight() + " width = " + bitmap.getWidth() + " perbyte = " + getBytesPerPixel(bitmap.getConfig()) + " result = " + bitmap.getByteCount());

        String fullQrcode = syncDecodeQRCode(bitmap);
        String clipedBottomQrcode = null;

        // The strip height is DensityUtil.dip2px(this, 160), and the crop is tried only when the
        // bitmap is taller than that; it spans the full width and the last strip-height rows.
        if (fullQrcode == null && bitmap.getHeight() - DensityUtil.dip2px(this, QRCODE_IMAGE_CLIP_HEIGHT) > 0) {
            Bitmap clipedBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - DensityUtil.dip2px(this, QRCODE_IMAGE_CLIP_HEIGHT)
                    , bitmap.getWidth(), DensityUtil.dip2px(this, QRCODE_IMAGE_CLIP_HEIGHT));
            clipedBottomQrcode = syncDecodeQRCode(clipedBitmap);
        }
        bitmap.recycle();
        return fullQrcode != null ? fullQrcode : clipedBottomQrcode;
    }

    /**
     * Bytes per pixel for the common configs; any other config, including null, counts as 1. That
     * raises the target side to sqrt(3145728), about 1773 px.
     */
    private int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    /**
     * Divides each side by its target, rounds each ratio to the nearest integer and keeps the
     * larger one. An image within both targets gets 1. Example: 1200x800 against 886 gives
     * round(1.35) = 1 and round(0.90) = 1, so 1.
     */
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, this, changeQuickRedirect, false, 9933, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight > halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }


    /**
     * A tap anywhere on an image closes the gallery.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 9934, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Tells the base activity this screen is fullscreen.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Clears the QR state so the new page starts without a scan entry and is decoded afresh on its
     * next menu open; the counter and title follow the new position.
     */
    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9935, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPageIndex = position;
        isDecodedQR = false;
        mCurrentQrCode = null;
        setupCurrentPageIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Ignores long presses while the activity is closing; otherwise it opens the menu for the
     * current page and returns true to consume the event.
     */
    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9936, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (isDestroyed() || isFinishing()) {
            return false;
        }
        showMemuDialog(mData.get(mPageIndex));
        return true;
    }
}
