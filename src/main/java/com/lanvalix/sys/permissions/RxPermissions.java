/*
 * Turns runtime permission requests into rx Observables. request emits granted names at once and
 * gives each missing name a PublishSubject in pending, so overlapping requests share one subject
 * and one dialog. onRequestPermissionsResult removes each answered subject, then emits and
 * completes it. The merged list emits only once every subject has completed.
 */
package com.lanvalix.sys.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.lanvalix.MimiApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Runtime permission requests as rx Observables. Missing permissions are asked for through
 * MidPagePermissionActivity, which hands the answers back in onRequestPermissionsResult.
 */
public class RxPermissions {

    private static RxPermissions instance;

    /**
     * Holds one subject per permission name waiting for an answer; an entry lives from its first
     * request until its result arrives.
     */
    private final Map<String, PublishSubject<Permission>> pending = new HashMap<String, PublishSubject<Permission>>();

    public static RxPermissions getInstance() {
        if (instance == null) {
            instance = new RxPermissions();
        }
        return instance;
    }

    public boolean isGranted(String permission) {
        // Below API 23 (M) permissions are granted at install time, so every name counts as
        // granted there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(MimiApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> checkGranted(String permission) {
        return Observable.just(isGranted(permission));
    }

    public Observable<List<Permission>> request(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<Observable<Permission>>();
        List<String> toRequest = new ArrayList<String>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true)));
            } else {
                PublishSubject<Permission> subject = pending.get(permission);
                // If an earlier request is still waiting on this name, its subject is reused and
                // the name is not asked for again; both callers get the same answer.
                if (subject == null) {
                    subject = PublishSubject.create();
                    pending.put(permission, subject);
                    toRequest.add(permission);
                }
                results.add(subject);
            }
        }
        if (!toRequest.isEmpty()) {
            Context context = MimiApplication.getContext();
            Intent intent = new Intent(context, MidPagePermissionActivity.class);
            intent.putExtra("permissions", toRequest.toArray(new String[toRequest.size()]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Granted names emit at once and pending ones when answered, so the list follows arrival
        // order, not argument order; callers should match results by Permission name.
        return Observable.merge(results).toList();
    }

    /**
     * Each item from the trigger starts a new request for the same permissions, and the lists of
     * all these requests are merged into one stream.
     */
    public Observable.Transformer<Object, List<Permission>> ensure(final String... permissions) {
        return new Observable.Transformer<Object, List<Permission>>() {
            @Override
            public Observable<List<Permission>> call(Observable<Object> trigger) {
                return trigger.flatMap(new Func1<Object, Observable<List<Permission>>>() {
                    @Override
                    public Observable<List<Permission>> call(Object o) {
                        return request(permissions);
                    }
                });
            }
        };
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Results are paired with names by index. Removing the entry before emitting lets a
            // later request for the same name start a new dialog, and names with no pending entry
            // are ignored.
            PublishSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject != null) {
                subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                subject.onCompleted();
            }
        }
    }
}
