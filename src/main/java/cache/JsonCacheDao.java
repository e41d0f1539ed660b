package cache;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * A key to JSON store in table "JSON_CACHE" of the app database: each value is saved as the JSON
 * text Gson makes of it and read back as the class asked for.
 */
public class JsonCacheDao {
    public static final String TABLENAME = "JSON_CACHE";

    private final Database db;
    private final Gson gson = new Gson();

    public JsonCacheDao(Database db) {
        this.db = db;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (\"KEY\" TEXT PRIMARY KEY NOT NULL, \"JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    public boolean contains(String key) {
        return read(key) != null;
    }

    /** The value under key, or null when there is none. */
    public <T> T get(String key, Class<T> type) {
        String json = read(key);
        return json == null ? null : gson.fromJson(json, type);
    }

    /** The list under key, or null when there is none. */
    public <T> List<T> getList(String key, Class<T> type) {
        String json = read(key);
        return json == null ? null : gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public void put(String key, Object value) {
        db.execSQL("INSERT OR REPLACE INTO \"" + TABLENAME + "\" (\"KEY\", \"JSON\") VALUES (?, ?)",
                new Object[]{key, gson.toJson(value)});
    }

    public void remove(String key) {
        db.execSQL("DELETE FROM \"" + TABLENAME + "\" WHERE \"KEY\" = ?", new Object[]{key});
    }

    private String read(String key) {
        try (Cursor cursor = db.rawQuery("SELECT \"JSON\" FROM \"" + TABLENAME + "\" WHERE \"KEY\" = ?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
