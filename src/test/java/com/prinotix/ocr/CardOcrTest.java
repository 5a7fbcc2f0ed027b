/*
 * Robolectric tests of card OCR as started by FaceSdk.init with type 2 and an OCR type in
 * businessJson. In the tests, "0" starts the ID-card scan, "1" the bank-card detect screen and
 * "13" the common OCR screen. setUp points NetworkClient and IdCardApi at the test backend, whose
 * VendorRoutes recognise only picture bytes registered with addCard, and record the images and
 * requests they receive. Each result the SDK reports reaches the results list as a JSON string,
 * which the tests parse for code, info and data. Helpers build the start request, drive the album
 * pick and the bank-card capture, and draw the ID-card indicator.
 */
package com.prinotix.ocr;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.belbetra.facesdk.FaceSdk;
import com.belbetra.facesdk.model.FaceSdkCommonModel;
import com.belbetra.facesdk.ocr.OcrSdkCommonModel;
import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.VendorRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotix.ocr.activity.BankCardScanActivity;
import com.prinotix.ocr.activity.BankcardDetectActivity;
import com.prinotix.ocr.activity.IDCardScanActivity;
import com.prinotix.ocr.activity.OCRCommonActivity;
import com.prinotix.ocr.network.IdCardApi;
import com.prinotix.ocr.network.NetworkClient;
import com.prinotix.ocr.util.CameraHelper;
import com.prinotix.ocr.view.IDCardNewIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card OCR as SchemeRouter's /ocr/bankcard and /ocr/idcard start it (FaceSdk.init, type 2), and the other cards. */
@RunWith(RobolectricTestRunner.class)
public class CardOcrTest {
    private BackendServer server;
    private Application app;
    /**
     * A concurrent list: results reported while a test polls isEmpty need no extra lock;
     * results.get(0) is the first report.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        // Clears the cards, images and requests from earlier tests, since VendorRoutes keeps them
        // in static state.
        VendorRoutes.reset();
        NetworkClient.setBaseUrl(server.getBaseUrl());
        IdCardApi.setBaseUrl(VendorRoutes.gatewayUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The request SchemeRouter.ocrBankCard / ocrIdCard build. */
    private void startOcr(String ocrType) {
        startOcr(ocrType, false);
    }

    /**
     * Builds the JSON that FaceSdk.init receives: an outer model of type "2" whose businessJson
     * holds the OCR type, side 0 and whether to pick from the album.
     */
    private void startOcr(String ocrType, boolean album) {
        FaceSdkCommonModel model = new FaceSdkCommonModel();
        model.type = "2";
        OcrSdkCommonModel ocr = new OcrSdkCommonModel();
        ocr.type = ocrType;
        ocr.side = 0;
        ocr.isAlbum = album;
        model.businessJson = new Gson().toJson(ocr);
        FaceSdk.getInstance().init(app, new Gson().toJson(model), "test", results::add);
    }

    /** Opens the ID-card scan, picks a picture of the card from the album and confirms the recognised result. */
    private Activity confirmIdCardPickedFromTheAlbum(Map<String, String> card) throws Exception {
        // All three permissions are granted, so the album flow goes straight to the pick request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        startOcr("0", true);
        // Builds the scan screen from the intent FaceSdk started, the way the system would.
        Activity scan = Robolectric.buildActivity(IDCardScanActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // the album path asks for a picture without the online licence check
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 86×54 picture, first stored as PNG, which is what the content resolver will serve.
        Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // the app uploads the picked picture encoded as JPEG at quality 100: that picture shows the card
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Registering the JPEG re-encoding ties the card to the exact bytes the app will upload.
        BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        VendorRoutes.addCard(jpeg.toByteArray(), card);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Makes the picked content URI readable through the content resolver.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Hands the pick result back to the scan screen as if the user had chosen the photo.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        View state = scan.findViewById(R.id.id_card_scan_state_view);
        // Waits for the results layout to appear, then confirms it; confirming reports the result
        // to the caller.
        TestBackend.idleUntil(() -> state.findViewById(R.id.ll_identification_results).getVisibility() == View.VISIBLE);
        state.findViewById(R.id.tv_determine_result).performClick();
        return scan;
    }

    /**
     * Only the camera permission is granted here; the helper checks the detect screen starts the
     * capture screen, then feeds back the picture.
     */
    private Activity captureBankCard(byte[] picture) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        startOcr("1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BankcardDetectActivity.class.getName(), started.getComponent().getClassName());
        Activity detect = Robolectric.buildActivity(BankcardDetectActivity.class, started).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(detect).getNextStartedActivityForResult();
        assertEquals(BankCardScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the capture screen answers with the cropped card picture
        shadowOf(detect).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("bankcardImg", picture));
        return detect;
    }

    @Test
    public void bankCardIsUploadedRecognisedAndReportedToTheCaller() throws Exception {
        // Not real image data: VendorRoutes matches by bytes, so any byte string registered with
        // addCard is recognised.
        byte[] picture = "bank card picture".getBytes(StandardCharsets.UTF_8);
        Map<String, String> card = new LinkedHashMap<>();
        card.put("bankName", "招商银行");
        card.put("cardName", "一卡通");
        card.put("cardType", "借记卡");
        card.put("validThru", "12/30");
        card.put("cardNo", "6225880112345678");
        VendorRoutes.addCard(picture, card);

        Activity detect = captureBankCard(picture);
        TestBackend.idleUntil(() -> !results.isEmpty());

        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("200", result.get("code").getAsString());
        JsonObject data = result.getAsJsonObject("data");
        assertEquals("6225880112345678", data.get("card_no").getAsString());
        assertEquals("招商银行", data.get("bank_name").getAsString());
        // Exactly one image was uploaded, and the reported imgUrl ends with that image's key.
        assertEquals(1, VendorRoutes.OCR_IMAGES.size());
        String uri = VendorRoutes.OCR_IMAGES.keySet().iterator().next();
        assertTrue(data.get("imgUrl").getAsString().endsWith("/" + uri));
        // The detect screen finishes after reporting the result.
        assertTrue(detect.isFinishing());
    }

    @Test
    public void unknownCardReportsServiceError() throws Exception {
        // Bytes never registered with addCard: the single OCR request yields code 1004.
        captureBankCard("not a card".getBytes(StandardCharsets.UTF_8));
        TestBackend.idleUntil(() -> !results.isEmpty());
        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("1004", result.get("code").getAsString());
        assertEquals(1, VendorRoutes.OCR_REQUESTS.size());
    }

    @Test
    public void idCardLicenceRefusedShowsAuthorisationFailedDialog() throws Exception {
        // No album here, so the scan starts the online licence check; in this setup that check
        // fails and the authorizeFailed dialog appears.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startOcr("0");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IDCardScanActivity.class.getName(), started.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(IDCardScanActivity.class, started).setup().get();

        TestBackend.idleUntil(() -> scan.getFragmentManager().findFragmentByTag("authorizeFailed") != null);
        DialogFragment dialog = (DialogFragment) scan.getFragmentManager().findFragmentByTag("authorizeFailed");
        assertNotNull(dialog.getDialog());
        assertTrue(dialog.getDialog().isShowing());
        TextView desc = dialog.getDialog().findViewById(R.id.tv_des);
        assertEquals("身份证扫描鉴权失败,无法使用身份证识别功能", desc.getText().toString());

        // The dialog's left button closes the scan and reports code 1007 to the caller.
        dialog.getDialog().findViewById(R.id.tv_left).performClick();
        assertTrue(scan.isFinishing());
        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("1007", result.get("code").getAsString());
        assertEquals("OCR联网鉴权失败", result.get("info").getAsString());
    }

    @Test
    public void idCardPickedFromTheAlbumIsRecognisedAndReportedToTheCaller() throws Exception {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("name", "张三");
        card.put("genderItem", "男");
        card.put("idNumberItem", "110101199001011234");
        card.put("birthdate", "1990-01-01");
        card.put("address", "北京市东城区");
        card.put("nationality", "汉");
        Activity scan = confirmIdCardPickedFromTheAlbum(card);
        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("200", result.get("code").getAsString());
        assertEquals("110101199001011234", result.getAsJsonObject("data").get("idno").getAsString());
        assertEquals("汉", result.getAsJsonObject("data").get("nationality").getAsString());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void driverLicencePhotoIsRecognisedOnlyOnceItsPictureIsOnFile() throws Exception {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("licenseNo", "110101199001011234");
        card.put("name", "张三");
        card.put("drClass", "C1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers a back camera, so the common OCR screen can open one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        startOcr("13");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OCRCommonActivity.class.getName(), started.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(OCRCommonActivity.class, started).setup().get();
        TextureView texture = scan.findViewById(R.id.ocr_common_texture);
        // Surface availability is delivered by hand with a 720×1280 size, which starts the camera
        // preview.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // The camera helper is a private field, read by reflection so the test can feed it a
        // preview frame.
        Field helper = OCRCommonActivity.class.getDeclaredField("cameraHelper");
        helper.setAccessible(true);
        CameraHelper camera = (CameraHelper) helper.get(scan);
        // the camera shows a frame, and the user takes the photo
        shadowOf(camera.mCamera).invokePreviewCallback(new byte[camera.previewWidth * camera.previewHeight * 3 / 2]);
        View takePhoto = scan.findViewById(R.id.ocr_common_take_photo);
        takePhoto.performClick();
        // no card is on file for that picture: the app asks for another photo
        TestBackend.idleUntil(() -> "识别失败，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the take-photo button is visible again, so the user can retry.
        assertEquals(View.VISIBLE, takePhoto.getVisibility());
        // once the picture the app uploaded is on file as a driving licence, the same photo is recognised
        VendorRoutes.addCard(VendorRoutes.OCR_IMAGES.values().iterator().next(), card);
        takePhoto.performClick();

        View resultView = scan.findViewById(R.id.ocr_common_result_view);
        // Waits for the result view, then confirms it, which reports the licence fields and
        // finishes the screen.
        TestBackend.idleUntil(() -> resultView.getVisibility() == View.VISIBLE);
        resultView.findViewById(R.id.tv_determine_result).performClick();
        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("200", result.get("code").getAsString());
        assertEquals("110101199001011234", result.getAsJsonObject("data").get("licenseNo").getAsString());
        assertEquals("C1", result.getAsJsonObject("data").get("drClass").getAsString());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void idCardWithAnUnreadFieldIsStillReportedToTheCaller() throws Exception {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("name", "张三");
        card.put("idNumberItem", "110101199001011234");
        // Only the name and ID number are registered for this card.
        confirmIdCardPickedFromTheAlbum(card);
        // the address, birth date, gender and nationality were not read
        assertEquals(1, results.size());
        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("200", result.get("code").getAsString());
        assertEquals("110101199001011234", result.getAsJsonObject("data").get("idno").getAsString());
    }

    @Test
    public void albumScanEndsWhenTheUserRefusesReadingPictures() throws Exception {
        // READ_EXTERNAL_STORAGE is withheld, so the album flow requests it instead of picking a
        // picture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startOcr("0", true);
        Activity scan = Robolectric.buildActivity(IDCardScanActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // Delivers a refusal for that request.
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // the refusal closes the scan and tells the caller, instead of asking again
        assertTrue(scan.isFinishing());
        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        // The refusal is reported with code 1007.
        assertEquals("1007", result.get("code").getAsString());
        assertEquals("用户取消", result.get("info").getAsString());
    }

    @Test
    public void exitDialogShownAgainAfterRotationStillCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        startOcr("0", true);
        ActivityController<IDCardScanActivity> controller =
                Robolectric.buildActivity(IDCardScanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Back opens the exit dialog tagged iv_close; idling the main looper lets its fragment
        // transaction run.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen rotates: the dialog comes back without the listener its builder gave it
        Activity rotated = controller.recreate().get();
        DialogFragment dialog = (DialogFragment) rotated.getFragmentManager().findFragmentByTag("iv_close");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the left button the dialog is gone or hidden.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        // Closing through this dialog reports nothing to the caller.
        assertTrue(results.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newIdCardIndicatorShowsTheBackCardForTheBackSide() {
        assertFalse(drawIndicator(true).sameAs(drawIndicator(false)));
    }

    private Bitmap drawIndicator(boolean front) {
        // Measured and laid out at exactly 1080×1920, then drawn into a bitmap of the same size;
        // setRightImage picks the front or back picture.
        IDCardNewIndicator indicator = new IDCardNewIndicator(app, null);
        indicator.setRightImage(front);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        return bitmap;
    }
}
