/*
 * Shared keys and codes for the face detect module: the module, menu name and menu image keys read
 * by HiModuleInfo$$HiProxy, the request code used to open GatherFaceActivity, the bundle key for
 * saving and restoring account state, and the broadcast action with its code and message extras
 * that FaceDetectDetailFragment sends for two error codes.
 */
package hik.bussiness.isms.facedetectphone;

import androidx.annotation.Keep;

/**
 * 常量的定义
 */

@Keep
public interface Constants {
    String MODULE_FACEDETECT_PHONE = "b-isms-facedetectphone";
    int GATHER_PICTURE_REQUESCODE = 101;
    String GATHER_PICTURE_BYTE = "GATHER_PICTURE_BYTE";
    String GATHER_PICTURE_NEED_ROTATE = "GATHER_PICTURE_NEED_ROTATE";
    // 页面状态保存
    String BUNDLE_KEY_ACCOUNT_INFO = "bundle_key_accountInfo";
    String MENU_NAME_FACEDETECT_PHONE = "facedetectphone_app";
    String MENU_NAME_FACEDETECT_DETAIL = "facedetectphone_detail";
    String MENU_NAME_FACEDETECT_GATHER = "facedetectphone_gather";
    int GATHER_PICTURE_RESULTCODE = 102;

    String MENU_IMAGE_FACEDETECT = "isms_facedetectphone_menu_image_facedetect";
    String BUNDLE_KEY_ONLINE = "bundle_key_online";

    String SHOW_KEEP_FAILED_NOTICE_BROADCAST = "portal_show_keep_failed_notice";
    String INTENT_KEY_KEEP_FAILED_ERRORCODE = "intent_key_keep_failed_errorcode";
    String INTENT_KEY_KEEP_FAILED_ERRORMSG = "intent_key_keep_failed_errormsg";
}
