// Stand-in for Play services' Task (see firebase/remoteconfig/FirebaseRemoteConfig.java): a task
// that has already completed.
package com.google.android.gms.tasks;

public final class Task<T> {

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // The listener runs at once on the caller's thread; Play services posts it to the main
        // thread instead.
        listener.onComplete(this);
        return this;
    }
}
