/*
 * Holds the portal's login state in one private SharedPreferences file: server address and port,
 * user and person names, phone number, login type, privacy-dialog flags, the login flag and the
 * auto-login ticket. It also holds a system-management menu list that lives only in memory. Writes
 * go through apply, so they are queued and not confirmed. The ticket is stored through an
 * asynchronous step guarded by ticketWriteCount, and is read back through a.c().a.
 */
package hik.bussiness.isms.facedetectportal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.Keep;

import e.a.a.a.a;

import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.ErrorConsumer;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PortalInfoCache {
    private List<String> systemManageMenuList = new ArrayList<>();
    /**
     * Counts ticket writes and clears. setAutoLoginTicket captures this value when it starts and
     * stores its result only if no later set or clear has changed it.
     */
    private final AtomicInteger ticketWriteCount = new AtomicInteger();
    private SharedPreferences prefs;
    private static final String PREF_AUTO_LOGIN_TICKET = "isms_facedetectportal_auto_login_ticket";
    private static final String PREF_SHOW_PRIVATE_DIALOG = "isms_facedetectportal_show_private_dialog";
    private static final String PREF_ALLOW_PRIVATE = "isms_facedetectportal_allow_private";

    private static final String PREFER_KEY_LOGIN_SERVER_ADDRESS = "isms_facedetectportal_server_address";
    private static final String PREFER_KEY_LOGIN_SERVER_PORT = "isms_facedetectportal_server_port";
    private static final String PREF_KEY_ISMS_LOGIN_SUCCESSED = "isms_portal_login_success";
    private static final String PREFER_KEY_USER_NAME = "isms_facedetectportal_user_name";
    private static final String PREFER_KEY_LOGIN_PHONENUM = "isms_facedetectportal_phone_num";
    private static final String PREFER_KEY_LOGIN_TYPE = "isms_facedetectportal_phone_login_type";
    private static final String PREFER_KEY_LOGIN_PERSONNAME = "isms_facedetectportal_PERSONNAME";
    private static final String PREFER_KEY_LOGIN_USERTYPE = "isms_facedetectportal_usertype_ad";

    /**
     * Private, because InstanceHolder builds the only instance. HiModuleManager's application
     * context must be ready when getInstance is first called.
     */
    private PortalInfoCache() {
        Context context = HiModuleManager.getInstance().getApplicationContext();
        prefs = context.getSharedPreferences("b-isms-facedetectportal", Context.MODE_PRIVATE);
    }

    @Keep
    public static PortalInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this class, and so creates the instance, once, on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final PortalInfoCache instance = new PortalInfoCache();
    }


    public boolean isAllowPrivate() {
        return prefs.getBoolean(PREF_ALLOW_PRIVATE, false);
    }

    public String getAutoLoginTicket() {
        // A missing or empty value is returned as it is. Any other stored value goes through
        // a.c().a with the ticket key before it is returned.
        String value = prefs.getString(PREF_AUTO_LOGIN_TICKET, "");
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return a.c().a(PREF_AUTO_LOGIN_TICKET, value);
    }


    public String getPersonName() {
        return prefs.getString(PREFER_KEY_LOGIN_PERSONNAME, "");
    }

    public String getPhoneNum() {
        return prefs.getString(PREFER_KEY_LOGIN_PHONENUM, "");
    }

    public String getServerAddress() {
        return prefs.getString(PREFER_KEY_LOGIN_SERVER_ADDRESS, "");
    }

    public String getServerPort() {
        return prefs.getString(PREFER_KEY_LOGIN_SERVER_PORT, "");
    }

    public boolean isShowPrivateDialog() {
        // Defaults to true until setShowPrivateDialog stores a value. isPhoneLoginType also
        // defaults to true, and isAllowPrivate defaults to false.
        return prefs.getBoolean(PREF_SHOW_PRIVATE_DIALOG, true);
    }

    /**
     * Returns the live in-memory list, not a copy, so callers that change it change the cache. The
     * list is not persisted and starts empty each time the process starts.
     */
    public List<String> getSystemManageMenuList() {
        return systemManageMenuList;
    }

    public String getUserName() {
        return prefs.getString(PREFER_KEY_USER_NAME, "");
    }

    public boolean isPhoneLoginType() {
        return prefs.getBoolean(PREFER_KEY_LOGIN_TYPE, true);
    }

    public void clearAutoLoginTicket() {
        // Incrementing first means any setAutoLoginTicket result still in flight sees a changed
        // count and skips its write, so this removal is not overwritten.
        ticketWriteCount.incrementAndGet();
        Editor editor = prefs.edit();
        editor.remove(PREF_AUTO_LOGIN_TICKET);
        editor.apply();
    }

    /**
     * Ends the stored session (logout, lost session): the auto-login ticket, the login flag and
     * the menu list. The account stays, so the login screen can fill it in again.
     */
    public void clearLoginInfo() {
        clearAutoLoginTicket();
        setLoginSuccess(false);
        // Clears the list in place, so a list obtained earlier from getSystemManageMenuList
        // empties too.
        systemManageMenuList.clear();
    }

    /**
     * Ends the session and forgets the account that logged in, e.g. when another platform is bound.
     */
    public void clearUserInfo() {
        clearLoginInfo();
        prefs.edit().remove(PREFER_KEY_USER_NAME).remove(PREFER_KEY_LOGIN_PHONENUM)
                .remove(PREFER_KEY_LOGIN_PERSONNAME).apply();
    }

    public void setAllowPrivate(boolean allowPrivate) {
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_ALLOW_PRIVATE, allowPrivate);
        editor.apply();
    }

    /**
     * The subscription is not kept; a pending write is dropped if the ticket is cleared or set
     * again before it completes.
     */
    @SuppressLint("CheckResult")
    public void setAutoLoginTicket(final String ticket) {
        // The count is taken before any work, and the empty branch counts as well, so setting an
        // empty string cancels an earlier pending write. Example: set("A") makes the count 1, then
        // set("") makes it 2 and stores "". When A's result arrives, 1 != 2 and it is dropped.
        final int writeCount = ticketWriteCount.incrementAndGet();
        // The editor is created here on the calling thread and used later on the main thread by
        // the success consumer.
        final Editor editor = prefs.edit();
        if (TextUtils.isEmpty(ticket)) {
            editor.putString(PREF_AUTO_LOGIN_TICKET, "");
            editor.apply();
            return;
        }


        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> singleEmitter) throws Exception {
                // Runs on an io thread. The ticket is passed with its key through a.c().b, and
                // that result, not the raw ticket, is what gets stored.
                String content = a.c().b(HiModuleManager.getInstance().getApplicationContext(), PREF_AUTO_LOGIN_TICKET, ticket);
                singleEmitter.onSuccess(content);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String content) throws Exception {
                        if (writeCount != ticketWriteCount.get()) {
                            return;
                        }
                        editor.putString(PREF_AUTO_LOGIN_TICKET, content);
                        editor.apply();
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure from a.c().b, the error goes to ErrorConsumer and nothing is
                        // stored, so the previously stored ticket stays.
                        super.accept(throwable);

                    }
                });
    }

    public  void setPersonName(String personName){
        Editor editor = prefs.edit();
        editor.putString(PREFER_KEY_LOGIN_PERSONNAME, personName);
        editor.apply();
    }

    public  void setPhoneNum(String loginPhoneNumber){
        Editor editor = prefs.edit();
        editor.putString(PREFER_KEY_LOGIN_PHONENUM, loginPhoneNumber);
        editor.apply();
    }

    public  void setServerAddress(String serveradde){
        Editor editor = prefs.edit();
        editor.putString(PREFER_KEY_LOGIN_SERVER_ADDRESS, serveradde);
        editor.apply();
    }

    public  void setServerPort(String serverport ){
        Editor editor = prefs.edit();
        editor.putString(PREFER_KEY_LOGIN_SERVER_PORT, serverport);
        editor.apply();
    }

    public void setShowPrivateDialog(boolean showPrivateDialog) {
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_SHOW_PRIVATE_DIALOG, showPrivateDialog);
        editor.apply();
    }

    public void setSystemManageMenuList(List<String> systemManageMenuList) {
        // Replaces the contents of the existing list rather than the reference, so lists handed
        // out earlier stay in step. The argument must be non-null, because isEmpty is called on
        // it. An empty list leaves the cache empty.
        this.systemManageMenuList.clear();
        if (!systemManageMenuList.isEmpty()) {
            this.systemManageMenuList.addAll(systemManageMenuList);
        }
    }

    public  void setUserName(String userName){
        Editor editor = prefs.edit();
        editor.putString(PREFER_KEY_USER_NAME, userName);
        editor.apply();
    }

    public  void setLoginSuccess(boolean success){
        Editor editor = prefs.edit();
        editor.putBoolean(PREF_KEY_ISMS_LOGIN_SUCCESSED, success);
        editor.apply();
    }

    public void setPhoneLoginType(boolean isPhoneLoginType) {
        prefs.edit().putBoolean(PREFER_KEY_LOGIN_TYPE, isPhoneLoginType).apply();
    }

    public void  setUserTypeAd(boolean isAdType){
        prefs.edit().putBoolean(PREFER_KEY_LOGIN_USERTYPE, isAdType).apply();
    }
}
