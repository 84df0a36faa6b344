/*
 * One class serves several callback roles, and `type` plus the `target` object choose the
 * behaviour. getInstance keeps a single context-backed instance and initializes the certificate
 * registry on first use. The static methods check a package's single signing certificate against
 * the known certificates. execute sends a request to a remote service through a one-way binder
 * call. onActivityResult hands an activity result to the fragment that launched it. onSuccess,
 * depending on type, starts an activity, applies shortcut changes or syncs achievements. Each
 * method casts `target` to its own class, so an instance must be built with the target that
 * matches the callback it is registered for.
 */
package gms.common.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.LaunchedFragmentInfo;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.n_2;

import com.solnolio.backflipmadness.MainMenuActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import java.util.List;

import achievement.AchievementEntry;
import achievement.AchievementList;
import api.ClientCall;
import api.StatusCallback;
import app.game.GameConfig;
import binder.ServiceProxy;
import callback.TaskCallback;
import client.ApiClient;
import api.GamesApiHolder;
import core.Checks;
import core.RequestPayload;
import data.BufferIterator;
import games.GamesClients;
import games.LoadedData;
import ipc.ParcelSupport;
import progress.Achievements;
import shortcuts.ShortcutChanges;
import shortcuts.ShortcutOps;
import tasks.ResultHolder;
import tasks.SuccessCallback;

import remote.AchievementRequest;
import remote.ParcelWriter;
import remote.RemoteApi;
import remote.RemoteBinder;
import remote.RemoteClient;
import remote.RequestData;
import remote.RequestQueue;

public final class ServicesCallbackHandler implements ActivityResultCallback,
                                                  StatusCallback,
                                                  SuccessCallback,
                                                  ClientCall {
    /**
     * This is created lazily once, under the class lock, by getInstance.
     */
    public static ServicesCallbackHandler instance;

    /**
     * This selects the branch in execute and onSuccess. Type 9 takes the request path in execute,
     * and types 5 and 6 get their own onSuccess branches.
     */
    public final int type;
    /**
     * Its class depends on the callback used. A mismatched target fails with ClassCastException at
     * that method's cast.
     */
    public final Object target;

    public ServicesCallbackHandler(Context context) {
        this.type = 0;
        this.target = context.getApplicationContext();
    }

    public ServicesCallbackHandler(RemoteApi api, RequestData data) {
        this.type = 9;
        this.target = data;
    }

    public ServicesCallbackHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static ServicesCallbackHandler getInstance(Context context) {
        Checks.checkNotNull(context);
        synchronized (ServicesCallbackHandler.class) {
            // Registry init runs only on the first call, before the instance is assigned, and the
            // lock keeps concurrent first calls from running it twice.
            if (instance == null) {
                CertificateRegistry.init(context);
                instance = new ServicesCallbackHandler(context);
            }
        }
        return instance;
    }

    /**
     * Returns the first entry equal to the package's sole signing certificate; returns null when
     * signatures are absent, when there is more than one (logged), or when certificates is empty.
     */
    public static final CertificateData matchesSignature(final PackageInfo packageInfo, final CertificateData... certificates) {

        final Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        if (signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        // The sole signature's bytes are wrapped so each known entry's equals can compare it,
        // first by hash and then by bytes.
        final SignatureCertificate certificate = new SignatureCertificate(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < certificates.length; ++i) {
            if (certificates[i].equals(certificate)) {
                return certificates[i];
            }
        }
        return null;
    }

    /**
     * A matchAll request is narrowed only for the store and services package names; any other
     * package keeps it. For example, com.android.vending installed as a plain user app with
     * matchAll true is tested only against certificates[0].
     */
    public static final boolean isGooglePackage(final PackageInfo packageInfo, boolean matchAll) {
        PackageInfo packageInfo2 = packageInfo;
        if (matchAll) {
            if (packageInfo != null) {
                if ("com.android.vending".equals(packageInfo.packageName) ||
                        "com.google.android.gms".equals(packageInfo.packageName)) {
                    final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Only system or updated system installs may match every known certificate.
                    if (applicationInfo == null || (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0x0) {
                        matchAll = false;
                    } else {
                        matchAll = true;
                    }
                }
            } else {
                // A null package with matchAll set is rejected by the null check below.
                packageInfo2 = null;
            }
        }
        if (packageInfo == null) {
            return false;
        }
        if (packageInfo2.signatures == null) {
            return false;
        }
        CertificateData[] googlePackageCerts;
        if (matchAll) {
            googlePackageCerts = KnownCertificates.certificates;
        } else {
            // Without matchAll, only the first known certificate is tried.
            googlePackageCerts = new CertificateData[] { KnownCertificates.certificates[0] };
        }
        return matchesSignature(packageInfo2, googlePackageCerts) != null;
    }

    /**
     * This completes the GamesApiHolder target whatever the status says, so it needs an instance
     * whose target is that holder.
     */
    @Override
    public void onStatus(final Status status) {
        ((GamesApiHolder)this.target).complete();
    }

    @Override
    public void execute(final ApiClient client, final ResultHolder result) {
        try {
            final Object target = this.target;
            switch (this.type) {
                case 9: {
                    // On type 9, the result is not set here. It is handed to the TaskCallback
                    // written into the parcel, and the request goes out as one-way transaction
                    // code 2.
                    final ServiceProxy service = (RemoteBinder)((RemoteClient)client).getService();
                    final TaskCallback callback = new TaskCallback(result);
                    final Parcel data = service.obtainData();
                    ParcelWriter.writeBinder(data, callback);
                    ParcelWriter.writeParcelable(data, (RequestData)target);
                    service.transactOneway(data, 2);
                    break;
                }
                default: {
                    final ServiceProxy service = (ServiceBinder)((ServiceClient)client).getService();
                    final Parcel data = Parcel.obtain();
                    // The interface token is written first, so the remote side can check the
                    // descriptor before reading the payload.
                    data.writeInterfaceToken(service.descriptor);

                    final int state = ParcelSupport.state;
                    final Parcelable payload = (RequestPayload)target;
                    // A null payload is sent as a 0 marker, and a non-null payload as 1 followed
                    // by its fields, which is the usual nullable Parcelable layout.
                    if (payload == null) {
                        data.writeInt(0);
                    }
                    else {
                        data.writeInt(1);
                        payload.writeToParcel(data, 0);
                    }
                    try {
                        // A one-way call, so no reply parcel is passed.
                        service.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                    }
                    finally {
                        // The parcel is recycled in finally, so it goes back to the pool even when
                        // transact throws.
                        data.recycle();
                    }
                    // A one-way call gives no reply, so the result completes with null as soon as
                    // the call is dispatched.
                    result.setResult(null);
                    break;
                }
            }
        } catch (Throwable thrown) {
            // The same Throwable object propagates, checked or not; the return type only lets this
            // line read as a throw.
            throw rethrow(thrown);
        }
    }

    /**
     * The target must be a FragmentManager. pollFirst takes the oldest launch entry, so results
     * are matched to launches in first-in, first-out order, and an empty queue drops the result
     * after logging.
     */
    @Override
    public void onActivityResult(final Object o) {
        final ActivityResult activityResult = (ActivityResult)o;
        final FragmentManager fragmentManager = (FragmentManager)this.target;
        final LaunchedFragmentInfo launched = fragmentManager.launchedFragments.pollFirst();
        if (launched == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        final k0_2 store = fragmentManager.fragmentStore;
        final String who = launched.who;
        final n_2 fragment = store.e(who);
        // A null here means no fragment is recorded under the entry's who key, and the result is
        // logged and dropped.
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        // The request code comes from the launch entry, not the result, so the fragment sees the
        // code it started with.
        fragment.onActivityResult(launched.requestCode, activityResult.resultCode, activityResult.data);
    }

    @Override
    public void onSuccess(final Object o) {
        switch (this.type) {
            case 5: {
                ((MainMenuActivity)this.target).startActivityForResult((Intent)o, 9004);
                break;
            }
            case 6: {
                // The lists are applied in a fixed order: added, updated, removed, then disabled.
                // Any list that is null or empty is skipped.
                final ShortcutChanges changes = (ShortcutChanges)o;
                final List added = changes.added;
                final ShortcutManager target = (ShortcutManager)this.target;
                if (added != null && !added.isEmpty()) {
                    ShortcutOps.applyAdded(target, added);
                }
                final List updated = changes.updated;
                if (updated != null && !updated.isEmpty()) {
                    ShortcutOps.applyUpdated(target, updated);
                }
                final List removed = changes.removed;
                if (removed != null && !removed.isEmpty()) {
                    ShortcutOps.applyRemoved(target, removed);
                }
                final List disabled = changes.disabled;
                if (disabled != null && !disabled.isEmpty()) {
                    ShortcutOps.applyDisabled(target, disabled);
                }
                break;
            }
            default: {
                final LoadedData loaded = (LoadedData)o;
                final Activity activity = (Activity)this.target;
                final String[] achievementIds = GameConfig.achievementIds;
                final String[] levelIds = GameConfig.levelAchievementIds;
                try {
                    // Five is the cap on the stored level, and it stays in effect when the stored
                    // value exceeds 5.
                    int level = 5;
                    // These sizes match the fixed loop bounds below. Shorter GameConfig arrays
                    // throw ArrayIndexOutOfBoundsException, which the catch below swallows.
                    final boolean[] levelUnlocked = new boolean[5];
                    final boolean[] unlocked = new boolean[9];
                    final AchievementList list = (AchievementList)loaded.result;
                    final BufferIterator iterator = new BufferIterator(list);
                    next:
                    while (iterator.hasNext()) {
                        final AchievementEntry entry = (AchievementEntry)iterator.next();
                        // Only entries whose state is 0 are recorded.
                        if (entry.getState() == 0) {
                            final String id = entry.getId();
                            // Level ids are checked first, and a match skips the general list
                            // through continue next. An id found in neither list is ignored.
                            for (int j = 0; j < 5; ++j) {
                                if (id.equals(levelIds[j])) {
                                    levelUnlocked[j] = true;
                                    continue next;
                                }
                            }
                            for (int j = 0; j < 9; ++j) {
                                if (id.equals(achievementIds[j])) {
                                    unlocked[j] = true;
                                    break;
                                }
                            }
                        }
                    }

                    final SharedPreferences preferences = activity.getSharedPreferences("player_level", Context.MODE_PRIVATE);
                    int stored = preferences.getInt("level", 0);
                    // Highest unlocked level achievement, counted from 1.
                    int highest;
                    // The scan runs from index 4 down to the first unlocked level. For example,
                    // {true, true, false, false, false} stops at k = 1, giving highest = 2, and no
                    // unlocked level gives 0.
                    int k = 4;
                    while (true) {
                        if (k < 0) {
                            highest = 0;
                            break;
                        }
                        if (levelUnlocked[k]) {
                            highest = k + 1;
                            break;
                        }
                        --k;
                    }
                    // This keeps the larger of the stored and remote values, so the saved level
                    // never goes down.
                    if (stored <= highest) {
                        stored = highest;
                    }
                    // For example, stored 3 with highest 2 gives level 3, while stored 7 leaves
                    // level at 5.
                    if (stored <= 5) {
                        level = stored;
                    }
                    // commit writes synchronously before any request is submitted.
                    preferences.edit().putInt("level", level).commit();
                    // Every level achievement below the level is resubmitted, not just newly found
                    // ones. For example, level 3 submits levelIds[0] through levelIds[2].
                    for (int l = 0; l < level; ++l) {
                        final GamesApiHolder holder = GamesClients.achievements();
                        final String id = levelIds[l];
                        ((RequestQueue)holder.client).submit(new AchievementRequest(id, 0));
                    }
                    for (int n = 0; n < 9; ++n) {
                        // Remote and local unlocks are merged: each one is submitted and then
                        // marked locally. Local achievement numbers are counted from 1, hence n +
                        // 1.
                        if (unlocked[n] || Achievements.isAchievedLocally(activity, n + 1)) {
                            final GamesApiHolder holder = GamesClients.achievements();
                            final String id = achievementIds[n];
                            ((RequestQueue)holder.client).submit(new AchievementRequest(id, 0));
                            Achievements.setAchievedLocally(activity, n + 1);
                        }
                    }
                }
                catch (Exception ex) {
                    // Sync failures are ignored.
                }
                finally {
                    // The buffer is closed after both loops, which read data through it, even when
                    // the sync fails.
                    final DataHolder dataHolder = ((AchievementList)loaded.result).dataHolder;
                    // A result without a data holder has nothing to close.
                    if (dataHolder != null) {
                        dataHolder.close();
                    }
                }
            }
        }
    }

    /**
     * The target must be a FragmentHostCallback, and its manager's queued transactions run now, on
     * this call.
     */
    public void notifyFragmentManager() {
        ((FragmentHostCallback)this.target).fragmentManager.executePendingTransactions();
    }

    // Lets checked exceptions from binder calls pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause.
        // The cast is erased, so no check runs and any throwable is thrown as it is.
        throw (T)thrown;
    }
}
