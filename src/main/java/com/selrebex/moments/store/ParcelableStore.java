/*
 * Contract for saving, loading and removing Parcelable objects keyed by a scope and a name, either
 * alone or with an integer position; remove takes a nullable Integer to cover both forms.
 */
package com.selrebex.moments.store;

import android.os.Parcelable;

public interface ParcelableStore {
    <T extends Parcelable> T load(String scope, String name);

    <T extends Parcelable> T loadAt(String scope, String name, int position);

    <T extends Parcelable> void store(T keyData, String scope, String name);

    <T extends Parcelable> void storeAt(T keyData, String scope, String name, int position);

    void remove(String scope, String name, Integer position);
}
