/*
 * Shares PreferenceStore values with other processes through a content provider under the
 * com.allanex.prefs authority. Code 1 is the preferences path, code 2 a single key under
 * preferences/, and code 3 the raz path. Query and update pick the value type the same way. They
 * use the selection as a class name, or else PreferenceStore's per-key mapping, then call the
 * matching typed getter or setter. Both need onCreate to have built the store first; delete and
 * insert change nothing.
 */
package com.allanex.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.allanex.utils.PreferenceStore;

import logging.Logger;

/**
 * Exposes selected preferences through content URIs.
 */
public class PreferenceProvider extends ContentProvider {
    /**
     * Static, so every instance shares the URI codes registered once in the block below.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Set in onCreate; query and update read it without a null check.
     */
    private PreferenceStore preferenceStore;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.allanex.prefs", "preferences", 1);
        uriMatcher.addURI("com.allanex.prefs", "preferences/*", 2);
        uriMatcher.addURI("com.allanex.prefs", "raz", 3);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Reports zero rows for every URI and removes nothing.
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // Codes 1 and 3 are typed as directories and code 2 as a single item; any other URI
        // throws.
        switch (uriMatcher.match(uri)) {
            case 1:
            case 3:
                return "vnd.android.cursor.dir/vnd.pingmeapp.pref";
            case 2:
                return "vnd.android.cursor.item/vnd.pingmeapp.pref";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // Returns null for every URI, so no row is added this way.
        return null;
    }

    @Override
    public boolean onCreate() {
        preferenceStore = new PreferenceStore(getContext());

        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        // The cursor always has name and value columns; for any URI other than code 2 it is
        // returned with no rows.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"name", "value"});
        if (uriMatcher.match(uri) == 2) {
            Object obj = null;
            String key = uri.getLastPathSegment();
            Class<?> clazz = null;
            // An empty selection defers to the store's key mapping; otherwise the selection must
            // be a fully qualified class name such as java.lang.Integer.
            if (TextUtils.isEmpty(selection)) {
                clazz = PreferenceStore.getTypeForKey(key);
            } else {
                try {
                    clazz = Class.forName(selection);
                } catch (final ClassNotFoundException e) {
                    // On an unknown class name clazz stays null, no branch matches, and the query
                    // returns null.
                    Logger.warn("Impossible to retrieve class from selection");
                }
            }
            if (clazz == String.class) {
                obj = preferenceStore.getString(key);
            } else if (clazz == Float.class) {
                obj = preferenceStore.getFloat(key);
            } else if (clazz == Boolean.class) {
                // Booleans go out as integers: true is 1, false is 0, and a missing value is -1,
                // so this branch always yields a row.
                Boolean boolValue = preferenceStore.getBoolean(key);
                if (boolValue != null) {
                    obj = (boolValue ? 1 : 0);
                } else {
                    obj = -1;
                }
            } else if (clazz == Integer.class) {
                obj = preferenceStore.getInt(key);
            }

            // When no value was resolved, the caller gets null rather than an empty cursor.
            if (obj != null) {
                matrixCursor.addRow(new Object[]{key, obj});
            } else {
                matrixCursor = null;
            }
        }
        return matrixCursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        boolean success = true;
        final int match = uriMatcher.match(uri);
        switch (match) {
            // The raz URI calls clear on the whole store.
            case 3: {
                preferenceStore.clear();
                success = false;
                break;
            }
            case 2: {
                // Key and type are resolved exactly as in query, so a client must pass the same
                // selection to read back what it wrote.
                final String key = uri.getLastPathSegment();
                Class<?> clazz = null;
                if (TextUtils.isEmpty(selection)) {
                    clazz = PreferenceStore.getTypeForKey(key);
                } else {
                    try {
                        clazz = Class.forName(selection);
                    } catch (final ClassNotFoundException e) {
                        Logger.warn("Impossible to retrieve class from selection");
                    }
                }
                if (clazz == String.class) {
                    // The new value is read from the "value" entry, so values must be non-null
                    // whenever a type matches.
                    preferenceStore.putString(key, values.getAsString("value"));
                } else if (clazz == Float.class) {
                    preferenceStore.putFloat(key, values.getAsFloat("value"));
                } else if (clazz == Boolean.class) {
                    preferenceStore.putBoolean(key, values.getAsBoolean("value"));
                } else if (clazz == Integer.class) {
                    preferenceStore.putInt(key, values.getAsInteger("value"));
                }
                // A code-2 URI returns 1 even when clazz matched none of the four types and
                // nothing was written.
                break;
            }
            default: {
                // Unmatched URIs report 0 rows.
                success = false;
                break;
            }
        }
        return success ? 1 : 0;
    }
}
