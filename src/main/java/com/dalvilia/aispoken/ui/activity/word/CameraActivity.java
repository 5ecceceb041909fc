/*
 * Runs a camera screen that captures or picks a photo, uploads it and shows the translated image
 * the server returns. onResume opens the back camera and adds a preview and a focus overlay;
 * onPause removes both, and a focus handler keeps re-running autofocus at a fixed point while a
 * tap refocuses at the touched point. A capture goes through onPictureTaken and savePhoto, and a
 * gallery pick goes through onActivityResult. Both write photo.png, compress it into the temp
 * directory and call uploadPhoto, whose URL feeds requestTranslation. The result reaches
 * translateHandler as message 1000, and photoTaken switches the screen between live preview and
 * result mode.
 */
package com.dalvilia.aispoken.ui.activity.word;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.TranslateParams;
import com.dalvilia.aispoken.api.listener.ResultListener;
import com.dalvilia.aispoken.api.listener.SimpleCallback;
import com.dalvilia.aispoken.api.listener.TabChangeListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.ActivityCameraBinding;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.LanguageDataManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.CoinConstants;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.TranslateInfo;
import com.dalvilia.aispoken.ui.activity.BaseActivity;
import com.dalvilia.aispoken.ui.dialog.LanguagePopupWindow;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.utils.LogUtils;
import com.dalvilia.aispoken.utils.PermissionUtils;
import com.dalvilia.aispoken.utils.SPUtils;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.utils.camera.BitmapUtils;
import com.dalvilia.aispoken.utils.camera.CameraPreview;
import com.dalvilia.aispoken.utils.camera.OverCameraView;
import com.dalvilia.aispoken.utils.export.UploadFileManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as the click listener for the six buttons wired in onResume, so every tap on them lands in
 * one switch in onClick.
 */
public class CameraActivity extends BaseActivity<ActivityCameraBinding> implements View.OnClickListener, MessageCallback {


    /**
     * Holds the bytes delivered by the capture callback until savePhoto writes them out; it is
     * cleared when the screen returns to live preview.
     */
    private byte[] photoData;
    /**
     * True while a captured or picked photo is on screen and the preview is stopped. It blocks
     * focusing, and a photo-button tap in this state returns to preview.
     */
    private boolean photoTaken;
    private boolean flashOn;

    ArrayList<Media> selectedMedia;
    String pickedImagePath;
    /**
     * Temp-directory copy of photo.png that uploadPhoto sends; the compressor in both capture
     * paths is pointed at this directory.
     */
    String photoPath;
    Data translateData;
    /**
     * Language chosen in the popup; its to value becomes the "to" field of the translation
     * request.
     */
    TranslateParams targetLanguage;
    String languageLabel;

    private Camera camera;
    OverCameraView focusView;
    private CameraPreview mPreview;

    /**
     * Guard that lets only one autofocus pass run at a time; the focus callback, resetFocus or a
     * touch clears it.
     */
    private boolean focusing;
    private Runnable resetFocusTask;
    /**
     * Any message here triggers a focus pass at a fixed point. focusAt's completion callback sends
     * another message 500 ms later, so autofocus keeps cycling until onPause or onDestroy removes
     * the pending messages.
     */
    private Handler focusHandler = new Handler(message -> {
        focusAt(528.0F, 1408.0F);
        return false;
    });


    /**
     * Limits the camera-permission prompt to one per activity instance, so a refusal does not
     * re-prompt on every resume.
     */
    int retryCount = 0;
    /**
     * Created on the thread that builds the activity, so network results posted here are handled
     * where views can be touched. The isFinishing check skips UI work once the screen is closing.
     */
    Handler translateHandler = new Handler(message -> {
        if (isFinishing()) return false;
        if (message.what == 1000) {
            TranslateInfo info = (TranslateInfo) message.obj;
            dismissLoading();
            // An error_code of "0" means success; any other code is shown together with the server
            // message.
            if (info.error_code.equals("0")) {
                // The bitmap is loaded from trans.png in the image directory only when the base64
                // decode reports success.
                if (Utils.base64StrToImage(info.data.pasteImg)) {
                    binding.translateButton.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeFile(CommonConfig.getImagePath() + "trans.png");
                    binding.translateButton.setImageBitmap(bitmap);
                }
            } else {
                showError(info.error_code + " - " + info.error_msg);
            }
        }
        return false;
    });

    @Override
    protected void initView() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Fixed name, so each new photo overwrites the previous temp copy.
        photoPath = CommonConfig.getTmpPath() + "photo.png";
        translateData = LanguageDataManager.getInstance().getCameraLanguage(CoinConstants.CAMERA_LANGUAGE_VERSION);

        targetLanguage = translateData.toLan;
        languageLabel = targetLanguage.text;
        binding.languageText.setText(languageLabel);

        // Creates the image directory up front, because both capture paths write photo.png into it
        // without checking.
        File file = new File(CommonConfig.getImagePath());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected View getLayoutView() {
        binding = ActivityCameraBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 66 is the request code that openPicker uses.
        if (requestCode == 66) {
            if (data != null) {
                selectedMedia = data.getParcelableArrayListExtra("select_result");
                // Only the first item is used; the picker is started with a maximum of one
                // selection.
                if (selectedMedia.size() > 0) {
                    pickedImagePath = selectedMedia.get(0).path;

                    // The picked file is copied over the same photo.png that a camera capture
                    // uses, so the rest of the pipeline does not depend on which source produced
                    // it.
                    String pathPic = CommonConfig.getImagePath() + "photo.png";

                    try {
                        FileUtil.deleteFile(pathPic);
                        FileUtil.copyFile(pickedImagePath, pathPic);

                        // Marks the screen as showing a photo, which stops focus passes and makes
                        // the next photo-button tap return to preview.
                        photoTaken = true;

                        binding.lightButton.setVisibility(View.GONE);
                        binding.copyButton.setVisibility(View.VISIBLE);
                        binding.takePhotoButton.setImageResource(R.mipmap.bd_ocr_close);

                        // Shrinks the image to at most 640x480 PNG at quality 75 into the temp
                        // directory before upload.
                        Compressor compressor = new Compressor(this);
                        compressor.setMaxWidth(640).setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.PNG)
                                .setDestinationDirectoryPath(CommonConfig.getTmpPath())
                                .compressToFile(new File(pathPic));

                        uploadPhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showError(getString(R.string.文件出错));
                    }
                }

            } else {
                showError(getString(R.string.文件出错));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_button:
                // Picking from the album requires login, storage permission and VIP status,
                // checked in that order; each failed check shows its own prompt and stops.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.showTip(this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new OnItemClickListener() {
                        @Override
                        public void onItemsClick(int position) {
                            if (position == 1) {
                                Utils.goLogin(CameraActivity.this);
                            }
                        }
                    });
                    return;
                }

                //存储权限
                boolean storage = PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                if (!storage) {
                    ArrayList<String> listObservable = new ArrayList<>();
                    listObservable.add(getString(R.string.存储保存信息));
                    ArrayList<String> listRequest = new ArrayList<>();
                    listRequest.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    Utils.goPermission(this, listObservable, listRequest);
                    return;
                } else {
                    // Once permission is present, the stored refusal flag is reset.
                    SPUtils.put("refuse_sdcard", false);
                }

                if (ChargeManager.getInstance().isVip()) {
                    openPicker(0);
                } else {
                    Utils.goChargeNoVip(this);
                }
                break;
            case R.id.light_button:
                // Switches between torch mode and off. Cameras without flash throw from
                // getParameters or setParameters, and that is reported with a toast.
                flashOn = !flashOn;
                binding.lightButton.setImageResource(flashOn ? R.mipmap.bd_ocr_light_on : R.mipmap.bd_ocr_light_off);
                try {
                    Camera camera = this.camera;
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.不支持闪光灯), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_copy_iv:
                // Taps within 1000 ms of the previous one are answered with a "saving" message
                // instead of saving again.
                if (!Utils.isFastDoubleClick(1000)) {
                    // The translated image view becomes visible only after a successful
                    // translation, so its visibility is the test for whether there is anything to
                    // save.
                    if (binding.translateButton.getVisibility() != View.VISIBLE) {
                        showError(getString(R.string.拍照翻译还未成功));
                        return;
                    }
                    Bitmap bitmap = Utils.getViewBitmapNoBg(binding.translateButton);
                    Utils.onSaveBitmap(bitmap, this, new OnItemClickListener() {
                        @Override
                        public void onItemsClick(int position) {
                            showError(getString(R.string.保存图片成功));
                        }
                    });
                } else {
                    showError(getString(R.string.保存图片中));
                }
                break;
            case R.id.m_language_ll:
                // Choosing a language while a result is shown first returns to live preview, so
                // the next translation starts from a fresh capture.
                if (photoTaken) {
                    binding.lightButton.setVisibility(View.VISIBLE);
                    binding.copyButton.setVisibility(View.GONE);
                    binding.takePhotoButton.setImageResource(R.mipmap.icon_takephoto);
                    binding.translateButton.setVisibility(View.GONE);
                    camera.startPreview();

                    photoData = null;
                    photoTaken = false;
                }
                // The language row is hidden while the popup is open and restored in onDismiss
                // with the new label.
                binding.languageLayout.setVisibility(View.GONE);
                LanguagePopupWindow popupWindow = new LanguagePopupWindow(this);
                popupWindow.setSelectionListener(new TabChangeListener() {
                    @Override
                    public void onTabChanged(int position, boolean isSource, boolean isFavor, TranslateParams language) {
                        // Only the stored choice changes here; the label is refreshed when the
                        // popup closes.
                        targetLanguage = language;
                    }
                });
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        binding.languageLayout.setVisibility(View.VISIBLE);
                        binding.languageText.setText(targetLanguage.text);
                    }
                });
                popupWindow.showAsDropDown(binding.llPhotoLayout);
                break;
            case R.id.take_photo_button:

                // Same login and storage checks as the album button; the VIP check comes after the
                // double-tap guard.
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.showTip(this, getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new OnItemClickListener() {
                        @Override
                        public void onItemsClick(int position) {
                            if (position == 1) {
                                Utils.goLogin(CameraActivity.this);
                            }
                        }
                    });
                    return;
                }

                //存储权限
                boolean storage1 = PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                if (!storage1) {
                    ArrayList<String> listObservable = new ArrayList<>();
                    listObservable.add(getString(R.string.存储保存信息));
                    ArrayList<String> listRequest = new ArrayList<>();
                    listRequest.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    Utils.goPermission(this, listObservable, listRequest);
                    return;
                } else {
                    SPUtils.put("refuse_sdcard", false);
                }

                if (Utils.isFastDoubleClick(1000)) return;
                if (!photoTaken) {
                    // Set before the asynchronous capture so a second tap cannot start another
                    // capture while the first is still running.
                    photoTaken = true;
                    if (ChargeManager.getInstance().isVip()) {
                        // The four-argument takePicture passes JPEG data to its last callback; the
                        // shutter, raw and postview callbacks are not used.
                        camera.takePicture(null, null, null, (data, camera) -> {
                            onPictureTaken(data, camera);
                        });
                    } else {
                        Utils.goChargeNoVip(this);
                    }
                } else {
                    // Second tap on the photo button: restores preview-mode buttons, hides the
                    // translation and restarts the preview.
                    binding.lightButton.setVisibility(View.VISIBLE);
                    binding.copyButton.setVisibility(View.GONE);
                    binding.takePhotoButton.setImageResource(R.mipmap.icon_takephoto);
                    binding.translateButton.setVisibility(View.GONE);
                    camera.startPreview();

                    photoData = null;
                    photoTaken = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus so the bus does not keep a reference to the finished activity.
        RxBus.get().unregister(this);
        if (this.camera != null) {
            this.camera.release();
        }
        // Removes the pending reset task and all focus messages so nothing runs focusAt or
        // resetFocus after destruction.
        this.focusHandler.removeCallbacks(this.resetFocusTask);
        this.focusHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera and its preview views are released here and rebuilt in onResume.
        focusHandler.removeCallbacksAndMessages(null);
        // Cleared so that the first focus pass after the next resume is not blocked by a pass
        // interrupted here.
        focusing = false;
        if (mPreview != null) {
            binding.cameraPreviewLayout.removeView(mPreview);
            binding.cameraPreviewLayout.removeView(focusView);
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            if (retryCount > 0) {
                return;
            }
            retryCount++;
            //相机权限
            ArrayList<String> listObservable = new ArrayList<>();
            // Explanation text shown to the user before the camera-permission request.
            listObservable.add("相机权限用于拍照模块打开相机进行拍照，将图片翻译成文字或进行上传图片");
            ArrayList<String> listRequest = new ArrayList<>();
            listRequest.add(Manifest.permission.CAMERA);
            Utils.goPermission(this, listObservable, listRequest);
            return;
        }
        // Opened on each resume that has camera permission; onPause releases it.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        mPreview = new CameraPreview(this, camera);
        focusView = new OverCameraView(this);

        binding.cameraPreviewLayout.addView(mPreview);
        binding.cameraPreviewLayout.addView(focusView);
        // Starts the repeating autofocus cycle one second after the preview is attached.
        this.focusHandler.sendEmptyMessageDelayed(100, 1000L);

        // Listeners are set again on each resume; setting the same listener again has no further
        // effect.
        binding.backButton.setOnClickListener(this);
        binding.languageLayout.setOnClickListener(this);
        binding.albumButton.setOnClickListener(this);
        binding.takePhotoButton.setOnClickListener(this);
        binding.lightButton.setOnClickListener(this);
        binding.copyButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down cancels any focus pass in progress by clearing focusing, so focusAt runs at
        // the touched point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            focusing = false;
            focusAt(x, y);
        }
        return super.onTouchEvent(event);
    }

    private void focusAt(float x, float y) {
        // While a pass is running, further calls are ignored. If there is no camera or a photo is
        // shown, focusing stays true until resetFocus runs 3 s later, which also pauses the
        // repeating cycle.
        if (!focusing) {
            focusing = true;
            Camera currentCamera = this.camera;
            if (currentCamera != null && !photoTaken) {
                this.focusView.setTouchFoucusRect(currentCamera, this.autoFocusCallback, x, y, new SimpleCallback() {
                    @Override
                    public void callBack() {
                        // Completion of the overlay's focus step clears the guard and schedules
                        // the next pass from focusHandler.
                        focusing = false;
                        focusHandler.sendEmptyMessageDelayed(100, 500L);
                    }
                });
            }
            // Clear the focus indicator if autofocus does not report back in time
            this.resetFocusTask = () -> resetFocus();
            this.focusHandler.postDelayed(this.resetFocusTask, 3000L);
        }
    }

    /**
     * Fires when the camera finishes autofocus: it clears the guard, hides the focus rectangle and
     * cancels the 3 s reset so it cannot clear a newer pass.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusing = false;
            focusView.setFoucuing(false);
            focusView.disDrawTouchFocusRect();
            focusHandler.removeCallbacks(resetFocusTask);
        }
    };

    /**
     * Timeout path for a pass whose autofocus never reported back; it leaves the overlay in the
     * same state as the autofocus callback does.
     */
    private void resetFocus() {
        this.focusing = false;
        this.focusView.setFoucuing(false);
        this.focusView.disDrawTouchFocusRect();
    }

    private void onPictureTaken(byte[] data, Camera takenCamera) {
        binding.lightButton.setVisibility(View.GONE);
        binding.copyButton.setVisibility(View.VISIBLE);
        binding.takePhotoButton.setImageResource(R.mipmap.bd_ocr_close);
        photoData = data;
        // Freezes the preview on the captured frame until the user retakes or changes language.
        camera.stopPreview();
        // 0 is the orientation position passed on to the rotation helper in savePhoto.
        savePhoto(0);
    }

    private void savePhoto(int position) {
        // This local path (image directory) shadows the photoPath field (temp directory); the
        // field is the one uploadPhoto reads.
        String photoPath = CommonConfig.getImagePath() + "photo.png";
        FileUtil.deleteFile(photoPath);
        File photoFile = new File(photoPath);
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(photoFile);
            // Writes the camera's JPEG bytes unchanged into a file named photo.png.
            fos.write(photoData);
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A completed write is rotated, compressed and uploaded
            if (fos != null) {
                try {
                    fos.close();
                    // A failed write leaves the stream open but unfinished; throwing here skips
                    // decoding and upload and falls through to setResult(1).
                    if (!written) {
                        throw new IOException("photo write incomplete");
                    }
                    // Decodes the written file, rotates it with the orientation helper and saves
                    // it back over the same path before compression.
                    Bitmap bitmap = BitmapUtils.setTakePicktrueOrientation(position, BitmapFactory.decodeFile(photoPath));
                    BitmapUtils.saveBitmap(bitmap, photoPath);

                    Compressor compressor = new Compressor(this);
                    compressor.setMaxWidth(640).setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .setDestinationDirectoryPath(CommonConfig.getTmpPath())
                            .compressToFile(new File(photoPath));

                    uploadPhoto();
                } catch (IOException e) {
                    setResult(1);
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadPhoto() {
        // The loading indicator stays up through both the upload and the translation request; each
        // failure callback dismisses it, and the success path dismisses it in translateHandler.
        showLoading(getString(R.string.图片翻译中));

        UploadFileManager uploadFileManager = UploadFileManager.getInstance(this);
        uploadFileManager.uploadCameraPicture(this, photoPath, "photo.png", new ResultListener() {
            @Override
            public void onSuccess(String url) {
                LogUtils.saveLogFile2("requestUpload  url==" + url);
                // The uploaded file's URL is what the translation service receives, not the image
                // bytes.
                requestTranslation(url);
            }

            @Override
            public void onProgress(String from, String format) {
                // Progress is passed to the interface's default handling; no progress is shown on
                // screen.
                ResultListener.super.onProgress(from, format);
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                showError(error);
            }
        });
    }

    private void requestTranslation(String photoUrl) {
        HashMap<String, Object> map = new HashMap<>();
        // The source language is left to the server ("auto"); paste true asks for a translated
        // image, which translateHandler reads from data.pasteImg.
        map.put("imageurl", photoUrl);
        map.put("from", "auto");
        map.put("to", targetLanguage.to);
        map.put("paste", true);

        // Wraps the parameters under the "pictureTrans" name and posts them as a JSON body.
        String imageParams = com.dalvilia.aispoken.api.RequestParams.buildObjectJson("pictureTrans", map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), imageParams);
        HttpRequestUtil.requestTranslateInfo(ApiClient.getInstance().translatePicture(ApiUrls.getUrl(), requestBody), new ResponseCallback() {
            @Override
            public void onDefeat(String code, String msg) {
                LogUtils.saveLogFile2("requestUpload  onDefeat  code==" + code + "  msg==" + msg);
                dismissLoading();
                showError(msg);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.saveLogFile2("requestUpload  onFailure  msg==" + msg);
                dismissLoading();
                showError(msg);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                LogUtils.saveLogFile2("requestUpload  onSuccess==");
                TranslateInfo info = (TranslateInfo) response.data;
                // The result is handed to translateHandler with what = 1000, the only code that
                // handler acts on.
                Message message = new Message();
                message.what = 1000;
                message.obj = info;
                translateHandler.sendMessage(message);
            }
        });
    }

    private void openPicker(int selectMode) {
        Intent intent = new Intent();
        intent.setClass(this, PickerActivity.class);
        // Requests at most one item and uses request code 66, which onActivityResult checks.
        intent.putExtra("select_mode", 100);
        intent.putExtra("max_select_count", 1);
        startActivityForResult(intent, 66);
    }
}
