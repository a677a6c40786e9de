/*
 * Hosts the screen that shows a gathered face picture. It reads the bytes from the
 * "GATHER_PICTURE_BYTE" Intent extra that GatherFaceFragment.onFaceImage sets and passes them to
 * GatherFaceResultFragment.newInstance. It saves the HiCoreServerClient account as an AccountInfo
 * and restores it in the same way as GatherFaceActivity. The restore runs before the fragment is
 * created, so the fragment sees the account on recreation.
 */
package hik.bussiness.isms.facedetectphone.facedetect.gatherface;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import hik.bussiness.isms.facedetectphone.data.bean.AccountInfo;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.basic.base.BaseActivity;

public class GatherFaceResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch, or when the last save found no account, there is no AccountInfo and
        // the client is left unchanged.
        if (savedInstanceState != null) {
            AccountInfo info = savedInstanceState.getParcelable("bundle_key_accountInfo");
            if (info != null) {
                HiAccount account = new HiAccount();
                account.setAccountName(info.getAccountName());
                account.setCasAddress(info.getCasAddress());
                account.setCoreAddress(info.getCoreAddress());
                account.setCTGT(info.getCTGT());
                account.setMultiRouteId(info.getMultiRouteId());
                account.setPersonId(info.getPersonId());
                account.setPersonName(info.getPersonName());
                account.setPlatformAddress(info.getPlatformAddress());
                account.setUserIndexCode(info.getUserIndexCode());
                HiCoreServerClient.getInstance().setAccountInfo(account);
            }
        }

        Intent intent = getIntent();
        // getByteArrayExtra returns null when the extra is absent, and that null is passed on to
        // newInstance unchanged. On recreation the bytes come again from the same Intent, not from
        // the saved state.
        byte[] picture = intent.getByteArrayExtra("GATHER_PICTURE_BYTE");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content,
                GatherFaceResultFragment.newInstance(picture));
        // replace keeps one result fragment in android.R.id.content after recreation.
        // commitAllowingStateLoss does not throw if state was already saved.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        // With no account only the default state is saved, and onCreate then skips the restore.
        if (accountInfo == null) {
            super.onSaveInstanceState(outState);
            return;
        }

        AccountInfo info = new AccountInfo();
        info.setAccountName(accountInfo.getAccountName());
        info.setCasAddress(accountInfo.getCasAddress());
        info.setCoreAddress(accountInfo.getCoreAddress());
        info.setCTGT(accountInfo.getCTGT());
        info.setMultiRouteId(accountInfo.getMultiRouteId());
        info.setPersonId(accountInfo.getPersonId());
        info.setPersonName(accountInfo.getPersonName());
        info.setPlatformAddress(accountInfo.getPlatformAddress());
        info.setUserIndexCode(accountInfo.getUserIndexCode());

        // The key must match the one onCreate reads.
        outState.putParcelable("bundle_key_accountInfo", info);
        super.onSaveInstanceState(outState);
    }
}
