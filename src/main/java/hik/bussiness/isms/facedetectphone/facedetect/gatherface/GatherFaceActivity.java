/*
 * Hosts the face-gathering screen and keeps the shared HiCoreServerClient account across activity
 * recreation. onSaveInstanceState copies the client's HiAccount field by field into an AccountInfo
 * and stores it under "bundle_key_accountInfo". On recreation, onCreate copies it back into a new
 * HiAccount and sets it on the client before the fragment is added. GatherFaceFragment reads that
 * account in onCreateView, so the restore has to happen first.
 */
package hik.bussiness.isms.facedetectphone.facedetect.gatherface;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import hik.bussiness.isms.facedetectphone.data.bean.AccountInfo;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.basic.base.BaseActivity;

public class GatherFaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first launch, so nothing is restored. Nothing is
        // restored either when the previous save found no account and stored no AccountInfo.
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
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace puts a single new GatherFaceFragment into android.R.id.content even when the
        // activity is recreated. commitAllowingStateLoss does not throw if state was already
        // saved; in that case the transaction may be lost.
        fragmentTransaction.replace(android.R.id.content, GatherFaceFragment.newInstance());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        // With no account in the client there is nothing to carry over, so only the default state
        // is saved. onCreate will then find no AccountInfo.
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

        // The key must match the one onCreate reads, or the account is silently not restored.
        outState.putParcelable("bundle_key_accountInfo", info);
        super.onSaveInstanceState(outState);
    }
}
