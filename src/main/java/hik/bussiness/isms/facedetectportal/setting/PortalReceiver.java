/*
 * Listens for the "portal_show_keep_failed_notice" broadcast and shows a modal logout notice with
 * the broadcast's error message on the current foreground activity. Confirming it clears the
 * cached login, opens LoginActivity, replaces the core client's account with an empty HiAccount
 * and closes all framework activities. Other actions are ignored.
 */
package hik.bussiness.isms.facedetectportal.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.R;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.hui.dialog.ModalDialog;

public class PortalReceiver extends BroadcastReceiver {

    /**
     * The context must be an Activity, since a dialog needs a window; onReceive passes the current
     * one. The dialog has a single button, so the only way out is the logout path.
     */
    private void showKeepFailedDialog(final Context context, int errorcode, String errorMsg) {
        ModalDialog.Builder builder = new ModalDialog.Builder(context);
        builder.setTitle(context.getString(R.string.isms_facedetectportal_logout_prompt));
        builder.setContent(errorMsg);
        builder.setButtonText(context.getString(R.string.isms_facedetectportal_confirm));
        int color = ContextCompat.getColor(context,
            R.color.isms_facedetectportal_bg_red_color);
        builder.setButtonTextColor(color);
        final ModalDialog dialog = builder.build();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                PortalInfoCache.getInstance().clearLoginInfo();
                context.startActivity(intent);
                HiCoreServerClient.getInstance().setAccountInfo(new HiAccount());
                HiFrameworkApplication.getInstance().killAllActivity();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("portal_show_keep_failed_notice".equals(intent.getAction())) {
            Activity activty = HiFrameworkApplication.getInstance().getCurrentActivity();
            // A missing code reads as -1, and the dialog does not show it.
            int errorcode = intent.getIntExtra("intent_key_keep_failed_errorcode", -1);
            String errorMsg = intent.getStringExtra("intent_key_keep_failed_errormsg");
            // With no foreground activity the notice is dropped, since nothing can host the
            // dialog.
            if (activty != null) {
                showKeepFailedDialog(activty, errorcode, errorMsg);
            }
        }
    }
}
